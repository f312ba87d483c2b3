// Stand-in for Minecraft's class_642 (ServerInfo): field_3761 is the address.
package net.minecraft;

public class class_642 {
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
