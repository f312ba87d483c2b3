// Stand-in for Minecraft's class_364 (Element): input handed to a screen or widget; true when used.
package net.minecraft;

public interface class_364 {
    default boolean mouseClicked(class_11909 click) {
        return false;
    }

    default boolean mouseReleased(class_11909 click) {
        return false;
    }

    default boolean mouseDragged(class_11909 click) {
        return false;
    }

    /** keyPressed */
    default boolean method_25404(class_11908 input) {
        return false;
    }

    default boolean charTyped(char chr) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
