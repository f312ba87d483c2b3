// Stand-in for Minecraft's class_1269 (ActionResult): field_5811 is PASS.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5811 = new class_1269();
}
