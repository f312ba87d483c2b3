/*
 * Builds a two-column settings screen that edits a SkyblockHudConfig in place: toggles and sliders
 * write into config fields as soon as they change, and the config is saved by Done, Reset Position
 * or method_25419. Each column widget goes through addWidget, which records its unscrolled y in
 * baseY. applyScroll subtracts scrollOffset from those stored values and hides widgets outside the
 * band between CONTENT_TOP and the footer. method_25426 derives maxScroll from the taller column,
 * the wheel handler keeps scrollOffset within it, and method_25394 clips the columns and then
 * draws the fixed footer, title and scrollbar.
 */
package com.example.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Settings screen built from vanilla buttons and sliders.
 *
 * Options are grouped into two columns:
 * - Left: general toggles (enabled, Hypixel only, HUD sections, mining zone
 *   filter, item rarity colors).
 * - Right: sliders for opacity, timer durations, HUD scale and block sizes.
 *
 * If the column contents grow taller than the area between the title and the
 * footer, the mouse wheel scrolls every column widget by moving it and hiding
 * the ones outside the visible area.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudSettingsScreen extends class_437 {
    /**
     * Screen that Done and method_25419 switch back to after saving.
     */
    private final class_437 parent;
    private final SkyblockHudConfig config;

    private static final int COL_W = 150;
    private static final int COL_GAP = 20;
    private static final int BTN_H = 20;
    private static final int SPACING = BTN_H + 4;
    private static final int HEADER_COLOR = 0xFF8888CC;

    private static final int TITLE_Y = 20;
    private static final int CONTENT_TOP = 36;
    private static final int FOOTER_H = 34;

    private int leftX, rightX;
    private int footerY;
    private class_4185 resetButton, doneButton;

    private final List<class_339> scrollableWidgets = new ArrayList<>();
    /**
     * Unscrolled y of each column widget, so every scroll step recomputes positions from the base
     * instead of shifting them by a delta.
     */
    private final Map<class_339, Integer> baseY = new HashMap<>();
    private int headerBaseY;
    /**
     * Pixels the columns are moved up. It persists across rebuilds and is clamped again to the new
     * maxScroll in method_25426.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    /**
     * Bottom of the taller column, kept for the scrollbar's proportion in method_25394.
     */
    private int contentBottom;

    public SkyblockHudSettingsScreen(class_437 parent, SkyblockHudConfig config) {
        super(class_2561.method_43470("SkyBlock HUD Settings"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void method_25426() {
        // Both collections are emptied first so widgets from an earlier build are not moved or
        // hidden again when the layout is rebuilt.
        scrollableWidgets.clear();
        baseY.clear();

        int cx = this.field_22789 / 2;
        int totalWidth = COL_W * 2 + COL_GAP;
        // Centres both columns as one block. With a width of 320, cx is 160, leftX is 0 and rightX
        // is 170.
        this.leftX = cx - totalWidth / 2;
        this.rightX = leftX + COL_W + COL_GAP;
        // The footer row starts 26 px above the bottom, so a height of 240 puts it at 214.
        this.footerY = this.field_22790 - FOOTER_H + 8;

        headerBaseY = CONTENT_TOP + 12;

        // Headers sit at 48, and the first widget of each column starts one row lower at 72.
        int leftCursor = headerBaseY + SPACING;
        int rightCursor = headerBaseY + SPACING;

        // --- General (left column) ---
        leftCursor = addToggle("HUD Enabled", config.enabled, leftX, leftCursor, v -> config.enabled = v);
        leftCursor = addToggle("Hypixel Only", config.hypixelOnly, leftX, leftCursor, v -> config.hypixelOnly = v);
        leftCursor = addToggle("Hide Inactive Timers", config.hideInactiveTimers, leftX, leftCursor, v -> config.hideInactiveTimers = v);
        leftCursor = addToggle("Show Title", config.showTitle, leftX, leftCursor, v -> config.showTitle = v);
        leftCursor = addToggle("Show Commissions", config.showCommissions, leftX, leftCursor, v -> config.showCommissions = v);
        leftCursor = addToggle("Show Powders", config.showPowders, leftX, leftCursor, v -> config.showPowders = v);
        leftCursor = addToggle("Show Stats Bar", config.showStatsBar, leftX, leftCursor, v -> config.showStatsBar = v);
        leftCursor = addToggle("Mining Zone Only", config.miningZoneOnly, leftX, leftCursor, v -> config.miningZoneOnly = v);
        leftCursor = addToggle("Item Rarity Colors", config.showItemRarityBackground, leftX, leftCursor, v -> config.showItemRarityBackground = v);

        // --- Timers / durations (right column) ---
        rightCursor = addWidget(new AlphaSlider(rightX, rightCursor, COL_W, BTN_H, config), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Combo Duration", 1, 30, config.comboSeconds, val -> config.comboSeconds = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Miner Active Secs", 5, 120, config.minerDurationSeconds, val -> config.minerDurationSeconds = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Miner Cooldown Secs", 10, 300, config.minerCooldownSeconds, val -> config.minerCooldownSeconds = val), rightCursor);
        rightCursor = addWidget(new ScaleSlider(rightX, rightCursor, COL_W, BTN_H, config), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Timers Width", 80, 400, config.timersWidth, " px", false, val -> config.timersWidth = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Commissions Width", 80, 400, config.commissionsWidth, " px", false, val -> config.commissionsWidth = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Commissions Height", 0, 300, config.commissionsHeight, " px", true, val -> config.commissionsHeight = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Powders Width", 80, 400, config.powdersWidth, " px", false, val -> config.powdersWidth = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Powders Height", 0, 300, config.powdersHeight, " px", true, val -> config.powdersHeight = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Stats Width", 80, 400, config.statsBarWidth, " px", false, val -> config.statsBarWidth = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Stats Height", 0, 300, config.statsBarHeight, " px", true, val -> config.statsBarHeight = val), rightCursor);
        rightCursor = addWidget(new IntSlider(rightX, rightCursor, COL_W, BTN_H, "Rarity BG Opacity", 0, 255, config.itemRarityAlpha, "", false, val -> config.itemRarityAlpha = val), rightCursor);

        // The taller column decides the scroll range. With a screen height of 240, the right
        // column ends at 72 + 13*24 = 384, the visible height is 170 and maxScroll is 384 - 36 -
        // 170 = 178.
        contentBottom = Math.max(leftCursor, rightCursor);
        int visibleHeight = this.field_22790 - CONTENT_TOP - FOOTER_H;
        maxScroll = Math.max(0, contentBottom - CONTENT_TOP - visibleHeight);
        // Without this clamp, a rebuild at a taller size or with less content could keep an offset
        // beyond the new range.
        scrollOffset = Math.min(scrollOffset, maxScroll);

        // --- Footer (fixed, not part of the scrollable list) ---
        this.resetButton = this.method_25429(class_4185.method_46430(class_2561.method_43470("Reset Position"), btn -> {
            // The Reset Position values are written directly and saved at once, before the rebuild
            // reads them into the sliders.
            config.x = 4;
            config.y = 4;
            config.timersWidth = 165;
            config.commissionsWidth = 165;
            config.powdersWidth = 110;
            config.statsBarWidth = 165;
            config.timersHeight = 0;
            config.commissionsHeight = 0;
            config.powdersHeight = 0;
            config.statsBarHeight = 0;
            config.statsBarX = 4;
            config.statsBarY = 320;
            config.save();
            // Rebuilt so the sliders show the reset values.
            this.method_25423(this.field_22787, this.field_22789, this.field_22790);
        }).method_46434(leftX, footerY, COL_W, BTN_H).method_46431());

        // Footer buttons are added with method_25429 rather than addWidget, so applyScroll never
        // moves or hides them.
        this.doneButton = this.method_25429(class_4185.method_46430(class_2561.method_43470("Done"), btn -> {
            config.save();
            this.field_22787.method_1507(this.parent);
        }).method_46434(rightX, footerY, COL_W, BTN_H).method_46431());

        applyScroll();
    }

    private int addToggle(String label, boolean initial, int x, int y, Consumer<Boolean> setter) {
        // The current value is kept in an array so the click handler can flip it.
        boolean[] state = {initial};
        class_4185 button = class_4185.method_46430(toggleText(label, state[0]), btn -> {
            state[0] = !state[0];
            setter.accept(state[0]);
            // The label is rebuilt after each flip so it always matches the value just passed to
            // the setter.
            btn.method_25355(toggleText(label, state[0]));
        }).method_46434(x, y, COL_W, BTN_H).method_46431();
        return addWidget(button, y);
    }

    private int addWidget(class_339 widget, int y) {
        method_37063(widget);
        scrollableWidgets.add(widget);
        baseY.put(widget, y);
        // Returns the y of the next row, which lets callers chain placements one SPACING (24 px)
        // apart.
        return y + SPACING;
    }

    /** Moves/hides the scrollable widgets according to {@link #scrollOffset}. */
    private void applyScroll() {
        int visibleTop = CONTENT_TOP;
        int visibleBottom = this.field_22790 - FOOTER_H;
        for (class_339 widget : scrollableWidgets) {
            int y = baseY.get(widget) - scrollOffset;
            widget.method_46419(y);
            // A widget counts as visible while any part overlaps the band. With CONTENT_TOP at 36,
            // a widget at y 20 still shows because 20 + 20 >= 36, and the clip in method_25394
            // cuts off its top.
            boolean visible = y + BTN_H >= visibleTop && y <= visibleBottom;
            // Both flags take the same result, so a widget scrolled out of the band is hidden
            // along with it rather than only drawn off-screen.
            widget.field_22763 = visible;
            widget.field_22764 = visible;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Returning false when nothing overflows lets the wheel event go on to other handlers.
        if (maxScroll <= 0) return false;
        // One wheel notch moves one row. From offset 10, a verticalAmount of -1 gives 34, and a
        // positive amount scrolls back toward 0.
        scrollOffset -= (int) (verticalAmount * SPACING);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
        applyScroll();
        return true;
    }

    private static class_2561 toggleText(String label, boolean value) {
        // Uses the section-sign formatting codes to colour ON green and OFF red.
        return class_2561.method_43470(label + ": " + (value ? "\u00A7aON" : "\u00A7cOFF"));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Column headers and widgets are clipped to the area between the title and the footer.
        ctx.method_44379(0, CONTENT_TOP, this.field_22789, this.field_22790 - FOOTER_H);
        // Headers are drawn 12 px above the first widget row and shifted by scrollOffset like the
        // widgets, so they scroll away together.
        ctx.method_51439(this.field_22793, class_2561.method_43470("General"),
                leftX, headerBaseY + SPACING - 12 - scrollOffset, HEADER_COLOR, false);
        ctx.method_51439(this.field_22793, class_2561.method_43470("Timers"),
                rightX, headerBaseY + SPACING - 12 - scrollOffset, HEADER_COLOR, false);
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_44380();
        // The footer buttons stand below the clip, so they are drawn outside it.
        resetButton.method_25394(ctx, mouseX, mouseY, delta);
        doneButton.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, TITLE_Y, 0xFFFFDD44);

        // Visual scrollbar on the right edge when the content overflows
        if (maxScroll > 0) {
            int trackX = this.field_22789 - 8;
            int trackTop = CONTENT_TOP;
            int trackHeight = this.field_22790 - FOOTER_H - CONTENT_TOP;
            ctx.method_25294(trackX, trackTop, trackX + 4, trackTop + trackHeight, 0x40FFFFFF);
            int visibleHeight = this.field_22790 - CONTENT_TOP - FOOTER_H;
            int totalHeight = contentBottom - CONTENT_TOP;
            // Long arithmetic keeps the product from overflowing int. totalHeight is nonzero here
            // because maxScroll > 0 requires it to exceed visibleHeight. Example: 170*170/348 =
            // 83.
            int thumbHeight = Math.max(16, (int) ((long) trackHeight * visibleHeight / totalHeight));
            // The thumb travels over the track minus its own height. In the 240-high example,
            // offset 89 of 178 gives 36 + 87*89/178 = 79, and offset 178 puts the thumb bottom at
            // 206, the track's end.
            int thumbY = trackTop + (int) ((long) (trackHeight - thumbHeight) * scrollOffset / maxScroll);
            ctx.method_25294(trackX, thumbY, trackX + 4, thumbY + thumbHeight, 0xA0FFDD44);
        }
    }

    @Override
    public void method_25419() {
        // Saves and returns to the parent exactly as Done does, so edits are not lost when the
        // screen is closed this way.
        config.save();
        this.field_22787.method_1507(this.parent);
    }

    /** Background opacity slider (0-255). */
    @Environment(EnvType.CLIENT)
    private static class AlphaSlider extends class_357 {
        private final SkyblockHudConfig config;

        AlphaSlider(int x, int y, int width, int height, SkyblockHudConfig config) {
            // The starting slider position is the stored alpha over 255. The label starts empty
            // and is filled by the method_25346 call below.
            super(x, y, width, height, class_2561.method_43470(""), config.backgroundAlpha / 255.0);
            this.config = config;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Truncates rather than rounds, so a slider value of 0.5 shows and stores 127.
            this.method_25355(class_2561.method_43470("BG Opacity: " + (int) (field_22753 * 255)));
        }

        @Override
        protected void method_25344() {
            config.backgroundAlpha = (int) (field_22753 * 255);
        }
    }

    /** Global HUD scale slider (0.5x - 2.0x, snapped to steps of 5%). */
    @Environment(EnvType.CLIENT)
    private static class ScaleSlider extends class_357 {
        private static final float MIN = 0.5f;
        private static final float MAX = 2.0f;
        private final SkyblockHudConfig config;

        ScaleSlider(int x, int y, int width, int height, SkyblockHudConfig config) {
            // Maps the stored scale into 0 to 1 over the 1.5 span, so a scale of 1.0 starts the
            // slider at about 0.333.
            super(x, y, width, height, class_2561.method_43470(""), (config.hudScale - MIN) / (MAX - MIN));
            this.config = config;
            method_25346();
        }

        private float currentScale() {
            // A raw scale of 1.237 becomes 24.74 after multiplying by 20, rounds to 25, and ends
            // as 1.25.
            float raw = MIN + (float) field_22753 * (MAX - MIN);
            // Snap to steps of 5% (0.05).
            return Math.round(raw * 20f) / 20f;
        }

        @Override
        protected void method_25346() {
            // The label rounds the already snapped scale, so it shows 125% for 1.25, matching what
            // method_25344 stores.
            int pct = Math.round(currentScale() * 100f);
            this.method_25355(class_2561.method_43470("HUD Size: " + pct + "%"));
        }

        @Override
        protected void method_25344() {
            config.hudScale = currentScale();
        }
    }

    /** Generic integer slider; maps the slider value (0-1) to [min, max]. */
    @Environment(EnvType.CLIENT)
    private static class IntSlider extends class_357 {
        private final String label;
        private final int min, max;
        private final IntSetter setter;
        private final String suffix;
        private final boolean zeroMeansAuto;

        IntSlider(int x, int y, int width, int height, String label, int min, int max, int current, IntSetter setter) {
            // Without an explicit suffix, values are shown as seconds and zero is never labelled
            // Auto.
            this(x, y, width, height, label, min, max, current, "s", false, setter);
        }

        IntSlider(int x, int y, int width, int height, String label, int min, int max, int current, String suffix, boolean zeroMeansAuto, IntSetter setter) {
            // Normalises the current value into the span. Combo Duration at 10 over 1 to 30 starts
            // at 9/29, about 0.310.
            super(x, y, width, height, class_2561.method_43470(""), (current - min) / (double) (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.suffix = suffix;
            this.zeroMeansAuto = zeroMeansAuto;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Rounds back to the nearest integer in [min, max], so 0.310 * 29 rounds to 9 and adds
            // 1 to give 10, the starting value.
            int val = (int) Math.round(field_22753 * (max - min)) + min;
            // Auto can only appear on the height sliders, the only ones built with a minimum of 0
            // and zeroMeansAuto set.
            String valueText = zeroMeansAuto && val == 0 ? "Auto" : val + suffix;
            this.method_25355(class_2561.method_43470(label + ": " + valueText));
        }

        @Override
        protected void method_25344() {
            // Uses the same rounding as the label, so the stored value always equals the number
            // shown.
            setter.set((int) Math.round(field_22753 * (max - min)) + min);
        }
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    interface IntSetter {
        /**
         * Receives the mapped slider value. Each use in this screen writes it into one config
         * field.
         */
        void set(int value);
    }
}
