// Stand-in for Minecraft's class_1297 (Entity).
package net.minecraft;

public class class_1297 {
    private boolean removed;

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    public void remove() {
        removed = true;
    }
}
