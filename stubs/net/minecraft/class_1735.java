// Stand-in for Minecraft's class_1735 (Slot): one inventory index at a position inside its screen.
package net.minecraft;

import java.util.List;

public class class_1735 {
    private final List<class_1799> inventory;
    private final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(List<class_1799> inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getStack */
    public class_1799 method_7677() {
        return inventory.get(index);
    }
}
