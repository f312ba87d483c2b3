/*
 * Draws up to four HUD panels each frame: stats, timers, commissions and powders. Layout comes
 * from SkyblockHudConfig and data from SkyblockHudTimers. render works out which panels should
 * show, then wraps each panel's draw in renderScaled so config.hudScale scales it about its own
 * top-left anchor. The timers, commissions and powders panels keep per-instance height, alpha and
 * slide-offset fields that ease toward their targets on every frame, so one renderer instance must
 * be reused across frames for the animation to work. The public width and height getters report
 * the same sizes the draw code uses.
 */
package com.example.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Four-panel HUD.
 * <ul>
 *   <li>Bar 1 — SkyBlock Timers (auto height)</li>
 *   <li>Bar 2 — Commissions (independent, drag-resize)</li>
 *   <li>Bar 3 — Powders (independent, drag-resize)</li>
 *   <li>Bar 4 — Stats (independent, drag-resize)</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudRenderer {

    // ===== Bar 1 geometry =====
    public static final int WIDTH = 165;
    /**
     * Timers, commissions and stats panels share this spacing: PADDING above the title and below
     * the last row, TITLE_H for the title band and ROW_HEIGHT per row. The powders panel has its
     * own smaller set further down.
     */
    private static final int PADDING    = 8;
    private static final int TITLE_H    = 20;
    private static final int ROW_HEIGHT = 18;
    private static final int RADIUS     = 0;
    private static final int BORDER_W   = 1;

    // ===== Colors =====
    private static final int FILL          = 0x88000000;
    /**
     * Panel borders use BORDER_EDIT instead of BORDER while render's editing flag is true.
     */
    private static final int BORDER        = 0xFF67B8FF;
    private static final int BORDER_EDIT   = 0xFFFFC107;
    private static final int TITLE_COLOR   = 0xFFFFFFFF;
    private static final int LABEL         = 0xFFFFFFFF;
    /**
     * Value colours in the timers panel: GOOD for ready or active, WARN for a running cooldown,
     * ALMOST_READY for a cooldown below its urgency fraction, DIM for an inactive timer.
     */
    private static final int GOOD          = 0xFF55FF55;
    private static final int WARN          = 0xFFFFAA00;
    private static final int ALMOST_READY  = 0xFF55FFFF;
    private static final int DIM           = 0xFFAAAAAA;
    private static final int HINT_COLOR    = 0xFFFFC107;
    /**
     * HANDLE_FILL is also the colour of the thin divider under each panel title.
     */
    private static final int HANDLE_SIZE   = 8;
    private static final int HANDLE_FILL   = 0x55FFFFFF;
    private static final int HANDLE_BORDER = 0xFFFFFFFF;

    // ===== Thresholds =====
    private static final float COMBO_URGENT_FRACTION = 0.30f;
    /**
     * Urgency cut-offs are fractions of the configured total. With minerCooldownSeconds = 120, the
     * cooldown row turns urgent once 18 s (0.15 × 120) or less remain. The active row instead uses
     * the fixed 3000 ms.
     */
    private static final float MINER_ALMOST_FRACTION = 0.15f;
    private static final long  MINER_ACTIVE_URGENT_MS = 3_000L;
    /**
     * Urgent rows hide their value every other 300 ms window, which gives a 600 ms blink cycle.
     */
    private static final long  BLINK_PERIOD_MS        = 300L;

    // ===== Anim state =====
    private float animatedHeight = 0f;
    /**
     * Current eased panel heights in pixels. Once both a height and its alpha are near zero, the
     * panel's render method snaps them to 0 and returns early.
     */
    private float animatedCommHeight = 0f;
    private float animatedPowderHeight = 0f;
    /**
     * Fade factors in 0..1. Each eases separately from its height, at a slightly faster rate.
     */
    private float timerAlpha = 0f;
    private float commAlpha = 0f;
    private float powderAlpha = 0f;
    
    // Slide effect state
    private float timerOffset = 0f;
    /**
     * Extra downward shift in pixels. It is set to 20 when a closed panel reopens and then eased
     * back to 0, so the panel slides up into place.
     */
    private float commOffset = 0f;
    private float powderOffset = 0f;

    private int lastTimerRowsCount = 0;
    private int lastCommRowsCount = 0;
    private int lastPowderRowsCount = 0;

    /** Effective widths: the configured width, at least 1. Used by both rendering and the hit-test. */
    public int getTimersWidth() { return Math.max(1, config.timersWidth); }

    public int getCommissionsWidth() { return Math.max(1, config.commissionsWidth); }

    public int getPowdersWidth() { return Math.max(1, config.powdersWidth); }

    public int getStatsBarWidth() { return Math.max(1, config.statsBarWidth); }

    /** Effective heights. {@code 0} means "auto" — the live, animated content height is used. */
    public int getTimersHeight() { return Math.max(0, (int) Math.ceil(animatedHeight)); }

    /**
     * A positive configured height wins, clamped to at least 1. Otherwise the eased height from
     * renderCommissions is reported, so a hit-test follows the panel as it grows and shrinks.
     */
    public int getCommissionsHeight() {
        return config.commissionsHeight > 0
            ? Math.max(1, config.commissionsHeight)
            : Math.max(0, (int) Math.ceil(animatedCommHeight));
    }

    public int getPowdersHeight() {
        return config.powdersHeight > 0
            ? Math.max(1, config.powdersHeight)
            : Math.max(0, (int) Math.ceil(animatedPowderHeight));
    }

    /**
     * There is no animated auto height here: a non-positive setting falls back to the fixed
     * STATS_H of 90.
     */
    public int getStatsBarHeight() {
        return config.statsBarHeight > 0 ? Math.max(1, config.statsBarHeight) : STATS_H;
    }

    private final SkyblockHudConfig config;
    private final SkyblockHudTimers timers;

    public SkyblockHudRenderer(SkyblockHudConfig config, SkyblockHudTimers timers) {
        this.config = config;
        this.timers = timers;
    }

    /**
     * Runs once per frame. delta is what deltaTracker.method_60637(true) returns, and it scales
     * every easing step, so a larger delta moves each animation further per frame.
     */
    public void render(class_332 ctx, class_9779 deltaTracker) {
        class_310 client = class_310.method_1551();
        // Editing mode is on only while client.field_1755 is non-null and
        // SkyblockHudDragController.canDragOn accepts it. It switches borders to BORDER_EDIT and
        // adds the move hint and the resize handles.
        boolean editing = client.field_1755 != null && SkyblockHudDragController.canDragOn(client.field_1755);
        float delta = deltaTracker.method_60637(true);

        if (config.showStatsBar) {
            renderScaled(ctx, config.statsBarX, config.statsBarY,
                () -> renderStatsBar(ctx, client, editing, delta));
        } else {
            // Zeroing the fade factor means that, when the stats panel is switched back on, it
            // fades in from nothing instead of reappearing at its old opacity.
            statsAlpha = 0f;
        }

        // Bar 1 — Timers: always rendered so the panel can fade out gracefully
        // when it should not be shown.
        boolean timersVisible = timers.shouldRender();
        // renderBox is called even when timersVisible is false. It then gets no rows and eases its
        // height and alpha down to zero.
        renderScaled(ctx, config.x, config.y,
            () -> renderBox(ctx, config.x, config.y, getTimersWidth(), editing, delta, timersVisible));

        // Bar 2 — Commissions: optionally only while the tab list shows commissions.
        boolean showComm = timersVisible && config.showCommissions
            && (!config.miningZoneOnly || timers.tabHasCommissions());
        // Commissions and powders both require the timers to be visible. With miningZoneOnly set,
        // each also needs its tab-list check from timers. Each panel is still rendered while
        // hidden, so it can fade out.
        renderScaled(ctx, config.commX, config.commY,
            () -> renderCommissions(ctx, client, editing, delta, showComm));

        // Bar 3 — Powders: optionally only while the tab list shows powders.
        boolean showPow = timersVisible && config.showPowders
            && (!config.miningZoneOnly || timers.tabHasPowders());
        renderScaled(ctx, config.powderX, config.powderY,
            () -> renderPowders(ctx, client, editing, delta, showPow));
    }

    /** Wraps an HUD draw-call pair (anchor x,y) inside a scale matrix around the anchor point. */
    private void renderScaled(class_332 ctx, int anchorX, int anchorY, Runnable drawCall) {
        // Scaling happens about the anchor: translate to (anchorX, anchorY), scale, then translate
        // back, so the anchor stays put and the panel grows right and down from it. A scale within
        // 0.001 of 1 skips the matrix work. The push and pop must stay paired around drawCall, or
        // later panels would inherit this transform.
        float scale = config.hudScale;
        if (Math.abs(scale - 1f) < 0.001f) {
            drawCall.run();
            return;
        }
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(anchorX, anchorY);
        ctx.method_51448().scale(scale, scale);
        ctx.method_51448().translate(-anchorX, -anchorY);
        drawCall.run();
        ctx.method_51448().popMatrix();
    }

    /** Replace the alpha channel of an ARGB color with {@code alpha} (0..1). */
    private int withAlpha(int color, float alpha) {
        // Alpha is clamped first so that it cannot overflow into the top byte. For example, BORDER
        // 0xFF67B8FF with alpha 0.5 gives a = 127 and yields 0x7F67B8FF. The colour's own alpha is
        // replaced, not multiplied.
        alpha = Math.max(0f, Math.min(1f, alpha));
        int a = (int) (alpha * 255f);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** Background opacity from the config as a 0..1 factor. */
    private float bgAlphaFactor() {
        // config.backgroundAlpha is read on a 0..255 scale: 128 gives about 0.502, and values
        // outside that range are clamped.
        return Math.max(0f, Math.min(1f, config.backgroundAlpha / 255f));
    }

    /** Draw a filled rectangle whose alpha channel is replaced by {@code alpha}. */
    private void fillAlpha(class_332 ctx, int x1, int y1, int x2, int y2, int color, float alpha) {
        ctx.method_25294(x1, y1, x2, y2, withAlpha(color, alpha));
    }

    /** Draws text with the given alpha. */
    private void drawTextAlpha(class_332 ctx, class_327 font, class_2561 text, int x, int y, int color, boolean shadow, float alpha) {
        // Text drawn through here fades together with the panel background.
        ctx.method_51439(font, text, x, y, withAlpha(color, alpha), shadow);
    }

    // ============================================================
    // Bar 1: Timers
    // ============================================================

    /**
     * @param visible whether the timers should be shown; when false the panel
     *                has no rows and fades out.
     */
    private void renderBox(class_332 ctx, int x, int y, int width, boolean editing,
                           float delta, boolean visible) {
        // Rows come from buildRows only while the panel is visible. The target height is derived
        // from the row count, and height, alpha and offset all step toward their targets before
        // anything is drawn.
        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;

        List<Row> rows = visible ? buildRows(font) : new ArrayList<>();
        // True during even-numbered 300 ms windows of the wall clock, so every urgent row blinks
        // in step.
        boolean blinkOn = (System.currentTimeMillis() / BLINK_PERIOD_MS) % 2 == 0;

        // Only show title if configured
        int titleH = config.showTitle ? TITLE_H : 0;

        // Target height sums padding, the optional title and the rows: with the title and four
        // rows it is 8 + 20 + 4×18 + 8 = 108. With no title and no rows it is 0, which collapses
        // the panel.
        int targetH = visible && (!rows.isEmpty() || config.showTitle)
            ? PADDING + titleH + rows.size() * ROW_HEIGHT + PADDING
            : 0;

        // Slide effect trigger for timers
        boolean wasClosed = (animatedHeight < 1f && timerAlpha < 0.05f);
        // A panel counts as closed only when both its height and its alpha are near zero. The
        // slide therefore replays on a real reopen, not on every change in row count.
        if (targetH > 0 && wasClosed) {
            timerOffset = 20f; // Slide up 20px
        }

        lastTimerRowsCount = rows.size();

        // Animate height and alpha
        float targetAlpha = targetH > 0 ? 1f : 0f;
        // Exponential easing: each frame closes a share delta×4 of the remaining gap, capped at 1.
        // With delta 0.05 and a target of 108 starting from 0, the first frame reaches 21.6. A
        // delta of 0.25 or more snaps straight to the target.
        animatedHeight += (targetH - animatedHeight) * Math.min(1f, delta * 4.0f);
        timerAlpha     += (targetAlpha - timerAlpha) * Math.min(1f, delta * 5.0f);
        timerOffset    += (0 - timerOffset) * Math.min(1f, delta * 4.0f);
        
        // Snapping to fully closed once both values are negligible stops the easing from drawing a
        // nearly invisible panel indefinitely.
        if (animatedHeight < 0.5f && timerAlpha < 0.01f) {
            animatedHeight = 0f;
            timerAlpha = 0f;
            return;
        }

        int height = Math.max(0, (int) Math.ceil(animatedHeight));
        int contentHeight = Math.max(0, height - (PADDING + titleH + PADDING));
        // Used only to decide when to stop drawing rows. Content height is divided among the rows,
        // with a floor of 12. Example: a height of 60 with the title gives content 60 − 36 = 24,
        // and 24/4 = 6 for four rows, which is raised to 12.
        int currentRowHeight = rows.isEmpty() ? ROW_HEIGHT : Math.max(12, contentHeight / rows.size()); // Minimum scale for tiny sizes

        int border = editing ? BORDER_EDIT : BORDER;

        // Apply slide offset to y
        float panelAlpha = Math.max(0.15f, timerAlpha);
        // panelAlpha never drops below 0.15, so during a fade-out the panel stays faintly visible
        // until the snap-off check removes it.
        int adjustedY = y + (int) timerOffset;

        // Background + border
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + height, FILL, panelAlpha * bgAlphaFactor());
        // The background goes first, then four one-pixel border strips (top, bottom, left, right)
        // over it. Only the background is also scaled by the configured background opacity.
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + BORDER_W, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY + height - BORDER_W, x + width, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY, x + BORDER_W, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x + width - BORDER_W, adjustedY, x + width, adjustedY + height, border, panelAlpha);

        int curY = adjustedY + PADDING;
        if (config.showTitle) {
            drawTextAlpha(ctx, font, class_2561.method_43470("SkyBlock Timers"), x + 10, curY, TITLE_COLOR, true, panelAlpha);
            curY += TITLE_H;
            // The divider is placed 4 px below the title band's start, measured from the panel
            // top.
            int divY = adjustedY + TITLE_H + 4;
            fillAlpha(ctx, x + PADDING, divY, x + width - PADDING, divY + 1, HANDLE_FILL, panelAlpha);
        }

        for (Row r : rows) {
            // Drawing stops at the first row that would overrun the current bottom edge, so rows
            // appear one by one while the height grows. Continuing the height-60 example: rows at
            // y+28 and y+46 fit, but the one at y+64 does not. Rows still advance by ROW_HEIGHT.
            if (curY + currentRowHeight > adjustedY + height) break;
            // Labels always show. The value and progress line of an urgent row are drawn only
            // while blinkOn is true.
            boolean rowVisible = !r.urgent || blinkOn;
            drawTextAlpha(ctx, font, class_2561.method_43470(r.label), x + 10, curY + 4, LABEL, false, panelAlpha);
            if (rowVisible) {
                drawTextAlpha(ctx, font, class_2561.method_43470(r.value), x + r.valueX, curY + 4, r.color, true, panelAlpha);
            }
            // The progress line is one pixel tall, just above the row's bottom, and spans the
            // inner width minus 2 px on each side. With a width of 165 that is 145 px, so a
            // fraction of 0.5 fills 72 px.
            if (r.fraction > 0f && rowVisible) {
                int lineX0 = x + PADDING + 2;
                int lineX1 = x + width - PADDING - 2;
                int lineY  = curY + ROW_HEIGHT - 2;
                int filled = (int) ((lineX1 - lineX0) * r.fraction);
                fillAlpha(ctx, lineX0, lineY, lineX0 + filled, lineY + 1, r.color, panelAlpha);
            }
            curY += ROW_HEIGHT;
        }

        // The timers panel is auto-sized, so it gets only the move hint and no resize handle.
        if (editing) {
            drawTextAlpha(ctx, font, class_2561.method_43470("Hold LMB to move or resize"), x, adjustedY + height + 4, HINT_COLOR, false, panelAlpha);
        }
    }

    // ============================================================
    // Bar 2: Commissions
    // ============================================================

    private static final int COMM_TITLE_COLOR = WARN;
    private static final int COMM_DONE_COLOR = GOOD;
    private static final int COMM_PROG_COLOR = LABEL;
    private static final int COMM_GAP = 6;

    private void renderCommissions(class_332 ctx, class_310 client, boolean editing,
        float delta, boolean visible) {
        // Uses the same easing scheme as the timers panel, plus a fixed-height mode when
        // config.commissionsHeight is positive. A hidden panel gets an empty list, which gives
        // target height 0 and starts the fade-out.
        List<SkyblockHudTimers.Commission> comms = visible ? timers.getCommissions() : new ArrayList<>();
        class_327 font = client.field_1772;
        int x = config.commX;
        int y = config.commY;

        int width = getCommissionsWidth();
        
        // Determine dimensions
        int targetH = comms.isEmpty() ? 0 : PADDING + TITLE_H + comms.size() * ROW_HEIGHT + PADDING;
        // The title is always shown here, so the auto target is 8 + 20 + n×18 + 8; three
        // commissions give 90.
        int currentRowHeight = ROW_HEIGHT;
        int height;

        // if a manual height is set, we override animation but fade visibility
        if (visible && config.commissionsHeight > 0 && !comms.isEmpty()) {
            // Manual height: the size is fixed at once, rows share the content height (at least 12
            // each) and only the alpha eases. Writing the height into animatedCommHeight means a
            // switch back to auto eases from this size, and getCommissionsHeight stays consistent.
            height = Math.max(1, config.commissionsHeight);
            int contentHeight = Math.max(0, height - (PADDING + TITLE_H + PADDING));
            currentRowHeight = Math.max(12, contentHeight / comms.size());
            animatedCommHeight = height;
            commAlpha += (1f - commAlpha) * Math.min(1f, delta * 5.0f);
        } else {
            // Uses the same closed check, slide trigger and easing rates as the timers panel.
            boolean wasClosed = (animatedCommHeight < 1f && commAlpha < 0.05f);
            if (targetH > 0 && wasClosed) {
                commOffset = 20f; // Slide up 20px
            }

            float targetAlpha = targetH > 0 ? 1f : 0f;
            animatedCommHeight += (targetH - animatedCommHeight) * Math.min(1f, delta * 4.0f);
            commAlpha += (targetAlpha - commAlpha) * Math.min(1f, delta * 5.0f);
            commOffset += (0 - commOffset) * Math.min(1f, delta * 4.0f);
            height = Math.max(0, (int) Math.ceil(animatedCommHeight));
        }

        lastCommRowsCount = comms.size();

        if (animatedCommHeight < 0.5f && commAlpha < 0.01f) {
            animatedCommHeight = 0f;
            commAlpha = 0f;
            return;
        }

        int border = editing ? BORDER_EDIT : BORDER;
        float panelAlpha = Math.max(0.15f, commAlpha);
        int adjustedY = y + (int) commOffset;

        // Background + border
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + height, FILL, panelAlpha * bgAlphaFactor());
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + BORDER_W, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY + height - BORDER_W, x + width, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY, x + BORDER_W, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x + width - BORDER_W, adjustedY, x + width, adjustedY + height, border, panelAlpha);

        int curY = adjustedY + PADDING;
        drawTextAlpha(ctx, font, class_2561.method_43470("Commissions"), x + 10, curY, WARN, true, panelAlpha);
        curY += TITLE_H;
        fillAlpha(ctx, x + PADDING, adjustedY + PADDING + TITLE_H - 3, x + width - PADDING, adjustedY + PADDING + TITLE_H - 2, HANDLE_FILL, panelAlpha);

        for (SkyblockHudTimers.Commission comm : comms) {
            if (curY + currentRowHeight > adjustedY + height) break;
            // Truncate the name so we never collide with the progress column.
            String name = comm.name();
            // Room for the name is the panel width minus both paddings, an 8 px gap and the font's
            // method_1727 result for the progress text.
            int maxLabelW = width - PADDING * 2 - 8 - font.method_1727(comm.progress());
            // Characters are dropped from the end one at a time until the name fits or only one
            // remains. If anything was dropped, one more character is replaced by the ellipsis to
            // give it room. Example: a name cut back to "Abcdefgh" is drawn as "Abcdefg…".
            while (font.method_1727(name) > maxLabelW && name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
            if (!name.equals(comm.name())) {
                name = name.substring(0, name.length() - 1) + "…";
            }

            // A finished commission colours its progress text GOOD; the name stays LABEL.
            int color = comm.done() ? GOOD : LABEL;
            // valueX is relative to x and right-aligns the progress text 4 px inside the right
            // padding.
            int valueX = width - PADDING - 4 - font.method_1727(comm.progress());
            
            drawTextAlpha(ctx, font, class_2561.method_43470(name), x + 10, curY + 4, LABEL, false, panelAlpha);
            drawTextAlpha(ctx, font, class_2561.method_43470(comm.progress()), x + valueX, curY + 4, color, true, panelAlpha);

            // Tiny progress bar beneath the row when we can parse a %.
            if (!comm.done()) {
                try {
                    // A bar is drawn only for progress text that is a plain integer once '%' is
                    // removed. "45%" gives 0.45, so at width 165 the 145 px line fills 65 px. Any
                    // other text throws NumberFormatException and is skipped, and a zero fill is
                    // not drawn.
                    int pct = Integer.parseInt(comm.progress().replace("%", ""));
                    float frac = pct / 100f;
                    int lineX0 = x + PADDING + 2;
                    int lineX1 = x + width - PADDING - 2;
                    int lineY  = curY + ROW_HEIGHT - 2;
                    int filled = (int) ((lineX1 - lineX0) * frac);
                    if (filled > 0) {
                        fillAlpha(ctx, lineX0, lineY, lineX0 + filled, lineY + 1, WARN, panelAlpha);
                    }
                } catch (NumberFormatException ignored) {
                    // Not a percentage; no progress bar.
                }
            }
            curY += ROW_HEIGHT;
        }

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            drawTextAlpha(ctx, font, class_2561.method_43470("Hold LMB to move or resize"), x, adjustedY + height + 4, HINT_COLOR, false, panelAlpha);
        }
    }

    // ============================================================
    // Bar 3: Powders
    // ============================================================

    private static final int POWDER_TITLE_COLOR = ALMOST_READY;
    private static final int POWDER_WIDTH = 110;
    public static final int POWDER_W = 110;
    /**
     * The powders panel uses tighter spacing than the other panels: 4 px padding, a 13 px title
     * band and 11 px rows.
     */
    private static final int POWDER_PADDING = 4;
    private static final int POWDER_TITLE_H = 13;
    private static final int POWDER_ROW_HEIGHT = 11;

    private void renderPowders(class_332 ctx, class_310 client, boolean editing,
        float delta, boolean visible) {
        // Mirrors renderCommissions step by step, using the powder constants. Two entries give an
        // auto target of 4 + 13 + 2×11 + 4 = 43.
        List<SkyblockHudTimers.PowderEntry> powders = visible ? timers.getPowders() : new ArrayList<>();
        class_327 font = client.field_1772;
        int x = config.powderX;
        int y = config.powderY;

        int width = getPowdersWidth();
        
        // Determine dimensions
        int targetH = powders.isEmpty() ? 0 : POWDER_PADDING + POWDER_TITLE_H + powders.size() * POWDER_ROW_HEIGHT + POWDER_PADDING;
        int currentRowHeight = POWDER_ROW_HEIGHT;
        int height;

        if (visible && config.powdersHeight > 0 && !powders.isEmpty()) {
            height = Math.max(1, config.powdersHeight);
            int contentHeight = Math.max(0, height - (POWDER_PADDING + POWDER_TITLE_H + POWDER_PADDING));
            // In manual-height mode, powder rows have a floor of 10 px rather than 12.
            currentRowHeight = Math.max(10, contentHeight / powders.size());
            animatedPowderHeight = height;
            powderAlpha += (1f - powderAlpha) * Math.min(1f, delta * 5.0f);
        } else {
            boolean wasClosed = (animatedPowderHeight < 1f && powderAlpha < 0.05f);
            if (targetH > 0 && wasClosed) {
                powderOffset = 20f; // Slide up 20px
            }

            float targetAlpha = targetH > 0 ? 1f : 0f;
            animatedPowderHeight += (targetH - animatedPowderHeight) * Math.min(1f, delta * 4.0f);
            powderAlpha += (targetAlpha - powderAlpha) * Math.min(1f, delta * 5.0f);
            powderOffset += (0 - powderOffset) * Math.min(1f, delta * 4.0f);
            height = Math.max(0, (int) Math.ceil(animatedPowderHeight));
        }

        lastPowderRowsCount = powders.size();

        if (animatedPowderHeight < 0.5f && powderAlpha < 0.01f) {
            animatedPowderHeight = 0f;
            powderAlpha = 0f;
            return;
        }

        int border = editing ? BORDER_EDIT : BORDER;
        float panelAlpha = Math.max(0.15f, powderAlpha);
        int adjustedY = y + (int) powderOffset;

        // Background + border
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + height, FILL, panelAlpha * bgAlphaFactor());
        fillAlpha(ctx, x, adjustedY, x + width, adjustedY + BORDER_W, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY + height - BORDER_W, x + width, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x, adjustedY, x + BORDER_W, adjustedY + height, border, panelAlpha);
        fillAlpha(ctx, x + width - BORDER_W, adjustedY, x + width, adjustedY + height, border, panelAlpha);

        int curY = adjustedY + POWDER_PADDING;
        drawTextAlpha(ctx, font, class_2561.method_43470("Powders"), x + 8, curY, POWDER_TITLE_COLOR, true, panelAlpha);
        curY += POWDER_TITLE_H;
        fillAlpha(ctx, x + 6, adjustedY + POWDER_PADDING + POWDER_TITLE_H - 3, x + width - 6, adjustedY + POWDER_PADDING + POWDER_TITLE_H - 2, HANDLE_FILL, panelAlpha);

        for (SkyblockHudTimers.PowderEntry entry : powders) {
            if (curY + currentRowHeight > adjustedY + height) break;
            // valueX right-aligns the amount 10 px inside the right edge.
            int valueX = width - 10 - font.method_1727(entry.amount());
            drawTextAlpha(ctx, font, class_2561.method_43470(entry.name()), x + 8, curY + 1, LABEL, false, panelAlpha);
            drawTextAlpha(ctx, font, class_2561.method_43470(entry.amount()), x + valueX, curY + 1, GOOD, true, panelAlpha);
            // This loop advances by currentRowHeight, unlike the timers and commissions loops, so
            // a taller manual height spreads the rows apart.
            curY += currentRowHeight;
        }

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            ctx.method_51439(font, class_2561.method_43470("Hold LMB to move or resize"), x, adjustedY + height + 4, HINT_COLOR, false);
        }
    }

    // ============================================================
    // Row building
    // ============================================================

    private List<Row> buildRows(class_327 font) {
        // Builds the timer rows in a fixed order: combo, miner cooldown, miner active, flight.
        // With hideInactiveTimers set, a row is added only while its timer runs (for combo, while
        // the count is positive), so the list can be empty.
        List<Row> rows = new ArrayList<>();
        boolean hide = config.hideInactiveTimers;

        long comboMs  = timers.getComboRemainingMs();
        int  comboCnt = timers.getComboCount();
        long actMs    = timers.getMinerActiveRemainingMs();
        long cdMs     = timers.getMinerCooldownRemainingMs();
        long flightMs = timers.getFlightRemainingMs();
        long flightTot= timers.getFlightTotalMs();

        // Combo
        if (!hide || comboCnt > 0) {
            // The fraction is the remaining share of the configured combo length. comboSeconds 10
            // with 2500 ms left gives 0.25, which is under 0.30, so the row blinks and its colour
            // is lerped WARN→GOOD at 0.25/0.30 ≈ 0.83. A non-positive setting yields a fraction of
            // 0.
            float frac = config.comboSeconds > 0 ? comboMs / (config.comboSeconds * 1000f) : 0f;
            boolean urgent = comboMs > 0 && frac < COMBO_URGENT_FRACTION;
            rows.add(new Row("Combo extend", comboCnt > 0 ? comboCnt + "x " + formatTime(comboMs) : "none",
                comboMs > 0 ? urgencyColor(frac, COMBO_URGENT_FRACTION) : DIM, frac, urgent, getTimersWidth(), font));
        }

        // Miner cooldown
        if (!hide || cdMs > 0) {
            // Cooldown colour: GOOD with "ready" when nothing remains, ALMOST_READY and blinking
            // below 15% of the configured cooldown, and WARN otherwise.
            float frac = config.minerCooldownSeconds > 0 ? cdMs / (config.minerCooldownSeconds * 1000f) : 0f;
            boolean urgent = cdMs > 0 && frac < MINER_ALMOST_FRACTION;
            int color;
            if (cdMs <= 0)        color = GOOD;
            else if (urgent)      color = ALMOST_READY;
            else                  color = WARN;
            rows.add(new Row("Miner ability", cdMs > 0 ? formatTime(cdMs) : "ready",
                color, frac, urgent, getTimersWidth(), font));
        }

        // Miner active
        if (!hide || actMs > 0) {
            float frac = config.minerDurationSeconds > 0 ? actMs / (config.minerDurationSeconds * 1000f) : 0f;
            // The value blinks during the last 3 s of the active window, whatever the configured
            // duration.
            rows.add(new Row("Miner active", actMs > 0 ? formatTime(actMs) : "none",
                actMs > 0 ? GOOD : DIM, frac, actMs > 0 && actMs < MINER_ACTIVE_URGENT_MS, getTimersWidth(), font));
        }

        // Flight
        if (!hide || flightMs > 0) {
            // Flight takes its total from timers rather than config and never blinks. A
            // non-positive total gives a fraction of 0.
            float frac = flightTot > 0 ? (float) flightMs / flightTot : 0f;
            rows.add(new Row("Flight", flightMs > 0 ? formatTime(flightMs) : "none",
                flightMs > 0 ? GOOD : DIM, frac, false, getTimersWidth(), font));
        }

        return rows;
    }

    /**
     * One prepared line of the timers panel: the label, the value text and its colour, the value's
     * x offset from the panel edge, the fraction for the underline, and whether the value blinks.
     */
    @Environment(EnvType.CLIENT)
    private static class Row {
        final String label;
        final String value;
        final int color;
        final int valueX;
        final float fraction;
        final boolean urgent;

        Row(String label, String value, int color, float fraction, boolean urgent, int width, class_327 font) {
            this.label = label;
            this.value = value;
            this.color = color;
            this.fraction = fraction;
            this.urgent = urgent;
            // The offset is fixed at construction from the width passed in: width − 8 − 4 − the
            // font's method_1727 result for the value, which puts the value 4 px inside the right
            // padding.
            this.valueX = width - PADDING - 4 - font.method_1727(value);
        }
    }

    // ============================================================
    // Drawing helpers
    // ============================================================

    /** Filled rectangle with rounded corners. */
    private static void fillRounded(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        // Draws one horizontal line per pixel row, each shrunk by cornerInset on both sides. The
        // radius is clamped to half the smaller side so the top and bottom arcs cannot overlap.
        if (w <= 0 || h <= 0) return;
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        for (int py = 0; py < h; py++) {
            int inset = cornerInset(py, h, r);
            int x0 = x + inset;
            int x1 = x + w - inset;
            if (x1 > x0) {
                ctx.method_25294(x0, y + py, x1, y + py + 1, color);
            }
        }
    }

    /** Per-row inset (in pixels) to carve the corner arcs out of a filled rectangle. */
    private static int cornerInset(int py, int h, int r) {
        // Rows at least r away from both the top and the bottom get no inset. Otherwise the inset
        // is r minus the circle's half-width at that row. For r = 4: row 0 gives dy 4, dx 0, inset
        // 4; row 2 gives dy 2, dx √12 ≈ 3.46, inset round(0.54) = 1.
        if (r <= 0) return 0;
        int distFromEdge = Math.min(py, h - 1 - py);
        if (distFromEdge >= r) return 0;
        double dy = r - distFromEdge;
        double dx = Math.sqrt(Math.max(0, r * r - dy * dy));
        return (int) Math.round(r - dx);
    }

    /**
     * Interpolates each of the four 8-bit channels separately and truncates the result. t is
     * clamped to 0..1, so t = 0 returns a and t = 1 returns b.
     */
    private static int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int aA = (a >> 24) & 0xFF, aR = (a >> 16) & 0xFF, aG = (a >> 8) & 0xFF, aB = a & 0xFF;
        int bA = (b >> 24) & 0xFF, bR = (b >> 16) & 0xFF, bG = (b >> 8) & 0xFF, bB = b & 0xFF;
        int rA = (int) (aA + (bA - aA) * t);
        int rR = (int) (aR + (bR - aR) * t);
        int rG = (int) (aG + (bG - aG) * t);
        int rB = (int) (aB + (bB - aB) * t);
        return (rA << 24) | (rR << 16) | (rG << 8) | rB;
    }

    /**
     * At or above the threshold the colour is plain GOOD. Below it, the colour slides from WARN at
     * fraction 0 to GOOD at the threshold.
     */
    private static int urgencyColor(float fraction, float threshold) {
        if (fraction >= threshold) return GOOD;
        return lerpColor(WARN, GOOD, fraction / threshold);
    }

    /**
     * From one minute up, the result is minutes and zero-padded seconds; below that, seconds with
     * one truncated tenth. 75 400 ms gives "1m15s", 4 350 ms gives "4.3s", and zero or negative
     * gives "0s".
     */
    private static String formatTime(long ms) {
        if (ms <= 0) return "0s";
        long sec = ms / 1000L;
        if (sec >= 60L) return (sec / 60L) + "m" + String.format("%02d", sec % 60L) + "s";
        return sec + "." + ((ms % 1000L) / 100L) + "s";
    }

    // ============================================================
    // Bar 4: Stats (HP / DEF / Mana)
    // ============================================================

    /** Bar-4 palette. */
    private static final int STATS_H = 90;               // Default height
    private static final int STATS_TITLE_COLOR = ALMOST_READY;
    private static final int STATS_HP_COLOR    = 0xFFFF5555;
    private static final int STATS_DEF_COLOR   = GOOD;
    private static final int STATS_MANA_COLOR  = ALMOST_READY;
    /**
     * Track colours, drawn under each stat bar before its foreground fill.
     */
    private static final int STATS_HP_BG       = 0x77440000;
    private static final int STATS_DEF_BG      = 0x77003300;
    private static final int STATS_MANA_BG     = 0x77004444;

    /**
     * Both getters ignore client and return the configured position.
     */
    public int getStatsBarX(class_310 client) { return config.statsBarX; }

    public int getStatsBarY(class_310 client) { return config.statsBarY; }

    // Animated stats for smooth interpolation
    private float smoothHp = -1;
    /**
     * The smoothed values use -1 to mean "not seeded". The first visible frame copies the live
     * value, so bars do not sweep up from zero.
     */
    private float smoothDef = -1;
    private float smoothMana = -1;
    private float statsAlpha = 0f;

    private void renderStatsBar(class_332 ctx, class_310 client, boolean editing, float delta) {
        int hpCur   = timers.getStatHpCurrent();
        int hpMax   = timers.getStatHpMax();
        int defCur  = timers.getStatDef();
        int manaCur = timers.getStatManaCurrent();
        int manaMax = timers.getStatManaMax();

        // Data counts as present when current health, defense or current mana is non-zero. The
        // maxima are not checked.
        boolean hasData = hpCur != 0 || defCur != 0 || manaCur != 0;
        statsAlpha += ((hasData ? 1f : 0f) - statsAlpha) * Math.min(1f, delta * 5.0f);

        // Once the panel has faded out, the smoothed values are reset only if the data is really
        // gone.
        if (statsAlpha <= 0.01f) {
            if (!hasData) {
                smoothHp = -1;
                smoothDef = -1;
                smoothMana = -1;
            }
            return;
        }

        if (smoothHp < 0) smoothHp = hpCur;
        if (smoothDef < 0) smoothDef = defCur;
        if (smoothMana < 0) smoothMana = manaCur;

        // Bar values ease faster than the panel fade (delta×6 against ×5). The texts show the live
        // numbers; only the bar lengths use the smoothed ones.
        float lerp = Math.min(1f, delta * 6.0f);
        smoothHp += (hpCur - smoothHp) * lerp;
        smoothDef += (defCur - smoothDef) * lerp;
        smoothMana += (manaCur - smoothMana) * lerp;

        class_327 font = client.field_1772;
        int x = config.statsBarX;
        int y = config.statsBarY;
        int width = getStatsBarWidth();
        int height = getStatsBarHeight();

        int currentRowHeight = ROW_HEIGHT;
        // With a manual height, the three rows share the space below the title, at least 12 each:
        // a height of 120 gives (120 − 36) / 3 = 28.
        if (config.statsBarHeight > 0) {
             currentRowHeight = Math.max(12, Math.max(0, height - (PADDING + TITLE_H + PADDING)) / 3);
        }

        int border = editing ? BORDER_EDIT : BORDER;
        float panelAlpha = Math.max(0.15f, statsAlpha);

        // Background + border
        fillAlpha(ctx, x, y, x + width, y + height, FILL, panelAlpha * bgAlphaFactor());
        fillAlpha(ctx, x, y, x + width, y + BORDER_W, border, panelAlpha);
        fillAlpha(ctx, x, y + height - BORDER_W, x + width, y + height, border, panelAlpha);
        fillAlpha(ctx, x, y, x + BORDER_W, y + height, border, panelAlpha);
        fillAlpha(ctx, x + width - BORDER_W, y, x + width, y + height, border, panelAlpha);

        int curY = y + PADDING;

        // Title
        drawTextAlpha(ctx, font, class_2561.method_43470("Stats"), x + 10, curY, STATS_TITLE_COLOR, true, panelAlpha);
        curY += TITLE_H;
        // The divider sits 3 px above the end of the title band, the same as in the commissions
        // panel.
        int divY = y + PADDING + TITLE_H - 3;
        fillAlpha(ctx, x + PADDING, divY, x + width - PADDING, divY + 1, HANDLE_FILL, panelAlpha);

        // Rows using smooth values
        drawStatRow(ctx, font, getStatLabel("Health", width, font), hpCur + "/" + hpMax, x, curY, width, STATS_HP_COLOR,  Math.round(smoothHp), hpMax, STATS_HP_BG, currentRowHeight, panelAlpha);
        curY += currentRowHeight;
        // Defense has no maximum, so the bar scale is 1000 or the current value if larger: 400
        // fills 40%, and anything from 1000 up fills the bar.
        drawStatRow(ctx, font, getStatLabel("Defense", width, font), String.valueOf(defCur),               x, curY, width, STATS_DEF_COLOR, Math.round(smoothDef), Math.max(1000, defCur), STATS_DEF_BG, currentRowHeight, panelAlpha);
        curY += currentRowHeight;
        drawStatRow(ctx, font, getStatLabel("Mana", width, font), manaCur + "/" + manaMax,   x, curY, width, STATS_MANA_COLOR, Math.round(smoothMana), manaMax, STATS_MANA_BG, currentRowHeight, panelAlpha);

        // Resize Handle + Hint
        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            drawTextAlpha(ctx, font, class_2561.method_43470("Hold LMB to move or resize"), x, y + height + 4, HINT_COLOR, false, panelAlpha);
        }
    }

    private void drawStatRow(class_332 ctx, class_327 font, String label, String value,
                             int x, int y, int width, int fgColor, int cur, int max, int bgColor, int rowHeight, float alpha) {
        // Same layout as a timers row: the label at x+10, the value right-aligned, and a one-pixel
        // bar 2 px above the row's bottom. The bar is drawn through fillBar with both colours
        // already faded.
        int valueX = width - PADDING - 4 - font.method_1727(value);
        drawTextAlpha(ctx, font, class_2561.method_43470(label), x + 10, y + 4, LABEL, false, alpha);
        drawTextAlpha(ctx, font, class_2561.method_43470(value), x + valueX, y + 4, fgColor, true, alpha);

        int lineX0 = x + PADDING + 2;
        int lineX1 = x + width - PADDING - 2;
        int lineY  = y + rowHeight - 2;
        fillBar(ctx, lineX0, lineY, (lineX1 - lineX0), 1, cur, max, withAlpha(bgColor, alpha), withAlpha(fgColor, alpha));
    }

    private static String getStatLabel(String s, int width, class_327 font) {
        // Collapse labels compactly if width is too small
        if (font.method_1727(s) + 46 > width) { // 46 is approx space for value
            return switch (s) {
                case "Health" -> "HP";
                case "Defense" -> "DEF";
                case "Mana" -> "MP";
                default -> s;
            };
        }
        return s;
    }

    // ============================================================
    // Drawing helpers (shared)
    // ============================================================

    /** Bottom-right drag handle (shown only while the panel is being edited). */
    private static void renderResizeHandle(class_332 ctx, int x, int y, int width, int height) {
        // Draws an 8×8 square in the panel's bottom-right corner: a translucent fill with a
        // one-pixel outline in HANDLE_BORDER.
        int hx = x + width - HANDLE_SIZE;
        int hy = y + height - HANDLE_SIZE;
        ctx.method_25294(hx, hy, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_FILL);
        ctx.method_25294(hx, hy, hx + HANDLE_SIZE, hy + 1, HANDLE_BORDER);
        ctx.method_25294(hx, hy + HANDLE_SIZE - 1, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_BORDER);
        ctx.method_25294(hx, hy, hx + 1, hy + HANDLE_SIZE, HANDLE_BORDER);
        ctx.method_25294(hx + HANDLE_SIZE - 1, hy, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_BORDER);
    }

    /** Filled rectangle with a background+foreground pair, used for the progress bars under each value. */
    private static void fillBar(class_332 ctx, int x, int y, int w, int h, int cur, int max, int bgColor, int fgColor) {
        ctx.method_25294(x, y, x + w, y + h, bgColor);
        // The track is always drawn; there is no fill when max or cur is non-positive.
        if (max <= 0 || cur <= 0) return;
        // The fill is proportional but at least 2 px, so a tiny positive value stays visible, and
        // never wider than the track. cur 1 of 1000 over 145 px gives 0, which is raised to 2.
        int fill = Math.min(w, Math.max(2, (int) (((float) cur / max) * w)));
        ctx.method_25294(x, y, x + fill, y + h, fgColor);
    }

    /** Draw {@code text} horizontally centred inside the rectangle starting at {@code barX} with width {@code barW}. */
    private static void drawCentered(class_332 ctx, class_327 font, String text, int barX, int barW, int y, int color) {
        // The font's method_1727 result for the text is subtracted from the bar width and the
        // remainder halved. An odd remainder rounds toward zero.
        int tx = barX + (barW - font.method_1727(text)) / 2;
        ctx.method_51439(font, class_2561.method_43470(text), tx, y, color, true);
    }

    /** Draw {@code text} right-aligned to the edge of the bar. */
    private static void drawRight(class_332 ctx, class_327 font, String text, int barX, int barW, int y, int color) {
        // The end of the text lands exactly on barX + barW, offset by the font's method_1727
        // result for the text.
        int tx = barX + barW - font.method_1727(text);
        ctx.method_51439(font, class_2561.method_43470(text), tx, y, color, true);
    }
}
