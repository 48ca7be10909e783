// Stand-in for Minecraft (not served): EntityArgumentType, a player named in a command.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2186 implements ArgumentType<String> {
    /** player */
    public static class_2186 method_9305() { return new class_2186(); }

    /** getPlayer: the online player of that name */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_3222 player = MinecraftServer.getPlayer(context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    @Override
    public String parse(String token) { return token; }
}
