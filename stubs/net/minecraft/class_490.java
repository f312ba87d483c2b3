// Stand-in for Minecraft's class_490 (InventoryScreen): the player's 36 slots in their usual
// places (main inventory rows from y 84, hotbar at y 142).
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_746 player) {
        super(new class_1703(), class_2561.method_43470("Inventory"));
        for (int i = 0; i < 36; i++) {
            int x = 8 + (i % 9) * 18;
            int y = i < 9 ? 142 : 84 + (i / 9 - 1) * 18;
            field_2797.field_7761.add(new class_1735(player.inventory, i, x, y));
        }
    }
}
