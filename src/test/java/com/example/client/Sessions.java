/*
 * Helpers that feed newline-joined command scripts to Launcher.run, split its output into lines,
 * and read or write the JSON config under a game directory.
 */
package com.example.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import standin.launcher.Launcher;

/** Runs sessions through the launcher, as the README starts the mod. */
final class Sessions {
    private Sessions() {}

    static List<String> run(Path gameDir, String... commands) throws Exception {
        return Launcher.run(gameDir, String.join("\n", commands)).lines().toList();
    }

    /** The joined state of a SkyBlock miner in the Dwarven Mines. */
    static final String[] MINING = {"join mc.hypixel.net", "tab Area: Dwarven Mines", "tick"};

    static String[] mining(String... commands) {
        return then(MINING, commands);
    }

    /** The first commands, then the others. */
    static String[] then(String[] first, String... commands) {
        // Keeps the order, first's entries then commands, in a new array.
        return Stream.concat(Arrays.stream(first), Arrays.stream(commands)).toArray(String[]::new);
    }

    static Path config(Path gameDir) {
        return gameDir.resolve("config/skyblock-hud.json");
    }

    static JsonObject savedConfig(Path gameDir) throws IOException {
        // Throws if the file is missing or does not hold a JSON object.
        return JsonParser.parseString(Files.readString(config(gameDir))).getAsJsonObject();
    }

    static void writeConfig(Path gameDir, String json) throws IOException {
        // Creates the config folder first, because a new temporary directory lacks it.
        Files.createDirectories(config(gameDir).getParent());
        Files.writeString(config(gameDir), json);
    }

    static boolean drawsText(List<String> out, String text) {
        // Matches only drawn text lines, by their ending, so coordinates and colour are ignored.
        return out.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }
}
