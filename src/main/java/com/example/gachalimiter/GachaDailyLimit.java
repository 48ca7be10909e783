/*
 * Sets up one shared DailyRollManager, loads it at mod initialization and again when the server
 * starts, and saves it when the server stops. It also registers the gachalimit command tree, whose
 * check, reset and setmax branches each call into that same manager. Other code reaches the
 * manager through getRollManager, so that code must run after onInitialize has assigned it.
 */
package com.example.gachalimiter;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GachaDailyLimit implements ModInitializer {

	public static final String MOD_ID = "gachadailylimit";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Null until onInitialize runs. The commands and the machine hook all use this one instance.
	 */
	private static DailyRollManager ROLL_MANAGER;

	public static DailyRollManager getRollManager() {
		return ROLL_MANAGER;
	}

	@Override
	public void onInitialize() {
		ROLL_MANAGER = new DailyRollManager();
		ROLL_MANAGER.load();

		// Loading again on server start re-reads both files and runs the daily reset check.
		// Stopping writes the roll counts to data.json, while the config is already written
		// whenever setmax changes it.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> ROLL_MANAGER.load());
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> ROLL_MANAGER.save());

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("gachalimit")
				.requires(src -> src.method_9259(2))
				// /gachalimit check <player>
				.then(class_2170.method_9247("check")
					.then(class_2170.method_9244("jugador", class_2186.method_9305())
						.executes(ctx -> {
							class_3222 target = class_2186.method_9315(ctx, "jugador");
							// getRemaining runs the date check first, so on a new day a player
							// shows the full limit.
							int remaining = ROLL_MANAGER.getRemaining(target.method_5667());
							ctx.getSource().method_9226(() -> class_2561.method_43470(
								target.method_5477().getString() + " tiene " + remaining + "/" + ROLL_MANAGER.getMaxDailyRolls() + " tiradas restantes hoy."
							), false);
							return 1;
						})
					)
				)
				// /gachalimit reset [player] — sin argumento reinicia a todos
				.then(class_2170.method_9247("reset")
					.then(class_2170.method_9244("jugador", class_2186.method_9305())
						.executes(ctx -> {
							class_3222 target = class_2186.method_9315(ctx, "jugador");
							ROLL_MANAGER.resetPlayer(target.method_5667());
							ctx.getSource().method_9226(() -> class_2561.method_43470(
								"Tiradas diarias de " + target.method_5477().getString() + " reiniciadas."
							), true);
							return 1;
						})
					)
					.executes(ctx -> {
						// Reached only when reset has no player argument. resetAll clears every
						// counter without the date check, so the stored date is left as it was.
						ROLL_MANAGER.resetAll();
						ctx.getSource().method_9226(() -> class_2561.method_43470(
							"Todas las tiradas diarias han sido reiniciadas."
						), true);
						return 1;
					})
				)
				// /gachalimit setmax <cantidad>
				.then(class_2170.method_9247("setmax")
					.then(class_2170.method_9244("cantidad", IntegerArgumentType.integer(0))
						.executes(ctx -> {
							// The argument has a floor of 0, so negative values are rejected while
							// parsing, before setMaxDailyRolls clamps them again.
							int max = IntegerArgumentType.getInteger(ctx, "cantidad");
							ROLL_MANAGER.setMaxDailyRolls(max);
							ctx.getSource().method_9226(() -> class_2561.method_43470(
								"Límite diario de tiradas establecido a " + max + "."
							), true);
							return 1;
						})
					)
				)
			)
		);

		// Logs the limit that load read from config.json, or the default of 5 if nothing was read.
		LOGGER.info("Gacha Daily Limit inicializado. Límite diario: {} tiradas por jugador.", ROLL_MANAGER.getMaxDailyRolls());
	}
}
