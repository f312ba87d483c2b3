// Stand-in for Minecraft's class_1041 (Window): 854x480 pixels at scale factor 2, and the keys
// held down.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    public final Set<Integer> keysDown = new HashSet<>();

    /** getScaleFactor */
    public double method_4495() {
        return 2.0;
    }

    public int getScaledWidth() {
        return (int) (WIDTH / method_4495());
    }

    public int getScaledHeight() {
        return (int) (HEIGHT / method_4495());
    }
}
