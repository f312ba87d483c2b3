// Stand-in for Minecraft's client Main: starts the stand-in game, runs the mod's client
// entrypoints, fires client command registration, then plays a session, one command a line
// (the README lists the commands). Lines starting with '#' are comments.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_8646;
import net.minecraft.class_9011;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public final class Main {
    private static final int SHIFT = 340;
    private final class_310 client;
    private final class_9779 tickCounter = new class_9779();
    private double mouseX, mouseY;
    private boolean leftDown;
    private int sidebarLines;

    private Main(class_310 client) {
        this.client = client;
    }

    public static void run(Path gameDir, List<String> clientEntrypoints, BufferedReader in, PrintStream out) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        Main game = new Main(new class_310(out));
        for (String name : clientEntrypoints) {
            // Each entry must name a class with a public no-argument constructor; Fabric Loader's
            // default adapter also accepts Class::method and Class::field references.
            Class<?> type = Class.forName(name, true, Main.class.getClassLoader());
            ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
        }
        // Registration fires once here, before any join, whereas Fabric API fires it each time the
        // server sends its command tree.
        ClientCommandRegistrationCallback.EVENT.invoker().register(ClientCommandManager.getActiveDispatcher(), new class_7157() {});
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                game.command(line);
            } catch (RuntimeException e) {
                out.println("[?] " + line + ": " + e.getMessage());
            }
            game.client.runTasks();
        }
    }

    private void command(String line) {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        class_2561 text = class_2561.method_43470(arg);
        switch (parts[0]) {
            case "join" -> client.join(arg);
            case "leave" -> client.leave();
            case "tab" -> handler().playerList.add(new class_640(text, new class_268(String.format("%04d", handler().playerList.size()))));
            case "tabclear" -> handler().playerList.clear();
            case "sidebar" -> addSidebarLine(arg);
            case "sidebarclear" -> world().method_8428().setObjective(class_8646.field_45157, null);
            case "chat" -> {
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(text, null, null, new class_2556.class_7602(), Instant.now());
                client.out.println("[chat] " + arg);
            }
            case "game" -> {
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(text, false);
                client.out.println("[chat] " + arg);
            }
            case "actionbar" -> {
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(text, true);
                client.field_1705.method_1758(text, false);
            }
            case "say" -> {
                // Client commands run even when not joined; nothing else can be sent then.
                if (arg.startsWith("/") && client.method_1562() == null) ClientCommandManager.executeCommand(arg.substring(1));
                else if (arg.startsWith("/")) handler().method_45730(arg.substring(1));
                else handler().method_45729(arg);
            }
            case "spawn" -> world().entities.put(arg, new class_1309());
            case "attack" -> AttackEntityCallback.EVENT.invoker().interact(player(), world(), class_1268.field_5808, entity(arg), null);
            case "kill" -> entity(arg).setHealth(0.0F);
            case "tick" -> {
                // Only the end-of-tick event fires; the game also fires START_CLIENT_TICK and runs
                // a whole tick between the two.
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            case "wait" -> class_156.advance(Long.parseLong(arg));
            case "render" -> render();
            case "open" -> client.method_1507(arg.equals("chat") ? new class_408("") : new class_490(player()));
            case "item" -> item(arg);
            case "close" -> key(256);
            case "click", "release", "move", "scroll" -> mouse(parts[0], arg.split(" "));
            case "key" -> key(Integer.parseInt(arg));
            case "type" -> {
                for (char c : arg.toCharArray()) if (screen() != null) screen().charTyped(c);
            }
            case "shift" -> {
                if (arg.equals("on")) client.method_22683().keysDown.add(SHIFT);
                else client.method_22683().keysDown.remove(SHIFT);
            }
            default -> client.out.println("[?] unknown command: " + parts[0]);
        }
    }

    private void render() {
        class_332 context = new class_332(client.out);
        client.field_1705.render(context, tickCounter);
        if (screen() != null) screen().method_25394(context, (int) mouseX, (int) mouseY, tickCounter.method_60637(false));
    }

    private void mouse(String action, String[] args) {
        mouseX = Double.parseDouble(args[0]);
        mouseY = Double.parseDouble(args[1]);
        client.moveMouse(mouseX, mouseY);
        class_437 screen = screen();
        if (screen == null) return;
        class_11909 click = new class_11909(mouseX, mouseY, args.length > 2 && !action.equals("scroll") ? Integer.parseInt(args[2]) : 0);
        switch (action) {
            case "click" -> {
                leftDown |= click.method_74245() == 0;
                // Only the allow event is fired; Fabric API also fires before-click and
                // after-click events around the screen's own handler.
                if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, click)) screen.mouseClicked(click);
            }
            case "release" -> {
                leftDown &= click.method_74245() != 0;
                if (ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, click)) screen.mouseReleased(click);
            }
            case "move" -> {
                // Moves reach the screen only as drags; the game also calls the screen's
                // mouseMoved on every cursor move.
                if (leftDown) screen.mouseDragged(click);
            }
            default -> screen.method_25401(mouseX, mouseY, 0.0, Double.parseDouble(args[2]));
        }
    }

    private void key(int code) {
        // Unlike the game, the scancode is always 0 and Shift (GLFW's modifier bit 1) is the only
        // modifier ever set, and no Fabric API keyboard events fire.
        if (screen() != null) screen().method_25404(new class_11908(code, 0, client.method_22683().keysDown.contains(SHIFT) ? 1 : 0));
    }

    /** item slot name [| lore line]... */
    private void item(String arg) {
        String[] parts = arg.split(" ", 2);
        List<String> fields = Arrays.stream(parts[1].split("\\|")).map(String::strip).toList();
        class_1799 stack = new class_1799(class_2561.method_43470(fields.get(0)));
        if (fields.size() > 1) {
            stack.set(class_9334.field_49632, new class_9290(fields.subList(1, fields.size()).stream().map(class_2561::method_43470).toList()));
        }
        player().inventory.set(Integer.parseInt(parts[0]), stack);
    }

    /** As on Hypixel, each line is a team's prefix around a blank score holder; earlier lines score higher. */
    private void addSidebarLine(String line) {
        class_269 scoreboard = world().method_8428();
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) {
            objective = new class_266(class_2561.method_43470("SKYBLOCK"));
            scoreboard.setObjective(class_8646.field_45157, objective);
            sidebarLines = 0;
        }
        String owner = "\u00A7" + Integer.toString(sidebarLines, 36);
        class_268 team = new class_268("sidebar" + sidebarLines);
        team.prefix = line;
        scoreboard.addEntry(objective, new class_9011(owner, -sidebarLines, null), team);
        sidebarLines++;
    }

    private class_437 screen() {
        return client.field_1755;
    }

    private class_746 player() {
        if (client.field_1724 == null) throw new IllegalStateException("not joined");
        return client.field_1724;
    }

    private class_638 world() {
        player();
        return client.field_1687;
    }

    private class_634 handler() {
        return player().field_3944;
    }

    private class_1309 entity(String id) {
        class_1309 entity = world().entities.get(id);
        if (entity == null) throw new IllegalArgumentException("no entity " + id);
        return entity;
    }
}
