// Stand-in for Fabric API's ClientCommandManager: literal nodes and the active client dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class ClientCommandManager {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    private ClientCommandManager() {}

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return DISPATCHER;
    }

    /**
     * Runs a command that the client dispatcher knows; false when its first word is unknown, so
     * that the game sends it to the server.
     */
    public static boolean executeCommand(String command) {
        class_310 client = class_310.method_1551();
        try {
            DISPATCHER.execute(command, () -> client);
        } catch (CommandSyntaxException e) {
            if (e.getCursor() == 0) return false;
            if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470(e.getMessage() + ": " + command), false);
        }
        return true;
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
