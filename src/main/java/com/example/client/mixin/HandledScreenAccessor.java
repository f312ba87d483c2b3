/*
 * Exposes four int fields of the handled screen as getters, read by casting a screen instance to
 * this interface, as the slot renderer does for its debug coordinates.
 */
package com.example.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2776") int getGuiX();
    @Accessor("field_2800") int getGuiY();
    @Accessor("field_2792") int getBackgroundWidth();
    @Accessor("field_2779") int getBackgroundHeight();
}
