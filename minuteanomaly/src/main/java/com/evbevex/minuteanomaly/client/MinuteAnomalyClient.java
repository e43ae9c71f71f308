/*
 * Client entry point: when the client initializes, binds the anomaly carrier entity type to a
 * renderer so carriers can be drawn.
 */
package com.evbevex.minuteanomaly.client;

import com.evbevex.minuteanomaly.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_3886;

public class MinuteAnomalyClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(ModEntities.ANOMALY_CARRIER, class_3886::new);
	}
}
