// Stand-in for Fabric API's ScreenEvents: AFTER_INIT after each init of a screen, and the
// screen's own remove event, fired when the game leaves that screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, scaledWidth, scaledHeight) -> {
        for (AfterInit listener : listeners) listener.afterInit(client, screen, scaledWidth, scaledHeight);
    });

    private ScreenEvents() {}

    public static Event<Remove> remove(class_437 screen) {
        return screen.fabricEvents().remove;
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(class_437 screen);
    }
}
