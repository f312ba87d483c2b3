/*
 * Paints a tint behind an item in a container slot just before the slot is drawn, called once per
 * slot from the slot-draw hook. Normally it fills the slot's cell with the item's rarity color at
 * the configured alpha; a color of 0 or an alpha of 0 draws nothing. In DEBUG mode every non-empty
 * slot gets a fixed magenta fill whatever the config says, and each new item name is logged, with
 * the first few also sent to chat.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.client.mixin.HandledScreenAccessor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public final class SlotRarityRenderer {
    private SlotRarityRenderer() {}

    // Diagnostic mode: paint every non-empty slot with a translucent magenta overlay and log
    // each distinct item once. CALL_COUNT tracks how often the slot draw hook fires.
    public static boolean DEBUG = false;
    public static long CALL_COUNT = 0L;

    public static void countSlotDrawCall() { CALL_COUNT++; }

    /**
     * Display names already logged; add returning false skips repeats, and the set is never
     * cleared, so each name is logged once per run.
     */
    private static final Set<String> loggedNames =
            Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Counts chat echoes; after CHAT_DEBUG_LIMIT (6) of them, only the logger keeps reporting.
     */
    private static int chatDebugCount = 0;
    private static final int CHAT_DEBUG_LIMIT = 6;

    public static void renderSlotBackground(class_332 context, class_465<?> screen, class_1735 slot) {
        // Before the config is loaded, slots are drawn untinted.
        if (ExampleModClient.CONFIG == null) return;
        // DEBUG overrides the config toggle.
        if (!DEBUG && !ExampleModClient.CONFIG.showItemRarityBackground) return;

        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return;

        // The slot's 18x18 cell: one pixel around the 16x16 item area.
        int cellX0 = slot.field_7873 - 1;
        // Example: a slot at (8,18) gives the cell (7,17)-(25,35).
        int cellY0 = slot.field_7872 - 1;
        int cellX1 = slot.field_7873 + 17;
        int cellY1 = slot.field_7872 + 17;

        if (DEBUG) {
            String name = stack.method_7964().getString();
            if (loggedNames.add(name)) {
                HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
                int gx = accessor.getGuiX();
                int gy = accessor.getGuiY();
                ExampleMod.LOGGER.info(
                        "[RarityDebug] item='{}' screen.x={} screen.y={} screen.w={} screen.h={} "
                        + "slot.x={} slot.y={} cell=({},{})-({},{}) lore={} detectedColor={}",
                        name, gx, gy, screen.field_22789, screen.field_22790,
                        slot.field_7873, slot.field_7872, cellX0, cellY0, cellX1, cellY1,
                        ItemRarityUtil.getLoreLines(stack),
                        Integer.toHexString(ItemRarityUtil.getRarityColor(stack)));
                if (chatDebugCount < CHAT_DEBUG_LIMIT) {
                    chatDebugCount++;
                    class_310 client = class_310.method_1551();
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470(
                                "[RarityDebug] " + name + " scr.xy=(" + gx + "," + gy + ") scr.wh=("
                                + screen.field_22789 + "," + screen.field_22790 + ") slot.xy=("
                                + slot.field_7873 + "," + slot.field_7872 + ") cell=(" + cellX0 + "," + cellY0
                                + ")-(" + cellX1 + "," + cellY1 + ")"), false);
                    }
                }
            }
            // Alpha 0x90 (144 of 255) keeps the item visible under the magenta; the return skips
            // the rarity path.
            context.method_25294(cellX0, cellY0, cellX1, cellY1, 0x90FF00FF);
            return;
        }

        int rgb = ItemRarityUtil.getRarityColor(stack);
        // A color of 0 means no tint.
        if (rgb == 0) return;

        // Clamps the configured alpha, e.g. 300 becomes 255 and -5 becomes 0, which then draws
        // nothing.
        int alpha = Math.max(0, Math.min(255, ExampleModClient.CONFIG.itemRarityAlpha));
        if (alpha <= 0) return;
        // Example: alpha 128 and rgb 0xAA00AA give 0x80AA00AA; the mask drops any high byte
        // already in rgb.
        int argb = (alpha << 24) | (rgb & 0x00FFFFFF);

        context.method_25294(cellX0, cellY0, cellX1, cellY1, argb);
    }
}
