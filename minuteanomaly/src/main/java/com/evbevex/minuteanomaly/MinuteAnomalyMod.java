package com.evbevex.minuteanomaly;

import com.evbevex.minuteanomaly.anomaly.AnomalyConfig;
import com.evbevex.minuteanomaly.anomaly.AnomalyEventRegistry;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;
import com.evbevex.minuteanomaly.registry.ModCommands;
import com.evbevex.minuteanomaly.registry.ModEntities;
import com.evbevex.minuteanomaly.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinuteAnomalyMod implements ModInitializer {
	public static final String MOD_ID = "minuteanomaly";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Null until onInitialize runs; callers check.
	 */
	public static AnomalyManager CONTROLLER;

	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		AnomalyConfig config = AnomalyConfig.load();
		CONTROLLER = new AnomalyManager(config);
		AnomalyEventRegistry.registerAll(CONTROLLER);
		for (String id : CONTROLLER.eventIds()) {
			config.eventWeights.putIfAbsent(id, 10);
		}
		config.save();

		ModItems.register();
		ModEntities.register();
		ModCommands.register();
		ServerTickEvents.END_SERVER_TICK.register(server -> CONTROLLER.tick(server));
	}
}
