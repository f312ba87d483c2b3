// Stand-in for Minecraft's class_268 (Team): a name, and the prefix and suffix it puts around
// the names of its members.
package net.minecraft;

public class class_268 {
    private final String name;
    public String prefix = "";
    public String suffix = "";

    public class_268(String name) {
        this.name = name;
    }

    /** getName */
    public String method_1197() {
        return name;
    }

    /** decorateName(team, name) */
    public static class_2561 method_1142(class_268 team, class_2561 name) {
        if (team == null) return class_2561.method_43470(name.getString());
        return class_2561.method_43470(team.prefix + name.getString() + team.suffix);
    }
}
