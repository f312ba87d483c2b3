/*
 * Makes a screen method callable from outside by casting a screen instance to this interface.
 */
package com.example.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// Exposes the screen's protected method for adding a drawable child widget.
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface ScreenWidgetInvoker {

    /**
     * The widget must implement all three bounds, and the generic return keeps the caller's
     * concrete type.
     */
    @Invoker("method_37063")
    <T extends class_364 & class_4068 & class_6379> T hud$addDrawableChild(T drawable);
}
