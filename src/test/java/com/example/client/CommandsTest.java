/*
 * Runs scripted sessions through Sessions.run and checks the chat lines that the /hud debug
 * commands print.
 */
package com.example.client;

import static com.example.client.Sessions.mining;
import static com.example.client.Sessions.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /hud debug commands. */
class CommandsTest {
    /**
     * Each entry is a script line that says a /hud subcommand in chat; run before any join, none
     * of them may print anything.
     */
    private static final String[] DEBUG = {"say /hud zonedebug", "say /hud tabdebug", "say /hud flightdebug",
            "say /hud raritydebug", "say /hud slotcount"};

    @TempDir
    Path dir;

    @Test
    void debugCommandsPrintNothingBeforeJoin() throws Exception {
        assertEquals(List.of(), run(dir, DEBUG));
    }

    @Test
    void tabDebugDumpsTheTab() throws Exception {
        // mining supplies the Area line, so the first dump lists three lines and the zone; after
        // tabclear the second dump only reports that there is no tab.
        List<String> out = run(dir, mining("tab Commissions:", "tab  Goblin Slayer: 45%", "say /hud tabdebug",
                "tabclear", "say /hud tabdebug"));
        assertEquals(List.of("[chat] [HUD] Tab (3 lines):", "[chat] [HUD]   'Area: Dwarven Mines'", "[chat] [HUD]   'Commissions:'",
                "[chat] [HUD]   ' Goblin Slayer: 45%'", "[chat] [HUD] Zone: 'Dwarven Mines'  commissions=1  powders=0",
                "[chat] [HUD] No tab list."), out);
    }

    @Test
    void rarityDebugPaintsEverySlotAndSlotCountResets() throws Exception {
        // Eight items in slots 9 to 16, named "Item 1" to "Item 8", each marked "RARE".
        String[] items = IntStream.rangeClosed(1, 8).mapToObj(i -> "item " + (8 + i) + " Item " + i + " | RARE").toArray(String[]::new);
        List<String> out = run(dir, Sessions.then(Sessions.then(new String[] {"join mc.hypixel.net"}, items),
                "open inventory", "say /hud raritydebug", "render", "render", "say /hud slotcount",
                "say /hud slotcount", "say /hud raritydebug", "render", "say /hud slotcount", "say /hud bogus", "say /warp hub"));
        assertEquals("[chat] [HUD] Rarity debug: true", out.get(1));
        assertEquals(6, out.stream().filter(line -> line.startsWith("[chat] [RarityDebug] Item ")).count());
        assertEquals(16, out.stream().filter(line -> line.endsWith(" #90FF00FF")).count());
        // The counts show the reset: two renders give 72, an immediate second check gives 0, and
        // one render after switching debug off gives 36.
        assertTrue(out.containsAll(List.of("[chat] [HUD] drawSlot calls since last check: 72",
                "[chat] [HUD] drawSlot calls since last check: 0", "[chat] [HUD] Rarity debug: false",
                "[chat] [HUD] drawSlot calls since last check: 36", "fill 132 120 150 138 #AA5555FF")));
        // An unknown subcommand yields the parse error, and other slash commands are still sent as
        // commands.
        assertEquals(List.of("[chat] Incorrect argument for command: hud bogus", "[sent command] warp hub"), out.subList(out.size() - 2, out.size()));
    }
}
