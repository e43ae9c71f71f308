package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class MinuteAnomalyModTest {
	@Test
	void startRegistersEveryAnomalyAndWritesItsWeight() throws Exception {
		Path file = Path.of("config", "minuteanomaly.json");
		Files.deleteIfExists(file);

		new MinuteAnomalyMod().onInitialize();

		assertNotNull(MinuteAnomalyMod.CONTROLLER);
		assertEquals(102, MinuteAnomalyMod.CONTROLLER.eventIds().size());
		JsonObject weights = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("eventWeights");
		for (String id : MinuteAnomalyMod.CONTROLLER.eventIds()) {
			assertTrue(weights.has(id), id);
		}
	}
}
