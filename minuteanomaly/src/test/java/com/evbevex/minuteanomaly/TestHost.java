package com.evbevex.minuteanomaly;

import com.evbevex.minuteanomaly.anomaly.AnomalyManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part, as the example plays it: the mod started with a given config file, a server
 * with one player on the ground, the command tree, and what the player is shown.
 */
final class TestHost {
	static final Path CONFIG = Path.of("config", "minuteanomaly.json");

	final MinecraftServer server = new MinecraftServer();
	final class_3218 world = server.method_30002();
	final class_3222 player = new class_3222(server, world, "Tester");
	final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

	/**
	 * Starts the mod with the given config file contents, or with a fresh default file for null.
	 */
	static TestHost start(String configJson) throws IOException {
		Files.createDirectories(CONFIG.getParent());
		if (configJson == null) {
			Files.deleteIfExists(CONFIG);
		} else {
			Files.writeString(CONFIG, configJson);
		}
		new MinuteAnomalyMod().onInitialize();
		return new TestHost();
	}

	/**
	 * A JSON file of the mod's resources, such as "/fabric.mod.json".
	 */
	static JsonObject resource(String name) throws IOException {
		try (InputStream in = TestHost.class.getResourceAsStream(name)) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/**
	 * A config whose random pool holds only the given anomalies (weight 10, every other 0), with
	 * the given settings besides, such as "\"difficulty\": \"HARD\"".
	 */
	static String onlyWeighted(String settings, String... ids) throws IOException {
		start(null);
		List<String> weighted = List.of(ids);
		String weights = MinuteAnomalyMod.CONTROLLER.eventIds().stream()
			.map(id -> "\"" + id + "\": " + (weighted.contains(id) ? 10 : 0))
			.collect(Collectors.joining(", "));
		return "{" + settings + (settings.isEmpty() ? "" : ", ") + "\"eventWeights\": {" + weights + "}}";
	}

	/**
	 * Joins a player to a new server, once the mod has started.
	 */
	TestHost() {
		player.method_5814(0.5, 64, 0.5);
		server.method_3760().addPlayer(player);
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
		System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
	}

	/**
	 * Server ticks: every entity, then the manager, as the end-of-tick hook runs it.
	 */
	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickWorlds();
			MinuteAnomalyMod.CONTROLLER.tick(server);
		}
	}

	AnomalyManager manager() {
		return MinuteAnomalyMod.CONTROLLER;
	}

	int run(String command) throws CommandSyntaxException {
		return dispatcher.execute(command, new class_2168(server, player, 2));
	}

	/**
	 * Everything the player was shown since the last call.
	 */
	String shown() {
		String text = shown.toString(StandardCharsets.UTF_8);
		shown.reset();
		return text;
	}
}
