/*
 * Registers the anomaly carrier entity type in a static initializer, and register() binds its
 * default attributes; because register() reads ANOMALY_CARRIER, calling it first initializes the
 * class, so the type is in the registry before its attributes are attached.
 */
package com.evbevex.minuteanomaly.registry;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.evbevex.minuteanomaly.entity.AnomalyCarrierEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModEntities {
	private ModEntities() {
	}

	public static final class_5321<class_1299<?>> ANOMALY_CARRIER_KEY =
		class_5321.method_29179(class_7924.field_41266, MinuteAnomalyMod.id("anomaly_carrier"));

	public static final class_1299<AnomalyCarrierEntity> ANOMALY_CARRIER = class_2378.method_39197(
		class_7923.field_41177,
		ANOMALY_CARRIER_KEY,
		class_1299.class_1300.method_5903(AnomalyCarrierEntity::new, class_1311.field_6302)
			.method_17687(0.7f, 2.0f)
			.method_55687(1.75f)
			.method_27299(10)
			.method_27300(2)
			.method_5905(ANOMALY_CARRIER_KEY)
	);

	public static void register() {
		FabricDefaultAttributeRegistry.register(ANOMALY_CARRIER, AnomalyCarrierEntity.createAnomalyAttributes());
	}
}
