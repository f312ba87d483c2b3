// Stand-in for Fabric API's ClientReceiveMessageEvents: CHAT for chat messages, GAME for system
// and overlay (action-bar) messages, each fired before the game shows the message.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

/**
 * Only the CHAT and GAME events exist here, while Fabric API also has events that can allow,
 * modify or cancel both kinds of message.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, receptionTimestamp) -> {
        for (Chat listener : listeners) listener.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp);
    });
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        for (Game listener : listeners) listener.onReceiveGameMessage(message, overlay);
    });

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender, class_2556.class_7602 params, Instant receptionTimestamp);
    }

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
