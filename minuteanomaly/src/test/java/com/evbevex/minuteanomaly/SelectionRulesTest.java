/*
 * Checks how the manager picks random anomalies: the stage filter, the rare cooldown with its
 * history, forced breach and amplified turns, the hard-difficulty combo and the cap on active
 * anomalies. Configs come from TestHost.onlyWeighted, which gives weight 10 to the named ids and 0
 * to every other, so each pick is limited to a known pool. pickRandom ends everything running,
 * starts one random anomaly and returns the newest active entry, so each call yields exactly one
 * fresh pick.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.evbevex.minuteanomaly.anomaly.AnomalyEvent;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class SelectionRulesTest {
	/**
	 * Ends everything running, so the next pick sees only cooldowns and history.
	 */
	private static void endAll(AnomalyManager manager) {
		manager.activeEvents().forEach(manager::requestEnd);
	}

	private static AnomalyEvent pickRandom(TestHost host) {
		AnomalyManager manager = host.manager();
		endAll(manager);
		manager.triggerRandomNow(host.server, false);
		List<AnomalyEvent.ActiveEvent> active = manager.activeEvents();
		// The newest start is the last entry, since the list keeps start order, as
		// atTheCapTheOldestAnomalyEnds shows.
		return active.get(active.size() - 1).event();
	}

	@Test
	void onlyWeightedAnomaliesOfTheCurrentStageArePicked() throws Exception {
		// gravity_well is weighted but belongs to the DIAMOND stage; the game starts EARLY.
		TestHost host = TestHost.start(TestHost.onlyWeighted("\"early_pool_minimum_events\": 0", "void_pulse", "gravity_well"));

		for (int i = 0; i < 10; i++) {
			// Ten picks in a row must all be void_pulse; gravity_well carries weight 10, but the
			// game is at its first stage and never qualifies.
			assertEquals("void_pulse", pickRandom(host).id());
		}
	}

	@Test
	void aRareAnomalySitsOutTheNextEightStartsAndHistoryAvoidsRepeats() throws Exception {
		TestHost host = TestHost.start(TestHost.onlyWeighted("\"force_all_anomalies_pool_for_testing\": true",
			"false_death", "void_pulse", "flicker_teleport", "corrupted_chest"));
		// Started by name so that the eight random starts that follow test its cooldown;
		// force_all_anomalies_pool_for_testing keeps it in the pool.
		host.manager().triggerNamedNow(host.server, "false_death", false);

		List<String> picks = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			picks.add(pickRandom(host).id());
		}
		assertEquals(-1, picks.indexOf("false_death"), picks.toString());
		// The three commons are each picked once before any comes back.
		assertEquals(3, new HashSet<>(picks.subList(0, 3)).size(), picks.toString());
	}

	@Test
	void breachAndAmplifiedTurnsForceTheirPicks() throws Exception {
		TestHost host = TestHost.start(TestHost.onlyWeighted("\"reality_breach_interval\": 2, \"amplified_event_interval\": 3",
			"void_pulse", "flicker_teleport", "corrupted_chest", "zombie_apocalypse"));

		// reality_breach has weight 0 here, so only the breach interval of 2 can pick it: the
		// first start is ordinary and the second is forced.
		assertNotEquals("reality_breach", pickRandom(host).id());
		assertEquals("reality_breach", pickRandom(host).id());
		// The third start falls on the amplified interval of 3 and must be of DISASTER rarity.
		assertEquals(AnomalyEvent.Rarity.DISASTER, pickRandom(host).rarity());
	}

	@Test
	void hardDifficultyAddsAComboAndNormalDoesNot() throws Exception {
		String[] pool = {"void_pulse", "flicker_teleport", "corrupted_chest"};
		TestHost hard = TestHost.start(TestHost.onlyWeighted("\"difficulty\": \"HARD\", \"hard_combo_chance\": 1.0", pool));
		hard.manager().triggerRandomNow(hard.server, false);
		// hard_combo_chance 1.0 makes the combo certain, so one trigger on HARD leaves two
		// anomalies active; the second config sets no difficulty and gets one.
		assertEquals(2, hard.manager().activeCount());

		TestHost normal = TestHost.start(TestHost.onlyWeighted("\"hard_combo_chance\": 1.0", pool));
		normal.manager().triggerRandomNow(normal.server, false);
		assertEquals(1, normal.manager().activeCount());
	}

	@Test
	void atTheCapTheOldestAnomalyEnds() throws Exception {
		TestHost host = TestHost.start("{\"max_active_anomalies\": 2}");
		AnomalyManager manager = host.manager();

		for (String id : List.of("void_pulse", "flicker_teleport", "corrupted_chest")) {
			manager.triggerNamedNow(host.server, id, false);
		}

		// With a cap of 2, the third start ends void_pulse, the first started, and the other two
		// stay in start order.
		assertEquals(List.of("flicker_teleport", "corrupted_chest"), manager.activeEvents().stream().map(active -> active.event().id()).toList());
	}
}
