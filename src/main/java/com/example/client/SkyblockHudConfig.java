/*
 * Holds the persistent HUD settings as pretty-printed JSON in skyblock-hud.json inside the Fabric
 * config directory. load reads and repairs the file, or falls back to defaults, and on every path
 * writes the result back. Callers change the public fields directly and call save to persist them.
 * Gson fills only the fields present in the file, so fields missing from an older file keep their
 * initializer values.
 */
package com.example.client;

import com.example.ExampleMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class SkyblockHudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("skyblock-hud.json");

    public int x = 4;
    public int y = 4;
    public int commX = 4;
    public int commY = 120;
    public int powderX = 4;
    public int powderY = 220;

    public boolean enabled = true;
    public boolean hypixelOnly = true;

    public int comboSeconds = 5;
    public int minerDurationSeconds = 30;
    public int minerCooldownSeconds = 60;

    public boolean hideInactiveTimers = true;
    public int backgroundAlpha = 90;
    public boolean showTitle = true;
    public boolean showCommissions = true;
    public boolean showPowders = true;
    public float hudScale = 1.0F;
    public boolean showStatsBar = true;

    /** Per-panel sizes. */
    public int timersWidth = 165;
    public int commissionsWidth = 165;
    public int powdersWidth = 110;
    public int statsBarWidth = 165;
    /**
     * Heights default to 0, and load rejects only negative heights, while widths must be positive.
     */
    public int timersHeight = 0;
    public int commissionsHeight = 0;
    public int powdersHeight = 0;
    public int statsBarHeight = 0;

    /** Stats bar position. */
    public int statsBarX = 4;
    public int statsBarY = 320;

    /** When true the HUD only draws in mining zones. */
    public boolean miningZoneOnly = true;

    /** Tints inventory slots with a translucent rarity color. */
    public boolean showItemRarityBackground = true;
    public int itemRarityAlpha = 170;

    /** User-added shortcut buttons shown left of the inventory. Stored as raw strings:
     *  starts with "/" → sent as a command (without slash); otherwise sent as a chat message. */
    public List<String> customCommands = new ArrayList<>();

    public static SkyblockHudConfig load() {
        if (Files.exists(PATH)) {
            try {
                String json = Files.readString(PATH);
                SkyblockHudConfig config = GSON.fromJson(json, SkyblockHudConfig.class);
                if (config != null) {
                    // Move the stats bar away from the old default positions.
                    if ((config.statsBarX == 60 && config.statsBarY == 4)
                            || (config.statsBarX == 4 && config.statsBarY == 4)) {
                        // For example, a saved position of 60, 4 loads as 4, 320, while 5, 4 is
                        // kept as it is.
                        config.statsBarX = 4;
                        config.statsBarY = 320;
                    }
                    // Fall back to defaults for invalid sizes and a missing command list.
                    if (config.timersWidth <= 0) config.timersWidth = 165;
                    if (config.commissionsWidth <= 0) config.commissionsWidth = 165;
                    if (config.powdersWidth <= 0) config.powdersWidth = 110;
                    if (config.statsBarWidth <= 0) config.statsBarWidth = 165;
                    // A height of 0 is allowed, but a width of 0 is reset, e.g. powdersWidth 0
                    // becomes 110.
                    if (config.timersHeight < 0) config.timersHeight = 0;
                    if (config.commissionsHeight < 0) config.commissionsHeight = 0;
                    if (config.powdersHeight < 0) config.powdersHeight = 0;
                    if (config.statsBarHeight < 0) config.statsBarHeight = 0;
                    // A JSON null is replaced with an empty list, which the command bar iterates
                    // and AddCommandScreen appends to.
                    if (config.customCommands == null) config.customCommands = new ArrayList<>();
                    // Writes the repaired values back at once, so the file matches what was
                    // loaded.
                    config.save();
                    return config;
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.warn("Could not load SkyBlock HUD config, using defaults.", e);
            }
        }

        SkyblockHudConfig config = new SkyblockHudConfig();
        config.save();
        return config;
    }

    public void save() {
        try {
            // Creates the config directory if it is missing. Write failures are only logged:
            // in-memory changes remain, but nothing is stored.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Could not save SkyBlock HUD config.", e);
        }
    }
}
