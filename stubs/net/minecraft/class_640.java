// Stand-in for Minecraft's class_640 (PlayerListEntry): a tab-list line and its team.
package net.minecraft;

public class class_640 {
    private final class_2561 displayName;
    private final class_268 team;

    public class_640(class_2561 displayName, class_268 team) {
        this.displayName = displayName;
        this.team = team;
    }

    /** getDisplayName */
    public class_2561 method_2971() {
        return displayName;
    }

    /** getScoreboardTeam */
    public class_268 method_2955() {
        return team;
    }
}
