// Stand-in for Minecraft's class_1799 (ItemStack): a named item with its components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_2561 name;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_2561 name) {
        this.name = name;
    }

    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    /** isEmpty */
    public boolean method_7960() {
        return name == null;
    }

    /** get(component type) */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        // This gives null unless the component was set on this stack, while Minecraft also falls
        // back to the item's default components.
        return (T) components.get(type);
    }

    /** getName */
    public class_2561 method_7964() {
        return name;
    }
}
