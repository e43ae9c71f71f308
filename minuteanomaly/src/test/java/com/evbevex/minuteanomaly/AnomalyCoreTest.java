/*
 * Tests the AnomalyCoreItem use path on a TestHost with a one-hour interval, so only core uses
 * start anomalies. A use starts one anomaly and takes one core. A second use within 400 ticks only
 * shows the seconds left, rounded up. In the game mode set by the last test, the stack is kept.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.registry.ModItems;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1934;

import org.junit.jupiter.api.Test;

class AnomalyCoreTest {
	/**
	 * Puts the core back in the main hand first: the anomaly a use starts may shuffle the hotbar.
	 */
	private static void use(TestHost host, class_1799 core) {
		host.player.method_5673(class_1304.field_6173, core);
		// Calls the item's use method directly on the host world for the main hand.
		core.method_7909().method_7836(host.world, host.player, class_1268.field_5808);
	}

	@Test
	void usingTheCoreStartsAnAnomalyTakesOneAndThenRecharges() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		class_1799 cores = new class_1799(ModItems.ANOMALY_CORE, 2);

		use(host, cores);
		assertEquals(1, host.manager().eventCounter());
		assertEquals(1, cores.method_7947());
		String shown = host.shown();
		assertTrue(shown.contains("[title] ☢ "), shown);
		assertTrue(shown.contains("event started manually"), shown);

		use(host, cores);
		assertEquals(1, host.manager().eventCounter());
		// Right after a use, all 400 ticks remain, shown as 20s.
		assertTrue(host.shown().contains("[action bar] Core recharging: 20s"));

		host.tick(400);
		use(host, cores);
		assertEquals(2, host.manager().eventCounter());
		// Both cores of the stack of two are now spent.
		assertTrue(cores.method_7960());
	}

	@Test
	void theRechargeRoundsUpToWholeSecondsAndEndsAtFourHundredTicks() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		class_1799 cores = new class_1799(ModItems.ANOMALY_CORE, 16);

		use(host, cores);
		// 379 ticks after the first use, 21 ticks remain, which shows as 2s. 20 ticks later 1
		// remains, shown as 1s. One tick after that, all 400 have passed and the use goes through.
		host.tick(379);
		use(host, cores);
		assertTrue(host.shown().contains("Core recharging: 2s"));
		host.tick(20);
		use(host, cores);
		assertTrue(host.shown().contains("Core recharging: 1s"));
		host.tick(1);
		use(host, cores);
		assertEquals(2, host.manager().eventCounter());
	}

	@Test
	void inCreativeTheCoreIsKept() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		class_1799 core = new class_1799(ModItems.ANOMALY_CORE, 1);
		// In game mode field_9220 the use does not shrink the stack, so the single core survives.
		host.player.method_7336(class_1934.field_9220);

		use(host, core);
		assertEquals(1, host.manager().eventCounter());
		assertEquals(1, core.method_7947());
	}
}
