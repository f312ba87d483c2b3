// Stand-in for Minecraft's class_156 (Util): method_658 is getMeasuringTimeMs, here a clock that
// moves only when the session waits.
package net.minecraft;

public final class class_156 {
    private static long clockMs = 0L;

    private class_156() {}

    public static long method_658() {
        return clockMs;
    }

    public static void advance(long ms) {
        clockMs += ms;
    }
}
