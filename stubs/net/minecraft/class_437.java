// Stand-in for Minecraft's class_437 (Screen): its widgets, the focused one, keys and mouse
// handed to them, and Escape that closes it. Fabric API's per-screen events start afresh at each
// init, and AFTER_INIT follows each init, as in Fabric API.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEventSet;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private ScreenEventSet fabricEvents = new ScreenEventSet();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 getTitle() {
        return field_22785;
    }

    public ScreenEventSet fabricEvents() {
        return fabricEvents;
    }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        fabricEvents = new ScreenEventSet();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** init */
    protected void method_25426() {
    }

    /** removed */
    public void method_25432() {
        fabricEvents.remove.invoker().onRemove(this);
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawable) {
        children.add(drawable);
        drawables.add(drawable);
        return drawable;
    }

    /** addSelectableChild: clickable, but drawn by the screen itself */
    protected <T extends class_364 & class_6379> T method_25429(T child) {
        children.add(child);
        return child;
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) {
        focus(element);
    }

    private void focus(class_364 element) {
        if (focused != null) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    @Override
    public boolean mouseClicked(class_11909 click) {
        for (class_364 child : List.copyOf(children)) {
            if (child.mouseClicked(click)) {
                focus(child);
                dragging = click.method_74245() == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(class_11909 click) {
        dragging = false;
        return focused != null && focused.mouseReleased(click);
    }

    @Override
    public boolean mouseDragged(class_11909 click) {
        return dragging && focused != null && focused.mouseDragged(click);
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is dropped here, unlike Minecraft, whose screen passes it to the child under
        // the mouse.
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // This stub only forwards to the focused child; Minecraft's screen, when that child
        // declines the key, also moves focus with Tab and the arrow keys.
        return focused != null && focused.method_25404(input);
    }

    @Override
    public boolean charTyped(char chr) {
        return focused != null && focused.charTyped(chr);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
    }
}
