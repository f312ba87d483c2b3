// Stand-in for Minecraft's class_638 (ClientWorld): its scoreboard and living entities by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 extends class_1937 {
    private final class_269 scoreboard = new class_269();
    public final Map<String, class_1309> entities = new HashMap<>();

    /** getScoreboard */
    public class_269 method_8428() {
        return scoreboard;
    }
}
