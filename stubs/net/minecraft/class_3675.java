// Stand-in for Minecraft's class_3675 (InputUtil).
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /** isKeyPressed(window, GLFW key code) */
    public static boolean method_15987(class_1041 window, int key) {
        return window.keysDown.contains(key);
    }
}
