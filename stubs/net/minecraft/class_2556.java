// Stand-in for Minecraft's class_2556 (MessageType) and its class_7602 (Parameters).
package net.minecraft;

public class class_2556 {
    public static class class_7602 {
    }
}
