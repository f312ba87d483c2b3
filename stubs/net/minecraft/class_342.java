// Stand-in for Minecraft's class_342 (TextFieldWidget): typed characters go to the end, up to
// the maximum length; Backspace takes the last one.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private boolean focused;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void onClick(double mouseX) {
    }

    @Override
    public boolean charTyped(char chr) {
        // Minecraft's field also rejects the section sign and DEL (127); this stub accepts any
        // character from space upward.
        if (!focused || chr < ' ' || text.length() >= maxLength) return false;
        text += chr;
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Backspace only trims the end here; Minecraft's field edits at its cursor and also
        // handles selection, Delete and the arrow keys.
        if (!focused || input.comp_4795() != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        boolean empty = text.isEmpty() && placeholder != null;
        context.method_51439(class_310.method_1551().field_1772, empty ? placeholder : class_2561.method_43470(text),
                x + 4, y + (height - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0, true);
    }
}
