/*
 * This is the client entry point. It builds the shared config, timer state and HUD renderer once
 * and wires them to game events. Besides HUD drawing, it registers the drag controller, the
 * inventory command bar, a per-tick timer update, chat and game message parsing, attack tracking
 * and the /hud client command tree. Each /hud subcommand hands its work to client.execute rather
 * than acting inside the command callback itself.
 */
package com.example.client;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    /**
     * Static so the command handlers and other classes can reach the single instances. All three
     * stay null until onInitializeClient runs.
     */
    public static SkyblockHudConfig CONFIG;
    public static SkyblockHudTimers TIMERS;
    private static SkyblockHudRenderer RENDERER;

    @Override
    public void onInitializeClient() {
        // Order matters: TIMERS and RENDERER take CONFIG in their constructors, and RENDERER also
        // takes TIMERS, so each must exist before the next is built.
        CONFIG = SkyblockHudConfig.load();
        TIMERS = new SkyblockHudTimers(CONFIG);
        RENDERER = new SkyblockHudRenderer(CONFIG, TIMERS);

        HudRenderCallback.EVENT.register((context, tickCounter) -> RENDERER.render(context, tickCounter));
        SkyblockHudDragController.register(CONFIG, RENDERER);
        SkyblockHudCommandBar.register(CONFIG);

        ClientTickEvents.END_CLIENT_TICK.register(TIMERS::tick);

        // Chat messages and game messages both reach the same parser as plain strings from
        // getString, so handleMessage sees unformatted text from either source.
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> TIMERS.handleMessage(message.getString()));
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Game messages flagged as overlay are ignored; only those with overlay false are
            // parsed.
            if (!overlay) TIMERS.handleMessage(message.getString());
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Each attack is reported to the timers with the client instance. The callback returns
            // the same class_1269 value every time, whatever trackHit does.
            TIMERS.trackHit(entity, class_310.method_1551());
            return class_1269.field_5811;
        });

        ClientCommandRegistrationCallback.EVENT.register(ExampleModClient::registerCommands);
    }

    /**
     * Registers /hud with six subcommands. Bare /hud and /hud settings do the same thing: open the
     * settings screen with client.field_1755 as its parent.
     */
    private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("hud")
                .executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> client.method_1507(new SkyblockHudSettingsScreen(client.field_1755, CONFIG)));
                    // Returning 1 reports success to Brigadier.
                    return 1;
                })
                .then(ClientCommandManager.literal("settings").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> client.method_1507(new SkyblockHudSettingsScreen(client.field_1755, CONFIG)));
                    return 1;
                }))
                .then(ClientCommandManager.literal("flightdebug").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    // Both flightdebug and tabdebug leave all their work to the timers' dump
                    // methods.
                    client.execute(() -> TIMERS.dumpSidebarDebug(client));
                    return 1;
                }))
                .then(ClientCommandManager.literal("tabdebug").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> TIMERS.dumpTabDebug(client));
                    return 1;
                }))
                .then(ClientCommandManager.literal("zonedebug").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> {
                        // Output is skipped when field_1724 is null, because the message is sent
                        // through it.
                        if (client.field_1724 == null) return;
                        // Prints one line with the zone name in quotes, the mining and tab flags,
                        // then HP and mana as current/max pairs with defence between them.
                        client.field_1724.method_7353(class_2561.method_43470(
                                "[HUD] Zone: '" + TIMERS.getCurrentZone() + "'" +
                                        "  inMining=" + TIMERS.isInMiningZone() +
                                        "  tabComm=" + TIMERS.tabHasCommissions() +
                                        "  tabPow=" + TIMERS.tabHasPowders() +
                                        "  HP=" + TIMERS.getStatHpCurrent() + "/" + TIMERS.getStatHpMax() +
                                        "  Def=" + TIMERS.getStatDef() +
                                        "  Mana=" + TIMERS.getStatManaCurrent() + "/" + TIMERS.getStatManaMax()), false);
                    });
                    return 1;
                }))
                .then(ClientCommandManager.literal("raritydebug").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> {
                        // Flips the static flag on each use. The flag changes even when there is
                        // no player to receive the confirmation.
                        SlotRarityRenderer.DEBUG = !SlotRarityRenderer.DEBUG;
                        if (client.field_1724 != null)
                            client.field_1724.method_7353(class_2561.method_43470("[HUD] Rarity debug: " + SlotRarityRenderer.DEBUG), false);
                    });
                    return 1;
                }))
                .then(ClientCommandManager.literal("slotcount").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> {
                        // Reads the counter, then resets it, so each use reports only the calls
                        // since the previous one. For example, readings of 1500 then 300 mean 300
                        // new calls. The reset also happens when no player is present, and that
                        // count is lost.
                        long count = SlotRarityRenderer.CALL_COUNT;
                        SlotRarityRenderer.CALL_COUNT = 0L;
                        if (client.field_1724 != null)
                            client.field_1724.method_7353(class_2561.method_43470("[HUD] drawSlot calls since last check: " + count), false);
                    });
                    return 1;
                }))
        );
    }
}
