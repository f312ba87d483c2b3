/*
 * Collects one line of text and appends it to the shared config's custom command list. The
 * constructor keeps the screen to return to, and method_25426 builds a centered text field with
 * Add and Cancel buttons. Add, Enter, Cancel and method_25419 all end by passing parent to
 * method_1507. Only confirm changes the config, and it saves straight away.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** Tiny modal prompt for adding a custom command button. */
@Environment(EnvType.CLIENT)
public class AddCommandScreen extends class_437 {
    /**
     * Passed to method_1507 on every exit path, so leaving this prompt always goes back to the
     * screen that opened it.
     */
    private final class_437 parent;
    private final SkyblockHudConfig config;
    /**
     * Assigned in method_25426, so confirm and the Enter handler depend on that method having run
     * first.
     */
    private class_342 input;

    public AddCommandScreen(class_437 parent, SkyblockHudConfig config) {
        super(class_2561.method_43470("Add Command"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void method_25426() {
        // The 220-wide block is centered. On a 400-wide screen x = 200 - 110 = 90, and the field
        // sits 30 above the vertical middle.
        int w = 220;
        int x = field_22789 / 2 - w / 2;
        int y = field_22790 / 2 - 30;

        input = new class_342(field_22793, x, y, w, 20, class_2561.method_43470(""));
        input.method_1880(256);
        input.method_47404(class_2561.method_43470("/warp base  or  any chat text"));
        method_37063(input);
        method_48265(input);

        method_37063(class_4185.method_46430(class_2561.method_43470("Add"), b -> confirm())
                .method_46434(x, y + 26, 105, 20).method_46431());
        // Two 105-wide buttons share the 220-wide row: Add spans x to x + 105 and Cancel starts at
        // x + 115, leaving a 10-pixel gap.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> field_22787.method_1507(parent))
                .method_46434(x + w - 105, y + 26, 105, 20).method_46431());
    }

    private void confirm() {
        // The input is trimmed, so blank or whitespace-only input adds nothing. Duplicates are not
        // checked, so the same text can be stored twice.
        String value = input.method_1882().trim();
        if (!value.isEmpty()) {
            config.customCommands.add(value);
            config.save();
        }
        // Returns to the parent whether or not anything was added, so Add with empty input acts
        // like Cancel.
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Main and keypad Enter both confirm and consume the key. Every other key goes to the
        // superclass.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER || keyInput.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
            confirm();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Draws the title 50 above the middle, 20 above the text field, after the superclass call
        // so it paints over that output.
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 50, 0xFFFFFFFF);
    }
}
