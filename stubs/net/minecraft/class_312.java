// Stand-in for Minecraft's class_312 (Mouse): the cursor in window pixels.
package net.minecraft;

public class class_312 {
    double x;
    double y;

    /** getX */
    public double method_1603() {
        return x;
    }

    /** getY */
    public double method_1604() {
        return y;
    }
}
