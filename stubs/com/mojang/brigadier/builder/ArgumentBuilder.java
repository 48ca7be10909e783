// Stand-in for Brigadier (not served): a node of the command tree, a literal word or, with a type,
// an argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** Runs the command that tokens[next..] name below this node. */
    public int execute(String[] tokens, int next, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (next == tokens.length) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return command.run(new CommandContext<>(source, arguments));
        }
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) continue;
            Object value = child.type != null ? child.type.parse(tokens[next]) : child.name.equals(tokens[next]) ? child.name : null;
            if (value != null) {
                arguments.put(child.name, value);
                return child.execute(tokens, next + 1, source, arguments);
            }
        }
        throw new CommandSyntaxException("Unknown or incorrect argument: " + tokens[next]);
    }
}
