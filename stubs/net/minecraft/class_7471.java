// Stand-in for Minecraft's class_7471 (SignedMessage).
package net.minecraft;

public class class_7471 {
}
