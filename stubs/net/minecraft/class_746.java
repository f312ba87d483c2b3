// Stand-in for Minecraft's class_746 (ClientPlayerEntity): its network handler, its 36
// inventory stacks (0-8 hotbar, 9-35 main) and messages to its own chat.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_746 extends class_1657 {
    public final class_634 field_3944;
    public final List<class_1799> inventory = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    public class_746(class_634 networkHandler) {
        this.field_3944 = networkHandler;
    }

    /** sendMessage(Text, boolean overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) class_310.method_1551().field_1705.method_1758(message, false);
        else class_310.method_1551().out.println("[chat] " + message.getString());
    }
}
