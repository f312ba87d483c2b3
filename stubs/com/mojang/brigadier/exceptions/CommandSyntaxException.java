// Stand-in for Brigadier's CommandSyntaxException: the input did not name a runnable command;
// the cursor is where reading stopped (0: not even the first word is known).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }
}
