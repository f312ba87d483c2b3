// Stand-in for Minecraft's class_9779 (RenderTickCounter): a fixed render delta of 1.0.
package net.minecraft;

public class class_9779 {
    /** getTickProgress */
    public float method_60637(boolean ignoreFreeze) {
        return 1.0F;
    }
}
