package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_437;

/**
 * Editor de layout ligero para el HUD de Skyblock.
 *
 * Sobre las pantallas en las que se permite arrastrar (ver {@link #canDragOn}):
 *
 * - allowMouseClick: si el clic izquierdo cae sobre la esquina inferior
 *   derecha de un bloque del HUD se inicia el redimensionado; si cae sobre el
 *   bloque se inicia el arrastre. En ambos casos se devuelve {@code false}
 *   para que la pantalla no procese el clic.
 * - allowMouseRelease: al soltar el botón izquierdo termina el arrastre y se
 *   guarda la configuración.
 *
 * Si el clic no cae sobre ningún bloque, se deja pasar con normalidad.
 *
 * Mientras dura un arrastre, un {@link HudRenderCallback} actualiza cada frame
 * la posición o el tamaño del bloque según la posición del ratón.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudDragController {

    /**
     * Resize ids are the matching move id plus 10, and 0 means nothing is held; the click handler
     * and the per-frame switch must agree on these values.
     */
    private static final int BLOCK_NONE = 0;
    private static final int BLOCK_TIMERS = 1;
    private static final int BLOCK_COMMISSIONS = 2;
    private static final int BLOCK_POWDERS = 3;
    private static final int BLOCK_STATSBAR = 4;
    private static final int BLOCK_TIMERS_RESIZE = 11;
    private static final int BLOCK_COMMISSIONS_RESIZE = 12;
    private static final int BLOCK_POWDERS_RESIZE = 13;
    private static final int BLOCK_STATSBAR_RESIZE = 14;

    /**
     * The drag state is static, so one drag at a time is shared by every screen that registered
     * the listeners.
     */
    private static int draggingBlock = BLOCK_NONE;
    private static int dragOffsetX, dragOffsetY;

    /**
     * Unscaled size of the corner handle; at scale 1.5 it becomes ceil(15) = 15 px.
     */
    private static final int RESIZE_HANDLE = 10;
    private static final int MIN_WIDTH = 80;
    private static final int MAX_WIDTH = 400;
    private static final int MIN_HEIGHT = 40;
    private static final int MAX_HEIGHT = 500;

    /** Engancha el controlador de arrastre a los eventos de pantalla y a la capa HUD. */
    public static void register(SkyblockHudConfig config, SkyblockHudRenderer renderer) {
        // Los listeners por pantalla se registran sobre cada instancia una vez inicializada.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!canDragOn(screen)) return;

            ScreenMouseEvents.allowMouseClick(screen).register((s, click) -> {
                if (click.method_74245() != 0) return true; // solo botón izquierdo

                // Renderer sizes are unscaled, so each is multiplied by the HUD scale before
                // hit-testing; the stats bar position is taken from the renderer rather than from
                // the config fields.
                double guiMouseX = click.comp_4798(), guiMouseY = click.comp_4799();
                float scale = config.hudScale;
                int timersH = (int) (renderer.getTimersHeight() * scale);
                int commH = (int) (renderer.getCommissionsHeight() * scale);
                int powderH = (int) (renderer.getPowdersHeight() * scale);
                int timersWidth = (int) (renderer.getTimersWidth() * scale);
                int commWidth = (int) (renderer.getCommissionsWidth() * scale);
                int powderWidth = (int) (renderer.getPowdersWidth() * scale);
                int statsH = (int) (renderer.getStatsBarHeight() * scale);
                int statsWidth = (int) (renderer.getStatsBarWidth() * scale);
                int statsX = renderer.getStatsBarX(client);
                int statsY = renderer.getStatsBarY(client);

                // Las esquinas de redimensionado se comprueban primero para que el arrastre no se las quede.
                // El tamaño de la esquina escala con el HUD.
                int resize = Math.max(1, (int) Math.ceil(RESIZE_HANDLE * scale));
                // The stats bar is tested before the other blocks, so where blocks overlap it wins
                // both the corner and the body click.
                if (config.showStatsBar && statsH > 0 && isInside(guiMouseX, guiMouseY, statsX + statsWidth - resize, statsY + statsH - resize, resize, resize)) {
                    draggingBlock = BLOCK_STATSBAR_RESIZE;
                    // For a resize the offset is the distance from the mouse to the block's
                    // bottom-right corner; the per-frame code adds it back so the edge does not
                    // jump to the cursor.
                    dragOffsetX = (int) (statsX + statsWidth - guiMouseX);
                    dragOffsetY = (int) (statsY + statsH - guiMouseY);
                    return false;
                }
                if (timersH > 0 && isInside(guiMouseX, guiMouseY, config.x + timersWidth - resize, config.y + timersH - resize, resize, resize)) {
                    draggingBlock = BLOCK_TIMERS_RESIZE;
                    dragOffsetX = (int) (config.x + timersWidth - guiMouseX);
                    dragOffsetY = (int) (config.y + timersH - guiMouseY);
                    return false;
                }
                if (config.showCommissions && commH > 0 && isInside(guiMouseX, guiMouseY, config.commX + commWidth - resize, config.commY + commH - resize, resize, resize)) {
                    draggingBlock = BLOCK_COMMISSIONS_RESIZE;
                    dragOffsetX = (int) (config.commX + commWidth - guiMouseX);
                    dragOffsetY = (int) (config.commY + commH - guiMouseY);
                    return false;
                }
                if (config.showPowders && powderH > 0 && isInside(guiMouseX, guiMouseY, config.powderX + powderWidth - resize, config.powderY + powderH - resize, resize, resize)) {
                    draggingBlock = BLOCK_POWDERS_RESIZE;
                    dragOffsetX = (int) (config.powderX + powderWidth - guiMouseX);
                    dragOffsetY = (int) (config.powderY + powderH - guiMouseY);
                    return false;
                }

                // Clic sobre el bloque -> iniciar arrastre.
                if (config.showStatsBar && statsH > 0 && isInside(guiMouseX, guiMouseY, statsX, statsY, statsWidth, statsH)) {
                    draggingBlock = BLOCK_STATSBAR;
                    // For a move the offset is the mouse position inside the block, kept so the
                    // grab point stays under the cursor.
                    dragOffsetX = (int) guiMouseX - statsX;
                    dragOffsetY = (int) guiMouseY - statsY;
                    return false;
                }
                if (timersH > 0 && isInside(guiMouseX, guiMouseY, config.x, config.y, timersWidth, timersH)) {
                    draggingBlock = BLOCK_TIMERS;
                    dragOffsetX = (int) guiMouseX - config.x;
                    dragOffsetY = (int) guiMouseY -config.y;
                    return false;
                }
                if (config.showCommissions && commH > 0 && isInside(guiMouseX, guiMouseY, config.commX, config.commY, commWidth, commH)) {
                    draggingBlock = BLOCK_COMMISSIONS;
                    dragOffsetX = (int) guiMouseX - config.commX;
                    dragOffsetY = (int) guiMouseY -config.commY;
                    return false;
                }
                if (config.showPowders && powderH > 0 && isInside(guiMouseX, guiMouseY, config.powderX, config.powderY, powderWidth, powderH)) {
                    draggingBlock = BLOCK_POWDERS;
                    dragOffsetX = (int) guiMouseX - config.powderX;
                    dragOffsetY = (int) guiMouseY - config.powderY;
                    return false;
                }
                return true; // clic no reclamado: dejarlo pasar a la pantalla
            });

            // Al soltar el botón izquierdo termina el arrastre/redimensionado y se guarda la configuración.
            ScreenMouseEvents.allowMouseRelease(screen).register((s, click) -> {
                // Releases of other buttons pass through untouched and do not end a drag.
                if (click.method_74245() != 0) return true;
                // Only a release that ends a drag is consumed and saves the config; ordinary
                // releases are left to the screen.
                if (draggingBlock != BLOCK_NONE) {
                    draggingBlock = BLOCK_NONE;
                    config.save();
                    return false;
                }
                return true;
            });

            // Al cerrar la pantalla se cancela cualquier arrastre en curso.
            ScreenEvents.remove(screen).register(s -> {
                // This clears the drag without saving; values already written to the config stay
                // in memory until the next save.
                draggingBlock = BLOCK_NONE;
            });
        });

        // Cada frame, mientras hay un arrastre, se aplica la posición del ratón al bloque agarrado.
        HudRenderCallback.EVENT.register((ctx, delta) -> {
            // This runs every HUD frame, so it must exit cheaply when nothing is held.
            if (draggingBlock == BLOCK_NONE) return;

            // Posición del ratón en coordenadas escaladas del GUI.
            class_310 client = class_310.method_1551();
            double guiMouseX = client.field_1729.method_1603() / client.method_22683().method_4495();
            double guiMouseY = client.field_1729.method_1604() / client.method_22683().method_4495();
            // Positions are clamped only at 0 on the left and top; nothing here limits the right
            // or bottom edge.
            int newLeft = Math.max(0,(int) guiMouseX - dragOffsetX);
            int newTop = Math.max(0,(int) guiMouseY - dragOffsetY);

            switch (draggingBlock) {
                case BLOCK_TIMERS -> {
                    config.x = newLeft;
                    config.y = newTop;
                }
                case BLOCK_COMMISSIONS -> {
                    config.commX = newLeft;
                    config.commY = newTop;
                }
                case BLOCK_POWDERS -> {
                    config.powderX = newLeft;
                    config.powderY = newTop;
                }
                case BLOCK_STATSBAR -> {
                    config.statsBarX = newLeft;
                    config.statsBarY = newTop;
                }
                // The new size is unscaled back into config units. With x=10, scale 1.5 and a
                // corner offset of 5, a mouse at 200 gives (200+5-10)/1.5 = 130.
                case BLOCK_TIMERS_RESIZE ->
                    // Los temporizadores solo cambian de ancho.
                    config.timersWidth = clampWidth((int) Math.round((guiMouseX + dragOffsetX - config.x) / config.hudScale));
                case BLOCK_COMMISSIONS_RESIZE -> {
                    config.commissionsWidth = clampWidth((int) Math.round((guiMouseX + dragOffsetX - config.commX) / config.hudScale));
                    config.commissionsHeight = clampHeight((int) Math.round((guiMouseY + dragOffsetY - config.commY) / config.hudScale));
                }
                case BLOCK_POWDERS_RESIZE -> {
                    config.powdersWidth = clampWidth((int) Math.round((guiMouseX + dragOffsetX - config.powderX) / config.hudScale));
                    config.powdersHeight = clampHeight((int) Math.round((guiMouseY + dragOffsetY - config.powderY) / config.hudScale));
                }
                case BLOCK_STATSBAR_RESIZE -> {
                    config.statsBarWidth = clampWidth((int) Math.round((guiMouseX + dragOffsetX - config.statsBarX) / config.hudScale));
                    config.statsBarHeight = clampHeight((int) Math.round((guiMouseY + dragOffsetY - config.statsBarY) / config.hudScale));
                }
            }
        });
    }

    /** Permite arrastrar en el chat y en pantallas de inventario o contenedor. */
    public static boolean canDragOn(class_437 screen) {
        // Matching is by substring of the runtime class's simple name, so any screen class whose
        // name contains those words qualifies.
        return screen instanceof class_408
                || screen.getClass().getSimpleName().contains("Inventory")
                || screen.getClass().getSimpleName().contains("Container");
    }

    /** Informa si actualmente hay un bloque agarrado. */
    public static boolean isDragging() {
        return draggingBlock != BLOCK_NONE;
    }
    /**
     * The width limits of 80 to 400 match the range of the width sliders in the settings screen.
     */
    private static int clampWidth(int width) {
        return Math.min(MAX_WIDTH, Math.max(MIN_WIDTH, width));
    }

    private static int clampHeight(int height) {
        return Math.min(MAX_HEIGHT, Math.max(MIN_HEIGHT, height));
    }
    private static boolean isInside(double mx, double my, int bx, int by, int width, int height) {
        // Edges are inclusive, so a click exactly on the right or bottom border still counts as
        // inside.
        return mx >= bx && mx <= bx + width && my >= by && my <= by + height;
    }
}
