// Stand-in for Minecraft's class_1309 (LivingEntity): dead once its health reaches 0.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health = 20.0F;

    public void setHealth(float health) {
        this.health = health;
    }

    /** isDead */
    public boolean method_29504() {
        return health <= 0.0F;
    }
}
