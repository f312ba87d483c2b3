// Stand-in for Minecraft's class_11908 (KeyInput): comp_4795 is the GLFW key code.
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
}
