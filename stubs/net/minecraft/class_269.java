// Stand-in for Minecraft's class_269 (Scoreboard): objectives in display slots, their entries,
// and the teams of score holders.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<class_266, List<class_9011>> entries = new HashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();

    public void setObjective(class_8646 slot, class_266 objective) {
        if (objective == null) slots.remove(slot);
        else slots.put(slot, objective);
    }

    public void addEntry(class_266 objective, class_9011 entry, class_268 team) {
        // Adding the same holder twice keeps both entries here, while Minecraft's scoreboard holds
        // one score for each holder and objective.
        entries.computeIfAbsent(objective, o -> new ArrayList<>()).add(entry);
        if (team != null) teams.put(entry.comp_2127(), team);
    }

    /** getObjectiveForSlot */
    public class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    /** getScoreboardEntries, in no particular order */
    public Collection<class_9011> method_1184(class_266 objective) {
        return entries.getOrDefault(objective, List.of());
    }

    /** getScoreHolderTeam */
    public class_268 method_1164(String owner) {
        return teams.get(owner);
    }
}
