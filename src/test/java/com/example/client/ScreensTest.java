/*
 * Drives the screens through scripted clicks, drags, scrolls and keys, then checks the drawn text
 * and fill lines and the saved config. Coordinates assume the default timers panel at 4,4, 165 px
 * wide.
 */
package com.example.client;

import static com.example.client.Sessions.drawsText;
import static com.example.client.Sessions.mining;
import static com.example.client.Sessions.run;
import static com.example.client.Sessions.savedConfig;
import static com.example.client.Sessions.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The layout editor, the settings screen, the inventory command bar and the rarity tints. */
class ScreensTest {
    @TempDir
    Path dir;

    @Test
    void layoutEditorMovesAndSavesAPanel() throws Exception {
        // Dragging from 50,20 to 100,50 moves the panel from 4,4 to 54,34. The title sits 10 right
        // of and 8 below the corner, hence 64,42 in the last frame.
        List<String> out = run(dir, mining("open chat", "render", "click 50 20", "move 100 50", "render", "release 100 50", "render"));
        assertTrue(out.contains("text 4 44 #FFFFC107 Hold LMB to move or resize"));
        assertEquals("text 64 42 #FFFFFFFF SkyBlock Timers", out.stream().filter(l -> l.endsWith("SkyBlock Timers")).reduce((a, b) -> b).get());
        assertEquals(54, savedConfig(dir).get("x").getAsInt());
        assertEquals(34, savedConfig(dir).get("y").getAsInt());
    }

    @Test
    void layoutEditorResizesWithinLimitsAndLetsOtherClicksThrough() throws Exception {
        // 168 is the right edge of the 165 px panel at x 4. Dragging it to 420 stops at 400, and
        // dragging that edge, now at 403, to 30 stops at 80.
        run(dir, mining("open chat", "render", "click 168 39", "move 420 39", "render", "release 420 39"));
        assertEquals(400, savedConfig(dir).get("timersWidth").getAsInt());
        run(dir, mining("open chat", "render", "click 403 39", "move 30 39", "render", "release 30 39"));
        assertEquals(80, savedConfig(dir).get("timersWidth").getAsInt());

        // A press outside the panel passes through, so the position and the width from the
        // previous session stay.
        run(dir, mining("open chat", "render", "click 300 200", "move 350 220", "render", "release 350 220"));
        JsonObject saved = savedConfig(dir);
        assertEquals(4, saved.get("x").getAsInt());
        assertEquals(80, saved.get("timersWidth").getAsInt());
    }

    @Test
    void settingsScreenEditsAndSavesTheConfig() throws Exception {
        // Only x is set, and the rest are defaults. The clicks toggle HUD Enabled and set BG
        // Opacity to 131; one scroll notch lifts the rows 24 px (78 to 54), and -20 stops when the
        // last row fits.
        writeConfig(dir, "{\"x\": 100}");
        List<String> out = run(dir, "say /hud", "click 120 80", "click 300 80", "render", "scroll 200 100 -1", "render",
                "scroll 200 100 -20", "render", "close", "say /hud settings", "click 120 220", "click 300 220");
        assertEquals(List.of("[screen] SkyBlock HUD Settings", "[screen] none", "[screen] SkyBlock HUD Settings", "[screen] none"),
                out.stream().filter(line -> line.startsWith("[")).toList());
        assertTrue(out.contains("text 53 60 #FF8888CC General"));
        assertTrue(out.contains("text 80 78 #FFFFFFFF HUD Enabled: \u00A7cOFF"));
        assertTrue(out.contains("text 253 78 #FFFFFFFF BG Opacity: 131"));
        assertTrue(out.containsAll(List.of("text 86 220 #FFFFFFFF Reset Position", "text 286 220 #FFFFFFFF Done")), "the footer is not clipped");
        assertTrue(out.contains("text 80 54 #FFFFFFFF HUD Enabled: \u00A7cOFF"), "one wheel notch scrolls one row");
        assertTrue(out.contains("text 232 188 #FFFFFFFF Rarity BG Opacity: 170"), "the last row scrolls fully into view");
        JsonObject saved = savedConfig(dir);
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(131, saved.get("backgroundAlpha").getAsInt());
        // Reset Position puts x back to 4 from the 100 in the file.
        assertEquals(4, saved.get("x").getAsInt(), "Reset Position");

        // Closing with Escape saves as well: the second toggle turns enabled back on.
        run(dir, "say /hud", "click 120 80", "close");
        assertTrue(savedConfig(dir).get("enabled").getAsBoolean(), "Escape saves");
    }

    @Test
    void commandBarAddsRunsAndRemovesButtons() throws Exception {
        // The + button at 110,45 opens an input. Enter or the button at 150,126 adds the text,
        // whitespace alone adds nothing, and the button at 270,126 or closing discards it. New
        // buttons stack 22 px apart, labelled with their first character.
        List<String> out = run(dir, "join mc.hypixel.net", "open inventory", "render",
                "click 110 45", "type /warp base", "key 257",
                "click 110 45", "type hello there", "click 150 126",
                "click 110 45", "type    ", "key 257",
                "click 110 45", "type /ignored", "click 270 126",
                "click 110 45", "close", "render", "click 110 67", "click 110 89");
        assertTrue(out.contains("text 106 43 #FFFFFFFF +"));
        assertTrue(out.containsAll(List.of("text 106 65 #FFFFFFFF /", "text 106 87 #FFFFFFFF H")));
        // A leading slash sends the rest as a command; other text goes to chat.
        assertEquals(List.of("[sent command] warp base", "[sent chat] hello there"),
                out.stream().filter(line -> line.startsWith("[sent")).toList());
        assertEquals(List.of("/warp base", "hello there"), savedConfig(dir).getAsJsonArray("customCommands").asList().stream()
                .map(e -> e.getAsString()).toList());

        // Shift-click removes the first button; the second then moves up to 110,67 and sends its
        // chat line.
        out = run(dir, "join mc.hypixel.net", "open inventory", "shift on", "click 110 67", "shift off", "render", "click 110 67");
        assertEquals(List.of("[screen] Inventory", "[screen] Inventory", "[sent chat] hello there"),
                out.stream().filter(line -> line.startsWith("[")).toList());
        assertEquals(1, savedConfig(dir).getAsJsonArray("customCommands").size());
    }

    @Test
    void slotsAreTintedByTheLoreRarity() throws Exception {
        // Stick has no rarity word and Air no lore line, so only slots 9 to 11 get fills. Their
        // alpha, 0xAA, is the default 170 that the settings screen shows for Rarity BG Opacity.
        String[] items = {"join mc.hypixel.net", "item 9 Hyperion | EPIC dungeon item | LEGENDARY SWORD | ",
                "item 10 Stone | UNCOMMON", "item 11 Dirt | COMMON", "item 12 Stick | nothing here", "item 13 Air", "open inventory", "render"};
        List<String> out = run(dir, items);
        assertEquals(List.of("fill 132 120 150 138 #AAFFAA00", "fill 150 120 168 138 #AA55FF55", "fill 168 120 186 138 #AAFFFFFF"),
                out.stream().filter(line -> line.matches("fill \\d+ 120 \\d+ 138 .*")).toList());

        writeConfig(dir, "{\"showItemRarityBackground\": false}");
        // With the option off, no slot is filled.
        assertFalse(run(dir, items).stream().anyMatch(line -> line.matches("fill \\d+ 120 \\d+ 138 .*")));
        writeConfig(dir, "{\"itemRarityAlpha\": 300}");
        // An alpha of 300 is drawn as FF, the 255 maximum.
        assertTrue(run(dir, items).contains("fill 132 120 150 138 #FFFFAA00"));
    }
}
