/*
 * Registers the anomaly core item when the class initializes, and register() adds it to an item
 * group's entries; reading ANOMALY_CORE there forces that initialization first.
 */
package com.evbevex.minuteanomaly.registry;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.evbevex.minuteanomaly.item.AnomalyCoreItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
	private ModItems() {
	}

	public static final class_5321<class_1792> ANOMALY_CORE_KEY =
		class_5321.method_29179(class_7924.field_41197, MinuteAnomalyMod.id("anomaly_core"));

	public static final class_1792 ANOMALY_CORE = class_2378.method_39197(
		class_7923.field_41178,
		ANOMALY_CORE_KEY,
		new AnomalyCoreItem(new class_1792.class_1793().method_63686(ANOMALY_CORE_KEY).method_7889(16))
	);

	public static void register() {
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062)
			.register(entries -> entries.method_45421(ANOMALY_CORE));
	}
}
