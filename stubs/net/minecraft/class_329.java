// Stand-in for Minecraft's class_329 (InGameHud): the action bar, and the HUD layers that Fabric
// API's HudRenderCallback draws on.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    /** setOverlayMessage */
    public void method_1758(class_2561 message, boolean tinted) {
        class_310.method_1551().out.println("[actionbar] " + message.getString());
    }

    public void render(class_332 context, class_9779 tickCounter) {
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }
}
