// Stand-in for Minecraft's class_332 (DrawContext): prints each draw, its position taken through
// the matrix stack; draws wholly outside the scissor rectangle are dropped.
package net.minecraft;

import java.io.PrintStream;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final PrintStream out;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private int[] scissor;

    public class_332(PrintStream out) {
        this.out = out;
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private Vector2f at(float x, float y) {
        return matrices.transformPosition(new Vector2f(x, y));
    }

    private boolean clipped(Vector2f a, Vector2f b) {
        // A draw that is only partly inside the rectangle is printed whole, not cut to it.
        return scissor != null && (b.x <= scissor[0] || b.y <= scissor[1] || a.x >= scissor[2] || a.y >= scissor[3]);
    }

    /** fill */
    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        Vector2f a = at(Math.min(x0, x1), Math.min(y0, y1));
        Vector2f b = at(Math.max(x0, x1), Math.max(y0, y1));
        if (clipped(a, b)) return;
        out.printf("fill %d %d %d %d #%08X%n", Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color);
    }

    /** drawText(textRenderer, text, x, y, color, shadow) */
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        Vector2f a = at(x, y);
        if (clipped(a, at(x + font.method_1727(text.getString()), y + 9))) return;
        out.printf("text %d %d #%08X %s%n", Math.round(a.x), Math.round(a.y), color, text.getString());
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.method_1727(text.getString()) / 2, y, color, true);
    }

    /** enableScissor */
    public void method_44379(int x0, int y0, int x1, int y1) {
        // Enabling replaces any earlier rectangle and disabling clears it, while Minecraft keeps a
        // stack that intersects nested rectangles and restores the outer one.
        scissor = new int[] {x0, y0, x1, y1};
    }

    /** disableScissor */
    public void method_44380() {
        scissor = null;
    }
}
