// Stand-in for Minecraft's class_339 (ClickableWidget): a box with a message; a left click
// inside it, while active and visible, reaches onClick.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    private class_2561 message;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setY */
    public void method_46419(int y) {
        this.y = y;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    protected boolean isMouseOver(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(class_11909 click) {
        if (!field_22763 || click.method_74245() != 0 || !isMouseOver(click.comp_4798(), click.comp_4799())) return false;
        // Unlike Minecraft, which plays the button click sound before handling a click, this stub
        // goes straight to onClick.
        onClick(click.comp_4798());
        return true;
    }

    protected abstract void onClick(double mouseX);

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        // Fills a flat rectangle where Minecraft draws its textured widget background.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF404040 : 0xFF202020);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
