// Stand-in for Minecraft's dedicated server (the host, not served): registers the mods' commands,
// fires the lifecycle events, and runs console lines until `stop` or end of input.
package net.minecraft.server;

import com.hisroyalty.cobbledgacha.block.GachaMachineBlock;
import com.hisroyalty.cobbledgacha.block.GachaMachineBlockEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public class MinecraftServer {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\S+) (?:use (\\d+)|/(.+))");
    private static final Map<String, class_3222> PLAYERS = new HashMap<>();

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final GachaMachineBlock block = new GachaMachineBlock();
    private final GachaMachineBlockEntity machine = new GachaMachineBlockEntity();

    /** The online player of that name, or null. */
    public static class_3222 getPlayer(String name) { return PLAYERS.get(name); }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(server.dispatcher, null, null));
        ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.accept(server));
        System.out.println("Done");
        Scanner console = new Scanner(System.in, "UTF-8");
        for (String line; console.hasNextLine() && !(line = console.nextLine().trim()).equals("stop"); ) {
            Matcher playerLine = PLAYER_LINE.matcher(line);
            if (!playerLine.matches()) {
                server.command(line, 4);
                continue;
            }
            class_3222 player = PLAYERS.computeIfAbsent(playerLine.group(1), class_3222::new);
            if (playerLine.group(2) == null) {
                server.command(playerLine.group(3), 0);
            } else {
                int items = Integer.parseInt(playerLine.group(2));
                class_1799 hand = new class_1799(items);
                server.block.processCurrencyInsertion(null, null, hand, player, server.machine);
                System.out.println("The machine took " + (items - hand.method_7947()) + " item(s), gacha level "
                    + server.machine.getGachaLevel());
            }
        }
        ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(listener -> listener.accept(server));
        System.out.println("Stopped");
    }

    private void command(String command, int permissionLevel) {
        try {
            dispatcher.execute(command, new class_2168(permissionLevel));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }
}
