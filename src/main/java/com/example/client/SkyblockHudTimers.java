/*
 * Turns what the client shows into HUD state. Each tick drops an expired combo, counts kills among
 * the living entities passed to trackHit, and rereads the tab list (zone, commissions, powders)
 * and the sidebar's flight time. handleMessage and handleActionBar update the combo, the miner
 * ability and the stats from text. Combo and ability times are stored as deadlines on the
 * class_156.method_658 clock and become remaining time only in the getters, so they stay current
 * between ticks. The debug dumps reread the same sources, refresh the state from them and echo it
 * to chat. shouldRender combines the config flags, the server and the zone.
 */
package com.example.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_8646;
import net.minecraft.class_9011;

/**
 * Reads what Hypixel SkyBlock shows (tab list, sidebar, chat, action bar) and keeps the timers,
 * the tab's commissions and powders, and the player's stats for the renderer. All text is read
 * with its formatting codes removed.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudTimers {
    public record Commission(String name, String progress, boolean done) {}

    public record PowderEntry(String name, String amount) {}

    /**
     * Compared exactly with the tab's Area value, so case and spacing must match, and an empty
     * zone is never in the set.
     */
    private static final Set<String> MINING_ZONES =
            Set.of("Dwarven Mines", "Crystal Hollows", "Mineshaft", "Gold Mine", "Deep Caverns");
    /**
     * Removes the section sign and the one character after it, so "§cOFF" becomes "OFF".
     */
    private static final Pattern FORMATTING = Pattern.compile("\u00A7.");
    /**
     * Anchored at the start of the trimmed message: "+5 Kill Combo +3% ✧ Magic Find" yields 5.
     */
    private static final Pattern COMBO = Pattern.compile("^\\+(\\d+) Kill Combo");
    private static final Pattern ABILITY_USED = Pattern.compile("^You used your .+ Pickaxe Ability!");
    private static final Pattern ABILITY_READY = Pattern.compile("^.+ is now available!");
    /**
     * The digits may hold commas, which parseNumber removes later: "1,234/1,500❤" gives 1234 and
     * 1500.
     */
    private static final Pattern HEALTH = Pattern.compile("([\\d,]+)/([\\d,]+)\u2764");
    private static final Pattern DEFENSE = Pattern.compile("([\\d,]+)\u2748 Defense");
    private static final Pattern MANA = Pattern.compile("([\\d,]+)/([\\d,]+)\u270E");
    /** "1:02:03" or "12:34". */
    private static final Pattern CLOCK_TIME = Pattern.compile("(?:(\\d+):)?(\\d+):(\\d+)");
    /** "1h 2m 3s" or "45s". */
    private static final Pattern UNIT_TIME = Pattern.compile("(\\d+)\\s*([hms])");
    private static final String FLIGHT_PREFIX = "Flight Duration:";

    private final SkyblockHudConfig config;

    private String currentZone = "";
    private boolean tabHasCommissions;
    private boolean tabHasPowders;
    private List<Commission> commissions = List.of();
    private List<PowderEntry> powders = List.of();

    /**
     * tick zeroes it once comboEndsAt passes, and so does the expiry chat line; a combo chat line
     * sets it outright.
     */
    private int comboCount;
    private long comboEndsAt;
    private long minerActiveEndsAt;
    private long minerCooldownEndsAt;
    private long flightRemainingMs;
    private long flightTotalMs;
    /** Living entities the player hit, until a tick finds them dead or removed. */
    private final Set<class_1309> hitEntities = new HashSet<>();

    private int statHpCurrent;
    private int statHpMax;
    private int statDef;
    private int statManaCurrent;
    private int statManaMax;

    public SkyblockHudTimers(SkyblockHudConfig config) {
        this.config = config;
    }

    private static String strip(String text) {
        return FORMATTING.matcher(text).replaceAll("");
    }

    // ============================================================
    // Input
    // ============================================================

    public void tick(class_310 client) {
        // Expiry is checked before kills are counted. A kill that lands after the window closed
        // therefore starts again from 1 instead of adding to the old count.
        long now = class_156.method_658();
        if (comboCount > 0 && now >= comboEndsAt) comboCount = 0;
        // A dead entity adds one kill, restarts the window and leaves the set. A removed one
        // leaves without counting, and any other stays. With a count of 5 and comboSeconds 5, one
        // death gives 6 and a deadline 5000 after now.
        hitEntities.removeIf(entity -> {
            if (entity.method_29504()) {
                comboCount++;
                comboEndsAt = now + config.comboSeconds * 1000L;
                return true;
            }
            return entity.method_31481();
        });
        // Both reads run every tick, so the zone, sections and flight follow what is shown; with
        // no tab, the zone and lists become empty.
        readTab(tabLines(client));
        readFlight(sidebarLines(client));
    }

    /**
     * Only the first matching check acts, in the order combo, expiry, ability used, ability ready.
     */
    public void handleMessage(String message) {
        String text = strip(message).trim();
        long now = class_156.method_658();
        Matcher combo = COMBO.matcher(text);
        if (combo.find()) {
            comboCount = Integer.parseInt(combo.group(1));
            comboEndsAt = now + config.comboSeconds * 1000L;
        } else if (text.startsWith("Your Kill Combo has expired!")) {
            comboCount = 0;
        } else if (ABILITY_USED.matcher(text).find()) {
            // Both deadlines start now, so the cooldown counts from the use. With 30 s active and
            // 60 s cooldown, 30 s of cooldown are left once the active time ends.
            minerActiveEndsAt = now + config.minerDurationSeconds * 1000L;
            minerCooldownEndsAt = now + config.minerCooldownSeconds * 1000L;
        } else if (ABILITY_READY.matcher(text).find()) {
            minerCooldownEndsAt = now;
        }
    }

    /** Reads the stats from the action bar; true when it holds the health part. */
    public boolean handleActionBar(String message) {
        // Each part is searched for on its own, and a missing part keeps its old fields, so "999❈
        // Defense" alone changes only statDef.
        String text = strip(message);
        Matcher health = HEALTH.matcher(text);
        boolean hasHealth = health.find();
        if (hasHealth) {
            statHpCurrent = parseNumber(health.group(1));
            statHpMax = parseNumber(health.group(2));
        }
        Matcher defense = DEFENSE.matcher(text);
        if (defense.find()) statDef = parseNumber(defense.group(1));
        Matcher mana = MANA.matcher(text);
        if (mana.find()) {
            statManaCurrent = parseNumber(mana.group(1));
            statManaMax = parseNumber(mana.group(2));
        }
        return hasHealth;
    }

    private static int parseNumber(String digits) {
        // "1,234" becomes 1234; digits beyond int range make Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(digits.replace(",", ""));
    }

    public void trackHit(class_1297 entity, class_310 client) {
        // Because hitEntities is a set, repeated hits on one living entity make only one pending
        // kill; other entities are ignored.
        if (entity instanceof class_1309 living) hitEntities.add(living);
    }

    // ============================================================
    // Tab list and sidebar
    // ============================================================

    /** The tab's lines in the order the tab shows them: by team name. */
    private static List<String> tabLines(class_310 client) {
        class_634 handler = client.method_1562();
        // With no method_1562 handler the list is empty, which readTab turns into an empty zone
        // and no sections.
        if (handler == null) return List.of();
        // Entries with no method_2971 text are skipped. A null method_2955 sorts as "", ahead of
        // any other name, and the stable sort keeps list order among equal names.
        return handler.method_2880().stream()
                .filter(entry -> entry.method_2971() != null)
                .sorted(Comparator.comparing((class_640 entry) -> entry.method_2955() == null ? "" : entry.method_2955().method_1197()))
                .map(entry -> strip(entry.method_2971().getString()))
                .toList();
    }

    /**
     * Fills locals and assigns all five fields only after the loop, so each call replaces the
     * whole tab state from one pass.
     */
    private void readTab(List<String> lines) {
        String zone = "";
        List<Commission> comms = new ArrayList<>();
        List<PowderEntry> pows = new ArrayList<>();
        boolean hasComms = false;
        boolean hasPowders = false;
        // 0 outside a section, 1 in the commissions, 2 in the powders.
        int section = 0;
        for (String line : lines) {
            int colon = line.indexOf(':');
            // A line stays in the open section only if it starts with a space, is not blank and
            // has a colon: " Goblin Slayer: 45%" gives "Goblin Slayer" and "45%". Any other line
            // closes the section and is then tested as a header, so an "Area:" line right after
            // the powders both ends them and sets the zone.
            if (section != 0 && line.startsWith(" ") && !line.isBlank() && colon > 0) {
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (section == 1) comms.add(new Commission(name, value, value.equals("DONE")));
                else pows.add(new PowderEntry(name, value));
                continue;
            }
            section = 0;
            String trimmed = line.trim();
            if (trimmed.equals("Commissions:")) {
                section = 1;
                hasComms = true;
            } else if (trimmed.equals("Powders:")) {
                section = 2;
                hasPowders = true;
            } else if (trimmed.startsWith("Area:")) {
                zone = trimmed.substring("Area:".length()).trim();
            }
        }
        currentZone = zone;
        commissions = comms;
        powders = pows;
        tabHasCommissions = hasComms;
        tabHasPowders = hasPowders;
    }

    private static class_266 sidebarObjective(class_310 client) {
        // Null when client.field_1687 is null or its scoreboard has no objective for
        // class_8646.field_45157.
        return client.field_1687 == null ? null : client.field_1687.method_8428().method_1189(class_8646.field_45157);
    }

    /** The sidebar's visible lines, highest score first. */
    private static List<String> sidebarLines(class_310 client) {
        class_266 objective = sidebarObjective(client);
        if (objective == null) return List.of();
        class_269 scoreboard = client.field_1687.method_8428();
        // Drops entries whose method_55385 is true and sorts the rest by comp_2128, highest first.
        // Each line is the class_268.method_1142 text built from scoreboard.method_1164(comp_2127)
        // and method_55387, with formatting stripped.
        return scoreboard.method_1184(objective).stream()
                .filter(entry -> !entry.method_55385())
                .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed())
                .map(entry -> strip(class_268.method_1142(scoreboard.method_1164(entry.comp_2127()), entry.method_55387()).getString()))
                .toList();
    }

    /**
     * The first prefixed line wins, and the total keeps the largest remaining time: "1:02:03" then
     * "45s" gives 45000 ms left of 3723000 ms.
     */
    private void readFlight(List<String> lines) {
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith(FLIGHT_PREFIX)) {
                flightRemainingMs = parseDuration(trimmed.substring(FLIGHT_PREFIX.length()).trim());
                flightTotalMs = Math.max(flightTotalMs, flightRemainingMs);
                return;
            }
        }
        // No flight line, or no sidebar, resets both, so the next flight starts with a fresh
        // total.
        flightRemainingMs = 0L;
        flightTotalMs = 0L;
    }

    private static long parseDuration(String time) {
        Matcher clock = CLOCK_TIME.matcher(time);
        // matches needs the whole text to be a clock. For "12:34" the optional hours group backs
        // off, giving 0 h 12 min 34 s, or 754000 ms; "1:02:03" gives ((1*60+2)*60+3)*1000 =
        // 3723000.
        if (clock.matches()) {
            long hours = clock.group(1) == null ? 0 : Long.parseLong(clock.group(1));
            return ((hours * 60 + Long.parseLong(clock.group(2))) * 60 + Long.parseLong(clock.group(3))) * 1000L;
        }
        long seconds = 0L;
        // Otherwise each number-unit pair is added, in any order: "1h 2m 3s" is 3600+120+3 = 3723
        // s. Text in neither form returns 0.
        Matcher units = UNIT_TIME.matcher(time);
        while (units.find()) {
            long value = Long.parseLong(units.group(1));
            seconds += switch (units.group(2)) {
                case "h" -> value * 3600;
                case "m" -> value * 60;
                default -> value;
            };
        }
        return seconds * 1000L;
    }

    // ============================================================
    // Debug commands
    // ============================================================

    private static void send(class_310 client, String line) {
        client.field_1724.method_7353(class_2561.method_43470("[HUD] " + line), false);
    }

    public void dumpSidebarDebug(class_310 client) {
        if (client.field_1724 == null) return;
        class_266 objective = sidebarObjective(client);
        if (objective == null) {
            send(client, "No sidebar.");
            return;
        }
        List<String> lines = sidebarLines(client);
        // Reparses the flight so the printed numbers match the lines just shown, without waiting
        // for a tick.
        readFlight(lines);
        send(client, "Sidebar: " + strip(objective.method_1114().getString()) + " (" + lines.size() + " lines)");
        for (String line : lines) send(client, "  '" + line + "'");
        send(client, "Flight: " + flightRemainingMs + " ms left of " + flightTotalMs + " ms");
    }

    public void dumpTabDebug(class_310 client) {
        if (client.field_1724 == null) return;
        List<String> lines = tabLines(client);
        // An empty tab is not read, so the zone and lists stay as the last tick left them.
        if (lines.isEmpty()) {
            send(client, "No tab list.");
            return;
        }
        readTab(lines);
        send(client, "Tab (" + lines.size() + " lines):");
        for (String line : lines) send(client, "  '" + line + "'");
        send(client, "Zone: '" + currentZone + "'  commissions=" + commissions.size() + "  powders=" + powders.size());
    }

    // ============================================================
    // State
    // ============================================================

    public boolean shouldRender() {
        return config.enabled && (!config.hypixelOnly || isOnHypixel()) && (!config.miningZoneOnly || isInMiningZone());
    }

    private static boolean isOnHypixel() {
        // Reads class_310.method_1551 rather than a passed client. A null server or a null
        // field_3761 gives false, and the lower-cased substring test accepts "MC.HYPIXEL.NET".
        class_642 server = class_310.method_1551().method_1558();
        return server != null && server.field_3761 != null
                && server.field_3761.toLowerCase(Locale.ROOT).contains("hypixel.net");
    }

    public String getCurrentZone() { return currentZone; }

    public boolean isInMiningZone() { return MINING_ZONES.contains(currentZone); }

    public boolean tabHasCommissions() { return tabHasCommissions; }

    public boolean tabHasPowders() { return tabHasPowders; }

    public List<Commission> getCommissions() { return commissions; }

    public List<PowderEntry> getPowders() { return powders; }

    /** The combo counts only while its window is open. */
    public int getComboCount() { return getComboRemainingMs() > 0 ? comboCount : 0; }

    public long getComboRemainingMs() {
        // A zero count reports 0 whatever the deadline; otherwise it reports the time left,
        // clamped at 0.
        return comboCount > 0 ? Math.max(0L, comboEndsAt - class_156.method_658()) : 0L;
    }

    public long getMinerActiveRemainingMs() { return Math.max(0L, minerActiveEndsAt - class_156.method_658()); }

    public long getMinerCooldownRemainingMs() { return Math.max(0L, minerCooldownEndsAt - class_156.method_658()); }

    public long getFlightRemainingMs() { return flightRemainingMs; }

    public long getFlightTotalMs() { return flightTotalMs; }

    public int getStatHpCurrent() { return statHpCurrent; }

    public int getStatHpMax() { return statHpMax; }

    public int getStatDef() { return statDef; }

    public int getStatManaCurrent() { return statManaCurrent; }

    public int getStatManaMax() { return statManaMax; }
}
