// Stand-in for the per-screen events that Fabric API attaches to each screen; they start afresh
// at each init of that screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ScreenEventSet {
    public final Event<ScreenEvents.Remove> remove = new Event<>(listeners -> screen -> {
        for (ScreenEvents.Remove listener : listeners) listener.onRemove(screen);
    });
    public final Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick = new Event<>(listeners -> (screen, click) -> {
        for (ScreenMouseEvents.AllowMouseClick listener : listeners) {
            if (!listener.allowMouseClick(screen, click)) return false;
        }
        return true;
    });
    public final Event<ScreenMouseEvents.AllowMouseRelease> allowMouseRelease = new Event<>(listeners -> (screen, click) -> {
        for (ScreenMouseEvents.AllowMouseRelease listener : listeners) {
            if (!listener.allowMouseRelease(screen, click)) return false;
        }
        return true;
    });
}
