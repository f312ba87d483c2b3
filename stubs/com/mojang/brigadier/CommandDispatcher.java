// Stand-in for Brigadier's CommandDispatcher: registers literal trees and executes typed input
// through them, word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Registering a literal that is already present replaces its whole tree here, while
        // Brigadier merges the new children into the existing node.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        if (node == null) throw new CommandSyntaxException("Unknown command", 0);
        int cursor = words[0].length();
        for (int i = 1; i < words.length; i++) {
            node = node.getChild(words[i]);
            if (node == null) throw new CommandSyntaxException("Incorrect argument for command", cursor + 1);
            cursor += words[i].length() + 1;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", cursor);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
