/*
 * Checks tab, sidebar, chat and action-bar parsing end to end. Each test scripts a session, then
 * reads the drawn panel lines or the /hud debug chat lines. frames cuts the output into one timers
 * panel per frame, so a test can compare what changed between renders.
 */
package com.example.client;

import static com.example.client.Sessions.drawsText;
import static com.example.client.Sessions.mining;
import static com.example.client.Sessions.run;
import static com.example.client.Sessions.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The timers, tab, sidebar and action-bar rules, seen through the panels and the debug commands. */
class TimersTest {
    @TempDir
    Path dir;

    /** The timers panel of each frame: the lines from one "SkyBlock Timers" title to the next. */
    private static List<List<String>> frames(List<String> out) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : out) {
            if (line.endsWith(" SkyBlock Timers")) frames.add(new ArrayList<>());
            if (!frames.isEmpty()) frames.get(frames.size() - 1).add(line);
        }
        return frames;
    }

    @Test
    void zoneComesFromTheTabAndNamesTheMiningZones() throws Exception {
        List<String> out = run(dir, "join mc.hypixel.net", "tab Area: Crystal Hollows", "tick", "say /hud zonedebug",
                "tabclear", "tab Area: Hub", "tick", "say /hud zonedebug",
                "tabclear", "tick", "say /hud zonedebug");
        assertTrue(out.get(0).startsWith("[chat] [HUD] Zone: 'Crystal Hollows'  inMining=true"), out.get(0));
        assertTrue(out.get(1).startsWith("[chat] [HUD] Zone: 'Hub'  inMining=false"), out.get(1));
        assertTrue(out.get(2).startsWith("[chat] [HUD] Zone: ''  inMining=false  tabComm=false  tabPow=false"), out.get(2));
    }

    @Test
    void commissionsSectionEndsOnABlankLine() throws Exception {
        // The bare "tab" line is blank and closes the section, so " Late Entry" after it is
        // ignored.
        List<String> out = run(dir, mining("tab Commissions:", "tab  Goblin Slayer: 45%", "tab  Mithril Miner: DONE",
                "tab  Titanium Goblin Slayer Extravaganza: 5%", "tab", "tab  Late Entry: 10%", "tick", "render"));
        assertTrue(out.contains("text 14 128 #FFFFAA00 Commissions"));
        assertTrue(out.contains("text 14 152 #FFFFFFFF Goblin Slayer"));
        assertTrue(out.contains("text 139 152 #FFFFFFFF 45%"));
        // The bar starts at 14 and is 145 px wide: 14 + 0.45 × 145 = 79.25, drawn to 79.
        assertTrue(out.contains("fill 14 164 79 165 #FFFFAA00"), "45% of the 145 px bar");
        assertTrue(out.contains("text 133 170 #FF55FF55 DONE"));
        // Long names are cut with an ellipsis.
        assertTrue(drawsText(out, "Titanium Goblin Slay\u2026"));
        assertFalse(drawsText(out, "Late Entry"));
    }

    @Test
    void powdersSectionEndsOnALineWithoutTheLeadingSpace() throws Exception {
        // The Area line has no leading space, so it closes the powders, and " Glacite: 1" after it
        // is not read.
        List<String> out = run(dir, "join mc.hypixel.net", "tab Powders:", "tab  Mithril: 12,345", "tab  Gemstone: 6,789",
                "tab Area: Dwarven Mines", "tab  Glacite: 1", "tick", "render");
        assertTrue(out.contains("text 12 224 #FF55FFFF Powders"));
        assertTrue(out.contains("text 12 238 #FFFFFFFF Mithril"));
        // Amounts keep their commas, and the shorter "6,789" is drawn further right, so the values
        // are right-aligned.
        assertTrue(out.contains("text 68 238 #FF55FF55 12,345"));
        assertTrue(out.contains("text 74 249 #FF55FF55 6,789"));
        assertFalse(drawsText(out, "Glacite"));
        assertFalse(drawsText(out, "Commissions"), "no commissions in the tab, no panel");
    }

    @Test
    void flightComesFromTheSidebarInBothFormsWithItsTotal() throws Exception {
        // Flight goes 1:02:03, 45s, 1h 2m 3s, then none. 3723000 ms is 1 h 2 min 3 s, and the
        // total stays at that high-water mark while 45 s remain.
        List<String> out = run(dir, mining("sidebar SKYBLOCK", "sidebar Flight Duration: 1:02:03", "tick", "say /hud flightdebug",
                "sidebarclear", "sidebar Flight Duration: 45s", "tick", "render", "say /hud flightdebug",
                "sidebarclear", "sidebar Flight Duration: 1h 2m 3s", "tick", "say /hud flightdebug",
                "sidebarclear", "tick", "render", "say /hud flightdebug"));
        assertEquals(List.of("[chat] [HUD] Sidebar: SKYBLOCK (2 lines)", "[chat] [HUD]   'SKYBLOCK'",
                "[chat] [HUD]   'Flight Duration: 1:02:03'", "[chat] [HUD] Flight: 3723000 ms left of 3723000 ms"), out.subList(0, 4));
        assertTrue(out.contains("text 127 36 #FF55FF55 45.0s"));
        assertTrue(out.contains("[chat] [HUD] Flight: 45000 ms left of 3723000 ms"));
        assertTrue(out.contains("[chat] [HUD] Flight: 3723000 ms left of 3723000 ms"));
        // With the sidebar cleared, the dump reports no sidebar and the last frame has no Flight
        // row.
        assertEquals("[chat] [HUD] No sidebar.", out.get(out.size() - 1));
        assertFalse(frames(out).get(frames(out).size() - 1).stream().anyMatch(line -> line.endsWith(" Flight")));
    }

    @Test
    void actionBarStatsAreHiddenAndKept() throws Exception {
        // Only the message holding health is hidden; the other two pass through. "999❈ Defense"
        // replaces the defense of 250 and leaves the mana from the first message, and HP is shown
        // without commas.
        List<String> out = run(dir, mining("actionbar 1,234/1,500\u2764     250\u2748 Defense     300/400\u270E Mana",
                "actionbar You are not allowed to do that!", "actionbar 999\u2748 Defense", "render"));
        assertEquals(List.of("[actionbar] You are not allowed to do that!", "[actionbar] 999\u2748 Defense"),
                out.stream().filter(line -> line.startsWith("[")).toList());
        assertTrue(out.contains("text 103 352 #FFFF5555 1234/1500"));
        assertTrue(out.contains("text 139 370 #FF55FF55 999"));
        assertTrue(out.contains("text 115 388 #FF55FFFF 300/400"));

        writeConfig(dir, "{\"showStatsBar\": false}");
        // With the stats bar off, the message is shown and zonedebug still reports zeros, so
        // nothing was kept.
        out = run(dir, mining("actionbar 1,234/1,500\u2764     250\u2748 Defense", "render", "say /hud zonedebug"));
        assertTrue(out.contains("[actionbar] 1,234/1,500\u2764     250\u2748 Defense"));
        assertFalse(drawsText(out, "Stats"));
        assertTrue(out.get(out.size() - 1).endsWith("HP=0/0  Def=0  Mana=0/0"));
    }

    @Test
    void comboComesFromChatAndKillsAndExpires() throws Exception {
        // The chat combo starts at 5 with 5.0 s. Killing the attacked zombie adds one and restarts
        // the window, while the attacked but living slime adds nothing. 3000 more ms end the
        // window, and the expiry chat line ends the chat-set combo of 2.
        List<String> out = run(dir, mining("chat +5 Kill Combo +3% \u2727 Magic Find", "render",
                "spawn zombie", "spawn slime", "attack zombie", "attack slime", "kill zombie", "tick", "wait 2000", "render",
                "tick", "render", "wait 3000", "tick", "render",
                "chat +2 Kill Combo", "chat Your Kill Combo has expired! You reached a 2 Kill Combo", "render"));
        List<List<String>> frames = frames(out);
        assertTrue(frames.get(0).contains("text 115 36 #FF55FF55 5x 5.0s"), String.join("\n", frames.get(0)));
        assertTrue(frames.get(1).stream().anyMatch(line -> line.endsWith(" 6x 3.0s")), "a kill adds one and restarts the window");
        assertTrue(frames.get(2).stream().anyMatch(line -> line.endsWith(" 6x 3.0s")), "a living mob adds nothing");
        // Frames 3 and 4 follow the timed end and the chat expiry, and neither may show the combo
        // row.
        for (List<String> frame : frames.subList(3, 5)) {
            assertFalse(frame.stream().anyMatch(line -> line.contains("Combo extend")), String.join("\n", frame));
        }
    }

    @Test
    void minerAbilityCountsDownThenIsAvailable() throws Exception {
        // The 60 s cooldown and the 30 s active time start together. 40000 ms later the cooldown
        // shows 20.0s and the active row is gone, and the available message removes the ability
        // row.
        List<String> out = run(dir, mining("game You used your Mining Speed Boost Pickaxe Ability!", "render",
                "wait 40000", "render", "game Mining Speed Boost is now available!", "render"));
        List<List<String>> frames = frames(out);
        assertTrue(frames.get(0).containsAll(List.of("text 14 36 #FFFFFFFF Miner ability", "text 127 36 #FFFFAA00 1m00s",
                "text 14 54 #FFFFFFFF Miner active", "text 127 54 #FF55FF55 30.0s")), String.join("\n", frames.get(0)));
        assertTrue(frames.get(1).contains("text 127 36 #FFFFAA00 20.0s"));
        assertFalse(frames.get(1).stream().anyMatch(line -> line.endsWith("Miner active")));
        assertFalse(frames.get(2).stream().anyMatch(line -> line.endsWith("Miner ability")));

        // With hideInactiveTimers off, every row is drawn, 18 px apart from y 36, and the idle
        // ability reads "ready".
        writeConfig(dir, "{\"hideInactiveTimers\": false}");
        out = run(dir, mining("render"));
        assertTrue(out.containsAll(List.of("text 14 36 #FFFFFFFF Combo extend", "text 14 54 #FFFFFFFF Miner ability",
                "text 127 54 #FF55FF55 ready", "text 14 72 #FFFFFFFF Miner active", "text 14 90 #FFFFFFFF Flight")));
    }

    @Test
    void panelsShowOnlyOnHypixelInAMiningZone() throws Exception {
        // The host check ignores case, and a Hub zone hides even the commissions panel. With both
        // filters off, any server and zone draw, and enabled false hides everything.
        String[] area = {"tab Area: Dwarven Mines", "tab Commissions:", "tab  Goblin Slayer: 45%", "tick", "render"};
        assertFalse(drawsText(run(dir, join("example.com", area)), "SkyBlock Timers"));
        assertTrue(drawsText(run(dir, join("MC.HYPIXEL.NET", area)), "SkyBlock Timers"));
        List<String> hub = run(dir, "join mc.hypixel.net", "tab Area: Hub", "tab Commissions:", "tab  Goblin Slayer: 45%", "tick", "render");
        assertFalse(drawsText(hub, "SkyBlock Timers"));
        assertFalse(drawsText(hub, "Commissions"));

        writeConfig(dir, "{\"hypixelOnly\": false, \"miningZoneOnly\": false}");
        assertTrue(drawsText(run(dir, join("example.com", "tab Area: Hub", "tick", "render")), "SkyBlock Timers"));
        writeConfig(dir, "{\"enabled\": false}");
        assertFalse(drawsText(run(dir, join("mc.hypixel.net", area)), "SkyBlock Timers"));
    }

    /**
     * Prefixes a join to the given server before the commands.
     */
    private static String[] join(String address, String... commands) {
        return Sessions.then(new String[] {"join " + address}, commands);
    }
}
