/*
 * Tests AnomalyCarrierEntity on a TestHost with a one-hour interval. The first test checks the
 * name, the goal counts, that a carrier 500 blocks away survives, and that a kill drops exactly
 * one core at 64.3, which is 0.3 above a carrier standing at y 64. The second test checks that
 * carriers start an anomaly on their 900th tick and not before.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.entity.AnomalyCarrierEntity;
import com.evbevex.minuteanomaly.registry.ModEntities;
import com.evbevex.minuteanomaly.registry.ModItems;

import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;

class AnomalyCarrierTest {
	private static AnomalyCarrierEntity summon(TestHost host, double x, double z) {
		AnomalyCarrierEntity carrier = ModEntities.ANOMALY_CARRIER.method_5883(host.world, class_3730.field_16467);
		carrier.method_5808(x, 64, z, 0, 0);
		host.world.method_8649(carrier);
		return carrier;
	}

	@Test
	void aCarrierIsNamedNeverDespawnsAndDropsOneCoreWhenKilled() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		AnomalyCarrierEntity carrier = summon(host, 2.5, 0.5);
		// Placed 500 blocks from the player; it must still be alive after 20 ticks, because
		// method_5974 returns false.
		AnomalyCarrierEntity far = summon(host, 500.5, 0.5);

		host.tick(20);
		assertTrue(far.method_5805());
		assertEquals("Anomaly Carrier", carrier.method_5477().getString());
		// Three goals and two target goals, the number that method_5959 adds.
		assertEquals(3, carrier.goals().entries().size());
		assertEquals(2, carrier.targetGoals().entries().size());

		carrier.method_5768(host.world);
		// Items are searched for in the carrier's box grown by 1 on each side.
		List<class_1542> drops = host.world.method_8390(class_1542.class, carrier.method_5829().method_1014(1), item -> true);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).method_6983().method_31574(ModItems.ANOMALY_CORE));
		assertEquals(1, drops.get(0).method_6983().method_7947());
		assertEquals(64.3, drops.get(0).method_23318(), 1e-9);
	}

	@Test
	void carriersSetOffAnAnomalyOnlyOnTheirNineHundredthTick() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		// Each carrier has a 35% chance; with 30 of them none firing is about one in 400,000.
		for (int i = 0; i < 30; i++) {
			summon(host, 3.5 + i, 6.5);
		}

		// No anomaly may start in the first 899 ticks. The 900th tick must start at least one,
		// because the 30 carriers all roll their chance on that tick.
		host.tick(899);
		assertEquals(0, host.manager().eventCounter());
		host.tick(1);
		assertTrue(host.manager().eventCounter() > 0);
	}
}
