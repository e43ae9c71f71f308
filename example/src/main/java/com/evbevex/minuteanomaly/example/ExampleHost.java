package com.evbevex.minuteanomaly.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1268;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Does the host's part: loads the mod the way fabric.mod.json names it, makes a server with one
 * player, and plays it from standard input.
 */
public final class ExampleHost {
	private ExampleHost() {
	}

	public static void main(String[] args) throws Exception {
		JsonObject mod;
		try (var in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
			mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
		}
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
		}

		MinecraftServer server = new MinecraftServer();
		class_3218 world = server.method_30002();
		class_3222 player = new class_3222(server, world, args.length > 0 ? args[0] : "Player");
		player.method_5814(0.5, 64, 0.5);
		server.method_3760().addPlayer(player);
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
		class_2168 source = new class_2168(server, player, 4);
		class_2960 coreId = class_2960.method_60655("minuteanomaly", "anomaly_core");
		class_2960 carrierId = class_2960.method_60655("minuteanomaly", "anomaly_carrier");

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			String[] words = line.trim().split(" +");
			switch (words[0]) {
				case "" -> {
				}
				case "quit" -> {
					return;
				}
				case "tick" -> {
					int ticks;
					try {
						ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
					} catch (NumberFormatException e) {
						System.out.println("Not a number of ticks: " + words[1] + " (try tick 20)");
						continue;
					}
					for (int i = 0; i < ticks; i++) {
						server.tickWorlds();
						ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
					}
				}
				case "give" -> {
					class_1792 core = class_7923.field_41178.method_10223(coreId);
					class_1799 held = player.method_6047();
					if (held.method_31574(core)) {
						held.method_7939(held.method_7947() + 1);
					} else {
						player.method_5673(class_1304.field_6173, new class_1799(core, 1));
					}
				}
				case "use" -> {
					class_1799 held = player.method_6047();
					if (held.method_7960()) {
						System.out.println("Nothing in the main hand to use (try give)");
					} else {
						held.method_7909().method_7836(world, player, class_1268.field_5808);
					}
				}
				case "summon" -> {
					class_1297 carrier = class_7923.field_41177.method_10223(carrierId).method_5883(world, class_3730.field_16467);
					carrier.method_5808(player.method_23317() + 2, player.method_23318(), player.method_23321(), 0, 0);
					world.method_8649(carrier);
				}
				case "kill" -> {
					class_1299<?> carrierType = class_7923.field_41177.method_10223(carrierId);
					for (class_1297 entity : world.entities().toArray(new class_1297[0])) {
						if (entity.method_5864() == carrierType && entity.method_5805()) {
							entity.method_5768(world);
						}
					}
				}
				default -> {
					if (line.startsWith("/")) {
						try {
							dispatcher.execute(line.substring(1), source);
						} catch (CommandSyntaxException e) {
							source.method_9213(class_2561.method_43470(e.getMessage()));
						}
					} else {
						System.out.println("Unknown input: " + line + " (try /minuteanomaly status, tick N, give, use, summon, kill, quit)");
					}
				}
			}
		}
	}
}
