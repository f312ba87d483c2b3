// Stand-in for Fabric API's ScreenMouseEvents: a screen's own allow-events, asked before the
// screen gets a click or a release; any listener returning false keeps it from the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11909;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {}

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return screen.fabricEvents().allowMouseClick;
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return screen.fabricEvents().allowMouseRelease;
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, class_11909 click);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, class_11909 click);
    }
}
