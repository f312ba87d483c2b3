// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler): the tab list, and chat and
// commands sent to the server (printed). Commands that the client dispatcher knows run on the
// client instead, as Fabric API does.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class class_634 {
    public final List<class_640> playerList = new ArrayList<>();

    /** getPlayerList */
    public Collection<class_640> method_2880() {
        return playerList;
    }

    /** sendChatMessage */
    public void method_45729(String message) {
        class_310.method_1551().out.println("[sent chat] " + message);
    }

    /** sendChatCommand */
    public void method_45730(String command) {
        class_310 client = class_310.method_1551();
        FabricClientCommandSource source = () -> client;
        try {
            ClientCommandManager.getActiveDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            if (e.getCursor() == 0) client.out.println("[sent command] " + command);
            else client.out.println("[chat] " + e.getMessage() + ": " + command);
        }
    }
}
