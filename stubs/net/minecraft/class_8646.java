// Stand-in for Minecraft's class_8646 (ScoreboardDisplaySlot): field_45157 is SIDEBAR.
package net.minecraft;

public enum class_8646 {
    field_45157
}
