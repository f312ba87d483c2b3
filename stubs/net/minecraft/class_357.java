// Stand-in for Minecraft's class_357 (SliderWidget): a click or a drag sets the value (0..1)
// from the mouse, then applies it and updates the message.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();

    @Override
    protected void onClick(double mouseX) {
        double value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
        }
        method_25346();
    }

    @Override
    public boolean mouseDragged(class_11909 click) {
        onClick(click.comp_4798());
        return true;
    }
}
