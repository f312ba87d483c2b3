// Stand-in for Minecraft's class_310 (MinecraftClient): the player, world and server once joined,
// the open screen, the window and mouse, and tasks queued with execute.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;

    public final PrintStream out;
    /** currentScreen */
    public class_437 field_1755;
    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** mouse */
    public final class_312 field_1729 = new class_312();
    /** inGameHud */
    public final class_329 field_1705 = new class_329();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_642 serverInfo;
    private class_634 networkHandler;

    public class_310(PrintStream out) {
        this.out = out;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** setScreen */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        // A null screen leaves no screen open here, while Minecraft opens the title screen when no
        // world is loaded, or the death screen when the player is dead.
        field_1755 = screen;
        out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen != null) screen.method_25423(this, window.getScaledWidth(), window.getScaledHeight());
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getCurrentServerEntry */
    public class_642 method_1558() {
        return serverInfo;
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    public void join(String address) {
        networkHandler = new class_634();
        field_1724 = new class_746(networkHandler);
        field_1687 = new class_638();
        serverInfo = new class_642(address);
    }

    public void leave() {
        networkHandler = null;
        field_1724 = null;
        field_1687 = null;
        serverInfo = null;
    }

    public void moveMouse(double guiX, double guiY) {
        field_1729.x = guiX * window.method_4495();
        field_1729.y = guiY * window.method_4495();
    }
}
