/*
 * Tests how AnomalyManager handles lifecycles, using events registered straight on the manager. A
 * start handler that throws must be ended at once, both when triggered directly and when queued
 * from another event's tick. Temporary blocks must return to their saved state after their
 * duration or on stop, unless another block was placed over them.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.anomaly.AnomalyEvent;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class AnomalyLifecycleTest {
	private static AnomalyEvent event(String id, AnomalyEvent.EventStart start, AnomalyEvent.EventTick tick, AnomalyEvent.EventEnd end) {
		// The id fills the four text fields, upper-cased in the fourth. All other arguments are
		// fixed, so the test events differ only in their handlers.
		return new AnomalyEvent(id, id, id, id.toUpperCase(), 20, 1, AnomalyEvent.Rarity.COMMON, Set.of(AnomalyEvent.GameStage.EARLY), start, tick, end);
	}

	@Test
	void aStartThatThrowsIsEndedAtOnceAndNeverJoinsTheActiveList() throws Exception {
		TestHost host = TestHost.start(null);
		AnomalyManager manager = host.manager();
		// A one-element array lets the lambdas count how many times end runs.
		int[] ends = new int[1];
		manager.registerEvent(event("broken", (m, a) -> {
			throw new IllegalStateException("broken start");
		}, (m, a) -> { }, (m, a) -> ends[0]++));
		// "starter" calls "broken" as a combo from inside its tick handler.
		manager.registerEvent(event("starter", (m, a) -> { }, (m, a) -> m.triggerComboEvent("broken"), (m, a) -> { }));

		// Triggered directly, the throwing start runs its end handler once and leaves nothing
		// active.
		manager.triggerNamedNow(host.server, "broken", false);
		assertEquals(0, manager.activeCount());
		assertEquals(1, ends[0]);

		// Started from a tick handler, the start is queued and ended in the same tick.
		manager.triggerNamedNow(host.server, "starter", false);
		host.tick(1);
		assertEquals(List.of("starter"), manager.activeEvents().stream().map(active -> active.event().id()).toList());
		assertEquals(2, ends[0]);
	}

	@Test
	void temporaryBlocksComeBackUnlessSomethingElseWasPlacedThere() throws Exception {
		TestHost host = TestHost.start(null);
		AnomalyManager manager = host.manager();
		class_2338 plain = new class_2338(3, 64, 3);
		class_2338 builtOver = new class_2338(5, 64, 5);
		class_2338 twice = new class_2338(7, 64, 7);
		class_2338 hole = new class_2338(9, 63, 9);
		class_2338 holeTwice = new class_2338(11, 63, 11);

		// Each position covers one case: a plain placement; a placement that a real block is later
		// set over; two overlapping placements; and one or two air placements that cut into the
		// ground at y 63.
		manager.temporaryBlock(host.world, plain, class_2246.field_10540.method_9564(), 20);
		manager.temporaryBlock(host.world, builtOver, class_2246.field_10540.method_9564(), 20);
		host.world.method_8652(builtOver, class_2246.field_10340.method_9564(), 3);
		manager.temporaryBlock(host.world, twice, class_2246.field_10540.method_9564(), 20);
		manager.temporaryBlock(host.world, twice, class_2246.field_22423.method_9564(), 40);
		manager.temporaryBlock(host.world, hole, class_2246.field_10124.method_9564(), 20);
		manager.temporaryBlock(host.world, holeTwice, class_2246.field_10124.method_9564(), 20);
		manager.temporaryBlock(host.world, holeTwice, class_2246.field_10124.method_9564(), 40);
		// After 40 ticks every duration has passed. A saved state comes back unless another block
		// replaced it, and with overlaps the state from before the first placement wins.
		host.tick(40);

		assertTrue(host.world.method_8320(plain).method_26215());
		assertTrue(host.world.method_8320(builtOver).method_27852(class_2246.field_10340));
		assertTrue(host.world.method_8320(twice).method_26215());
		assertTrue(host.world.method_8320(hole).method_27852(class_2246.field_10219));
		assertTrue(host.world.method_8320(holeTwice).method_27852(class_2246.field_10219));

		// Stopping writes every saved state back at once: overlapping blocks end in the first.
		manager.temporaryBlock(host.world, twice, class_2246.field_10540.method_9564(), 100);
		manager.temporaryBlock(host.world, twice, class_2246.field_22423.method_9564(), 100);
		// Stopping by command restores the overlapping placements before their 100 ticks are up,
		// leaving the position empty.
		host.run("minuteanomaly stop");
		assertTrue(host.world.method_8320(twice).method_26215());
	}
}
