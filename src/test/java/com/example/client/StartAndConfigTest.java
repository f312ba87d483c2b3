/*
 * Starts sessions on an empty or prepared game directory and checks the config the mod writes
 * back: defaults, corrected old values and the fallback for an unreadable file. It also plays one
 * full example session.
 */
package com.example.client;

import static com.example.client.Sessions.config;
import static com.example.client.Sessions.drawsText;
import static com.example.client.Sessions.mining;
import static com.example.client.Sessions.run;
import static com.example.client.Sessions.savedConfig;
import static com.example.client.Sessions.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndConfigTest {
    @TempDir
    Path dir;

    @Test
    void exampleSessionDrawsEveryPanel() throws Exception {
        // The script file plays a whole mining run. Every panel title must be drawn, and zonedebug
        // must report the parsed zone, tab sections and stats.
        List<String> out = run(dir, Files.readString(Path.of("stubs/standin/launcher/mining-run.txt")));
        for (String title : List.of("SkyBlock Timers", "Commissions", "Powders", "Stats")) {
            assertTrue(drawsText(out, title), title);
        }
        assertTrue(out.contains("[chat] [HUD] Zone: 'Dwarven Mines'  inMining=true  tabComm=true  tabPow=true"
                + "  HP=1234/1500  Def=250  Mana=300/400"), String.join("\n", out));
    }

    @Test
    void emptyGameDirGetsDefaultsThatAreReadBack() throws Exception {
        // Even an empty session writes a full config with defaults.
        run(dir);
        JsonObject saved = savedConfig(dir);
        assertEquals(4, saved.get("x").getAsInt());
        assertEquals(165, saved.get("timersWidth").getAsInt());
        assertTrue(saved.get("hypixelOnly").getAsBoolean());

        // Relies on the saved text holding exactly "x": 4, and the title is then drawn at 87, 10
        // right of x 77.
        Files.writeString(config(dir), Files.readString(config(dir)).replace("\"x\": 4,", "\"x\": 77,"));
        assertTrue(run(dir, mining("render")).contains("text 87 12 #FFFFFFFF SkyBlock Timers"));
    }

    @Test
    void oldValuesAreCorrectedAndWrittenBack() throws Exception {
        // Zero or negative widths go back to defaults, a commissionsHeight of -5 becomes 0, a null
        // list becomes empty, the valid statsBarHeight of 50 is kept, and the stats bar at 60,4
        // moves to 4,320.
        writeConfig(dir, "{\"statsBarX\": 60, \"statsBarY\": 4, \"timersWidth\": 0, \"powdersWidth\": -3,"
                + " \"commissionsHeight\": -5, \"powdersHeight\": 0, \"statsBarHeight\": 50, \"customCommands\": null}");
        run(dir);
        JsonObject saved = savedConfig(dir);
        assertEquals(4, saved.get("statsBarX").getAsInt());
        assertEquals(320, saved.get("statsBarY").getAsInt());
        assertEquals(165, saved.get("timersWidth").getAsInt());
        assertEquals(110, saved.get("powdersWidth").getAsInt());
        assertEquals(0, saved.get("commissionsHeight").getAsInt());
        assertEquals(50, saved.get("statsBarHeight").getAsInt());
        assertEquals(0, saved.getAsJsonArray("customCommands").size());

        // statsBarY 4 is replaced by 320 with x 4 as well as with x 60.
        writeConfig(dir, "{\"statsBarX\": 4, \"statsBarY\": 4}");
        run(dir);
        assertEquals(320, savedConfig(dir).get("statsBarY").getAsInt());
    }

    @Test
    void unreadableFileGivesDefaultsAndAWarning() throws Exception {
        writeConfig(dir, "{ not json");
        // System.err is swapped for a buffer to catch the warning, then restored in finally so
        // later tests print normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            run(dir);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN skyblock-hud - Could not load SkyBlock HUD config, using defaults."), log.toString());
        assertEquals(4, savedConfig(dir).get("x").getAsInt());
    }
}
