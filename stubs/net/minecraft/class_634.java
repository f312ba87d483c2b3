// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler): the tab list, and chat and
// commands sent to the server (printed). Commands that the client dispatcher knows run on the
// client instead, as Fabric API does.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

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
        if (!ClientCommandManager.executeCommand(command)) class_310.method_1551().out.println("[sent command] " + command);
    }
}
