// Stand-in for Minecraft's class_327 (TextRenderer): every character is 6 pixels wide,
// formatting codes take none.
package net.minecraft;

public class class_327 {
    /** getWidth */
    public int method_1727(String text) {
        return text.replaceAll("\u00A7.", "").length() * 6;
    }
}
