/*
 * Reads item lore as plain strings and maps it to an ARGB rarity tint. Both public methods treat a
 * null stack, an empty stack or a stack without the lore component as having no lore, and return
 * an empty list or 0.
 */
package com.example.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/** Item rarity detection + lore access. */
@Environment(EnvType.CLIENT)
public final class ItemRarityUtil {
    private ItemRarityUtil() {}

    /**
     * Insertion order is the match order, so a longer name must come before any name it contains.
     * VERY SPECIAL precedes SPECIAL and UNCOMMON precedes COMMON; otherwise an UNCOMMON line would
     * match COMMON.
     */
    private static final Map<String, Integer> RARITY_COLORS = new LinkedHashMap<>();
    static {
        RARITY_COLORS.put("VERY SPECIAL", 0xFFFF5555);
        RARITY_COLORS.put("SPECIAL", 0xFFFF5555);
        RARITY_COLORS.put("DIVINE", 0xFF55FFFF);
        RARITY_COLORS.put("MYTHIC", 0xFFFF55FF);
        RARITY_COLORS.put("LEGENDARY", 0xFFFFAA00);
        RARITY_COLORS.put("EPIC", 0xFFAA00AA);
        RARITY_COLORS.put("UNCOMMON", 0xFF55FF55);
        RARITY_COLORS.put("RARE", 0xFF5555FF);
        RARITY_COLORS.put("COMMON", 0xFFFFFFFF);
        RARITY_COLORS.put("ADMIN", 0xFFAA0000);
    }

    public static List<String> getLoreLines(class_1799 stack) {
        if (stack == null || stack.method_7960()) return List.of();
        class_9290 loreComponent = stack.method_58694(class_9334.field_49632);
        if (loreComponent == null) return List.of();
        return loreComponent.comp_2400().stream().map(class_2561::getString).toList();
    }

    public static int getRarityColor(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        class_9290 loreComponent = stack.method_58694(class_9334.field_49632);
        if (loreComponent == null) return 0;
        List<class_2561> lines = loreComponent.comp_2400();
        // Scans from the last lore line upward and skips blank lines. The first line containing
        // any key decides the color, so "LEGENDARY SWORD" at the bottom wins over an EPIC mention
        // higher up. Returns 0 when no line matches.
        for (int i = lines.size() - 1; i >= 0; i--) {
            // Uppercased with Locale.ROOT, so matching ignores case no matter what the default
            // locale is.
            String line = lines.get(i).getString().toUpperCase(Locale.ROOT).trim();
            if (line.isEmpty()) continue;
            for (Map.Entry<String, Integer> entry : RARITY_COLORS.entrySet()) {
                if (line.contains(entry.getKey())) return entry.getValue();
            }
        }
        return 0;
    }
}
