/*
 * Runs the mod's main and client entry points by the class names in fabric.mod.json and checks
 * what they register. The first test deletes the config so that a default file gets written, then
 * checks the manager, the default weights, the item and its group, the carrier mob, the
 * end-of-tick hook and the command tree. The second test checks that the client entry point adds a
 * renderer for the carrier.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.registry.ModEntities;
import com.evbevex.minuteanomaly.registry.ModItems;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1309;
import net.minecraft.class_3730;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class MinuteAnomalyModTest {
	@Test
	void startRegistersEveryAnomalyItemMobTickHookAndCommands() throws Exception {
		// Without a config file, the mod must write one, and the weights check below reads that
		// fresh default back.
		Files.deleteIfExists(TestHost.CONFIG);

		// Each entry point is built through its no-argument constructor from its listed name, so a
		// wrong class name or a missing constructor throws here.
		for (JsonElement name : TestHost.resource("/fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
		}

		assertNotNull(MinuteAnomalyMod.CONTROLLER);
		// 102 is the number of anomalies the manager knows; adding or removing one changes this
		// and the "registered" count in ModCommandsTest.
		assertEquals(102, MinuteAnomalyMod.CONTROLLER.eventIds().size());
		JsonObject weights = JsonParser.parseString(Files.readString(TestHost.CONFIG)).getAsJsonObject().getAsJsonObject("eventWeights");
		for (String id : MinuteAnomalyMod.CONTROLLER.eventIds()) {
			// The id is passed as the failure message, so an anomaly left out of the default
			// weights is named in the report.
			assertTrue(weights.has(id), id);
		}

		assertEquals(ModItems.ANOMALY_CORE, class_7923.field_41178.method_10223(MinuteAnomalyMod.id("anomaly_core")));
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		// The event runs its listeners only when invoked, so the test invokes it with its own
		// entries and checks that the mod's listener added the core.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).invoker().modifyEntries(entries);
		assertTrue(entries.items().contains(ModItems.ANOMALY_CORE));

		assertEquals(ModEntities.ANOMALY_CARRIER, class_7923.field_41177.method_10223(MinuteAnomalyMod.id("anomaly_carrier")));
		// Built with the constructor rather than start, so the entry point is not run again and
		// the manager initialized above stays in place.
		TestHost host = new TestHost();
		class_1309 carrier = ModEntities.ANOMALY_CARRIER.method_5883(host.world, class_3730.field_16467);
		assertEquals(150.0F, carrier.method_6063());

		// Firing the end-of-tick event, instead of calling TestHost.tick, proves the mod hooked
		// its manager to it; the default countdown reads 60 seconds.
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(host.server);
		assertTrue(host.shown().contains("[boss bar] Next anomaly in 60 sec."));
		// The command tree was registered when the host was built, so this also checks that the
		// status command exists and returns 1.
		assertEquals(1, host.run("minuteanomaly status"));
	}

	@Test
	void clientStartRegistersTheCarrierRenderer() throws Exception {
		for (JsonElement name : TestHost.resource("/fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
		}

		// The registry returns null for a type with no factory, so a non-null value means the
		// client entry point registered one.
		assertNotNull(EntityRendererRegistry.get(ModEntities.ANOMALY_CARRIER));
	}
}
