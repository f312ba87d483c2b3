// Stand-in for Minecraft's class_3966 (EntityHitResult).
package net.minecraft;

public class class_3966 {
}
