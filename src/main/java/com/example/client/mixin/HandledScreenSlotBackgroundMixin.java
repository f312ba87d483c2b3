package com.example.client.mixin;

import com.example.client.SlotRarityRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// When a slot starts drawing we know its screen position and have the draw context,
// so the rarity tint is painted over the slot's 18-px cell before the item itself.
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public class HandledScreenSlotBackgroundMixin {

    @Inject(
            method = "method_2385",
            at = @At("HEAD")
    )
    private void hud$beforeDrawSlot(class_332 context, class_1735 slot, int mouseX, int mouseY,
                                    CallbackInfo ci) {
        // Counted before rendering, so the count includes calls that draw nothing.
        SlotRarityRenderer.countSlotDrawCall();
        // The cast goes through Object because this mixin class is not a subtype of class_465 at
        // compile time.
        class_465<?> screen = (class_465<?>) (Object) this;
        SlotRarityRenderer.renderSlotBackground(context, screen, slot);
    }
}
