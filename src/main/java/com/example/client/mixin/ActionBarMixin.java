/*
 * Runs at the start of the method that receives an overlay message and its tinted flag, handing
 * the message's plain text to the shared timer tracker. If the tracker reports it parsed stats
 * from the text, the call is cancelled so the message is not shown.
 */
package com.example.client.mixin;

import com.example.client.ExampleModClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class ActionBarMixin {

    @Inject(at = @At("HEAD"), method = "method_1758(Lnet/minecraft/class_2561;Z)V", cancellable = true)
    private void onSetOverlayMessage(class_2561 message, boolean tinted, CallbackInfo ci) {
        // Until both config and tracker exist, every message passes through untouched.
        if (ExampleModClient.CONFIG == null || ExampleModClient.TIMERS == null) return;
        if (!ExampleModClient.CONFIG.showStatsBar) return;

        String raw = message.getString();
        boolean parsedStats = ExampleModClient.TIMERS.handleActionBar(raw);
        // Unparsed messages still display normally.
        if (parsedStats) {
            ci.cancel();
        }
    }
}
