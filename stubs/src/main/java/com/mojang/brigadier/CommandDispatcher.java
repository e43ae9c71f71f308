// Stand-in for Brigadier's command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers command trees and runs a command line, split at spaces, against them.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Literal children are tried before arguments; a node whose requirement fails is not there for
     * this source.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // This splits the line at runs of spaces and takes the first usable argument child,
        // letting its parse error escape, whereas Brigadier reads the input with a reader and
        // tries every relevant child.
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.getType() != null && child.canUse(source)) {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
