/*
 * Hooks every screen initialisation and acts only on class_465 screens, adding buttons through
 * mixin accessors. The first button opens AddCommandScreen with the current screen as parent, and
 * one button per entry in config.customCommands is stacked below it. Removing an entry edits the
 * shared list, saves it and passes the same screen to method_1507, so the column is rebuilt from
 * the shortened list.
 */
package com.example.client;

import com.example.client.mixin.HandledScreenAccessor;
import com.example.client.mixin.ScreenWidgetInvoker;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

/**
 * Adds a vertical column of square buttons to the left of the inventory.
 *
 * - The permanent first button ("+") opens the add-command prompt.
 * - Each saved command gets its own button below; clicking runs the command.
 *   Shift-clicking a command button removes it.
 */
@Environment(EnvType.CLIENT)
public final class SkyblockHudCommandBar {
    /**
     * Each button is a 20-pixel square. Buttons sit 2 apart vertically, and the column ends 6
     * pixels left of the container.
     */
    private static final int BTN_SIZE = 20;
    private static final int GAP = 2;
    private static final int MARGIN = 6;

    private SkyblockHudCommandBar() {}

    public static void register(SkyblockHudConfig config) {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_465)) return;
            HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
            int guiX = accessor.getGuiX();
            int guiY = accessor.getGuiY();
            // For guiX 100, x = 100 - 20 - 6 = 74.
            int x = guiX - BTN_SIZE - MARGIN;
            int y = guiY;
            // With too little room on the left, e.g. guiX 27 giving x = 1, no buttons are added at
            // all, not even "+".
            if (x < GAP) return;

            ScreenWidgetInvoker invoker = (ScreenWidgetInvoker) screen;

            invoker.hud$addDrawableChild(class_4185.method_46430(class_2561.method_43470("+"),
                            btn -> client.method_1507(new AddCommandScreen(screen, config)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Add a command button")))
                    .method_46434(x, y, BTN_SIZE, BTN_SIZE).method_46431());

            int curY = y + BTN_SIZE + GAP;
            // Loops over a copy, so changes to the config list while the loop runs do not affect
            // it. Each call returns the next y, 22 lower.
            for (String command : new ArrayList<>(config.customCommands)) {
                curY = addCommandButton(invoker, client, config, screen, command, x, curY);
            }
        });
    }

    private static boolean isShiftDown(class_310 client) {
        class_1041 window = client.method_22683();
        return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    private static int addCommandButton(ScreenWidgetInvoker invoker, class_310 client, SkyblockHudConfig config,
                                        class_437 screen, String command, int x, int y) {
        // The label is the first character uppercased, so "/warp base" shows "/" and "hub" shows
        // "H". An empty string gets "?".
        String label = command.isEmpty() ? "?" : command.substring(0, 1).toUpperCase();
        class_4185 button = class_4185.method_46430(class_2561.method_43470(label), btn -> {
            // Shift is read at click time, not when the button is built. List.remove deletes only
            // the first equal entry, so one duplicate stays.
            if (isShiftDown(client)) {
                config.customCommands.remove(command);
                config.save();
                client.method_1507(screen);
                return;
            }
            // With no player present, nothing is sent.
            if (client.field_1724 == null) return;
            // A leading slash marks a command: the slash is stripped before method_45730. Any
            // other text goes to method_45729 unchanged.
            if (command.startsWith("/")) client.field_1724.field_3944.method_45730(command.substring(1));
            else client.field_1724.field_3944.method_45729(command);
        }).method_46436(class_7919.method_47407(
                class_2561.method_43470(command + "\n§7Shift-click to remove"))
        ).method_46434(x, y, BTN_SIZE, BTN_SIZE).method_46431();
        invoker.hud$addDrawableChild(button);
        return y + BTN_SIZE + GAP;
    }
}
