/*
 * Integration tests that drive the anomaly controller on a TestHost server. Each scenario starts a
 * fresh host whose one-hour interval keeps random anomalies away, triggers one anomaly by command,
 * advances ticks, and then checks blocks, entities or health. The broad test runs every registered
 * anomaly in turn and collects every leftover into one list, which must be empty at the end. The
 * other tests add a second player, often in a second world, and check that per-player effects act
 * once, in the world where they were made.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.anomaly.AnomalyEvent;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1614;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;

class AnomaliesRunTest {
	/**
	 * A countdown long enough that no random anomaly joins the one under test.
	 */
	private static final String QUIET = "{\"interval_seconds\": 3600}";

	@Test
	void everyAnomalyRunsToItsEndAndCleansUp() throws Exception {
		PrintStream err = System.err;
		List<String> problems = new ArrayList<>();
		// A throwaway host only supplies the id list. Each id then gets its own host, so one
		// anomaly's leftovers cannot be blamed on the next.
		List<String> ids = new ArrayList<>(TestHost.start(QUIET).manager().eventIds());
		try {
			for (String id : ids) {
				ByteArrayOutputStream log = new ByteArrayOutputStream();
				// stderr is swapped for each anomaly so that a logged "Anomaly failed" can be tied
				// to its id. The finally block puts the original stream back even if a step
				// throws.
				System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
				TestHost host = TestHost.start(QUIET);
				AnomalyManager manager = host.manager();
				host.run("minuteanomaly trigger " + id);
				Set<class_1297> tracked = new HashSet<>();
				Set<class_2680> fell = new HashSet<>();
				// Runs until no anomaly is active, capped at 3000 ticks so one that never ends is
				// reported instead of hanging the test. Before each tick it records the entities
				// listed under the "mobs" and "temp" data keys and the states carried by falling
				// blocks, because these may be gone once the anomaly ends.
				for (int tick = 0; manager.activeCount() > 0 && tick < 3000; tick++) {
					for (AnomalyEvent.ActiveEvent active : manager.activeEvents()) {
						for (String key : List.of("mobs", "temp")) {
							if (active.data.get(key) instanceof List<?> list) {
								list.stream().filter(class_1297.class::isInstance).map(class_1297.class::cast).forEach(tracked::add);
							}
						}
					}
					host.world.entities().stream().filter(class_1540.class::isInstance).forEach(e -> fell.add(((class_1540) e).method_6962()));
					host.tick(1);
				}
				// Temporary blocks come back at most one duration after the end.
				host.tick(1500);

				// Only the first three log lines go into the report.
				if (log.toString(StandardCharsets.UTF_8).contains("Anomaly failed")) {
					problems.add(id + " failed: " + log.toString(StandardCharsets.UTF_8).lines().limit(3).toList());
				}
				if (manager.activeCount() > 0) {
					problems.add(id + " did not end");
				}
				// Any entity the anomaly listed that still counts as alive after the end is
				// reported.
				if (tracked.stream().anyMatch(class_1297::method_5805)) {
					problems.add(id + " left a tracked entity");
				}
				if (manager.isNoJumpBlocked(host.player)) {
					problems.add(id + " left the player unable to jump");
				}
				// Scans an 81 by 81 by 41 box around the origin. At y 63 and below it expects the
				// ground block field_10219, and above that it expects air. Any other state is
				// reported unless it matches a state seen on a falling block.
				for (int x = -40; x <= 40; x++) {
					for (int z = -40; z <= 40; z++) {
						for (int y = 50; y <= 90; y++) {
							class_2680 state = host.world.method_8320(new class_2338(x, y, z));
							boolean ground = y <= 63 ? state.method_27852(class_2246.field_10219) : state.method_26215();
							// A falling block that landed stays, as in the game.
							if (!ground && !fell.contains(state)) {
								problems.add(id + " left " + state + " at " + x + ", " + y + ", " + z);
							}
						}
					}
				}
			}
		} finally {
			System.setErr(err);
		}
		// Comparing against an empty list shows every collected problem at once when the test
		// fails.
		assertEquals(List.of(), problems);
	}

	/**
	 * A second player, on the ground at x, z of the given world.
	 */
	private static class_3222 join(TestHost host, class_3218 world, double x, double z) {
		// The player is set at y 64, on the ground, and added through the player manager, so
		// anomalies see it next to the host's own player.
		class_3222 other = new class_3222(host.server, world, "Other");
		other.method_5814(x, 64, z);
		host.server.method_3760().addPlayer(other);
		return other;
	}

	private static AnomalyEvent.ActiveEvent trigger(TestHost host, String id) throws Exception {
		host.run("minuteanomaly trigger " + id);
		// The first active event is the one just triggered, because QUIET keeps the countdown from
		// adding others.
		return host.manager().activeEvents().get(0);
	}

	private static long count(class_3218 world, Class<?> type) {
		// Counts only entities of the given type that are still alive, so removed ones are
		// ignored.
		return world.entities().stream().filter(type::isInstance).filter(class_1297::method_5805).count();
	}

	private static class_1308 spawn(class_3218 world, double x, double z) {
		class_1308 zombie = class_1299.field_6051.method_5883(world, class_3730.field_16467);
		zombie.method_5814(x, 64, z);
		world.method_8649(zombie);
		return zombie;
	}

	@Test
	void withTwoPlayersEveryMarkActsOnceInTheWorldItWasMadeIn() throws Exception {
		TestHost host = TestHost.start(QUIET);
		// A second world is built on the same server, and the other player joins it, so each world
		// holds one player.
		class_3218 nether = new class_3218(host.server, class_1937.field_25180);
		join(host, nether, 0.5, 0.5);
		AnomalyEvent.ActiveEvent zone = trigger(host, "red_zone");
		int marks = ((List<?>) zone.data.get("positions")).size();
		host.tick(45);
		// With one player per world, the marks split evenly: 6 marks should give 3 class_1541
		// entities in each world. A mark that acted twice or in the wrong world would change these
		// counts.
		assertEquals(marks / 2, count(host.world, class_1541.class));
		assertEquals(marks / 2, count(nether, class_1541.class));

		host = TestHost.start(QUIET);
		// Here the second player is 40 blocks away in the same world. After 70 ticks, exactly two
		// class_1541 entities are expected, matching the two players.
		join(host, host.world, 40.5, 40.5);
		trigger(host, "falling_star");
		host.tick(70);
		assertEquals(2, count(host.world, class_1541.class));

		host = TestHost.start(QUIET);
		join(host, host.world, 40.5, 40.5);
		AnomalyEvent.ActiveEvent well = trigger(host, "gravity_well");
		// Stops 25 ticks before the well's duration runs out.
		host.tick(well.durationTicks - 25);
		assertEquals(2, count(host.world, class_1541.class));

		host = TestHost.start(QUIET);
		join(host, host.world, 40.5, 40.5);
		AnomalyEvent.ActiveEvent sky = trigger(host, "falling_sky");
		host.tick(70);
		// The entity count is taken before the next 34 ticks, so the growth must equal the number
		// of marks, one new entity per mark.
		int before = host.world.entities().size();
		marks = ((List<?>) sky.data.get("marks")).size();
		host.tick(34);
		assertEquals(marks, host.world.entities().size() - before);
	}

	@Test
	void aCorruptedChestIsSetOffOnlyFromItsOwnWorld() throws Exception {
		TestHost host = TestHost.start(QUIET);
		class_3222 other = join(host, new class_3218(host.server, class_1937.field_25180), 100.5, 100.5);
		// The chest position comes from the anomaly's "positions" data. The other player is moved
		// to the same x and z but stays in the nether, so no CHEST action bar and no class_1614
		// entities may appear for it.
		class_2338 chest = ((List<class_2338>) trigger(host, "corrupted_chest").data.get("positions")).get(0);
		other.method_5814(chest.method_10263() + 0.5, 64, chest.method_10260() + 0.5);
		host.tick(170);

		assertFalse(host.shown().contains("Other [action bar] CHEST"));
		assertEquals(0, count(other.method_51469(), class_1614.class));
	}

	@Test
	void twoPlayersShareOneSafeBlockEachPhase() throws Exception {
		TestHost host = TestHost.start(QUIET);
		join(host, host.world, 30.5, 30.5);
		AnomalyEvent.ActiveEvent floor = trigger(host, "last_safe_block_anomaly");
		// Checks at ages 1, 120 and 240 (1, then +119, then +120). Each time, every tile in
		// safeTiles must hold the safe block stored at that moment, under both players.
		for (int ticks : new int[] {1, 119, 120}) {
			host.tick(ticks);
			class_2248 safe = (class_2248) floor.data.get("safeBlock");
			for (class_2338 tile : (List<class_2338>) floor.data.get("safeTiles")) {
				assertTrue(host.world.method_8320(tile).method_27852(safe), tile + " at age " + floor.ageTicks);
			}
		}
	}

	@Test
	void trailsAndLinesHurtWhoStandsOnThem() throws Exception {
		// The erasing line hurts a player who walks onto it.
		TestHost host = TestHost.start(QUIET);
		trigger(host, "erasing_line_anomaly");
		// After 8 ticks the player steps onto 0.5, 64, 10.5, and one more tick must leave its
		// health below the maximum.
		host.tick(8);
		host.player.method_5814(0.5, 64, 10.5);
		host.tick(1);
		assertTrue(host.player.method_6032() < host.player.method_6063());

		// A dead route block hurts what stands on it once per beat, however many are online.
		host = TestHost.start(QUIET);
		join(host, host.world, 30.5, 30.5);
		trigger(host, "dead_route_anomaly");
		host.tick(1);
		// The host player moves aside while a zombie stands at the origin. With two players
		// online, the 40 ticks measured must cost exactly 6 health, so the hurt is not repeated
		// for each player.
		host.player.method_5814(10.5, 64, 10.5);
		class_1309 zombie = spawn(host.world, 0.5, 0.5);
		host.tick(29);
		float health = zombie.method_6032();
		host.tick(40);
		assertEquals(health - 6, zombie.method_6032(), 1e-6);
	}

	@Test
	void noSpikeGrowsUnderAnyPlayer() throws Exception {
		TestHost host = TestHost.start(QUIET);
		class_3222 other = join(host, host.world, 40.5, 40.5);
		AnomalyEvent.ActiveEvent forest = trigger(host, "bone_forest_anomaly");
		host.tick(22);
		// Takes the block above a crack that is still air and is not the host player's spot, and
		// puts the second player there. After 20 more ticks that spot must still be air.
		class_2338 spot = ((Map<class_2338, Integer>) forest.data.get("boneCracks")).keySet().stream()
			.map(class_2338::method_10084)
			.filter(s -> host.world.method_8320(s).method_26215() && !s.equals(host.player.method_24515()))
			.findFirst().orElseThrow();
		other.method_5814(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5);
		host.tick(20);
		assertTrue(host.world.method_8320(spot).method_26215());
	}

	@Test
	void eachPlayersQueuedActionsFallDueInTheirOwnPass() throws Exception {
		// Ice cracks made beside a player in another world erupt in that world.
		TestHost host = TestHost.start(QUIET);
		class_3218 nether = new class_3218(host.server, class_1937.field_25180);
		join(host, nether, 0.5, 0.5);
		trigger(host, "frozen_collapse");
		// The nether's ice is sampled at tick 54. 56 ticks later, the new set must hold a position
		// missing from the first sample, which shows that the queued cracks went off in that
		// world.
		host.tick(54);
		Set<class_2338> ice = ice(nether);
		host.tick(56);
		assertFalse(ice.containsAll(ice(nether)));

		// A hit queued beside the second player lands, whoever else is far away.
		host = TestHost.start(QUIET);
		join(host, host.world, 60.5, 0.5);
		// The zombie is 2 blocks from the second player and 60 from the host player. After 90
		// ticks it must be down exactly 3 health.
		class_1309 zombie = spawn(host.world, 62.5, 0.5);
		trigger(host, "delayed_actions_anomaly");
		host.tick(90);
		assertEquals(zombie.method_6063() - 3, zombie.method_6032(), 1e-6);
	}

	private static Set<class_2338> ice(class_3218 world) {
		Set<class_2338> ice = new HashSet<>();
		// Looks for field_10225 in a 15 by 15 square at y 64 around the origin.
		for (int x = -7; x <= 7; x++) {
			for (int z = -7; z <= 7; z++) {
				class_2338 pos = new class_2338(x, 64, z);
				if (world.method_8320(pos).method_27852(class_2246.field_10225)) {
					ice.add(pos);
				}
			}
		}
		return ice;
	}

	@Test
	void theFalseDeathTrailOutlastsTheFakeDrops() throws Exception {
		TestHost host = TestHost.start(QUIET);
		trigger(host, "false_death");
		// The entity named "True Trail" is found right after the trigger. After 71 ticks it must
		// still be alive, while no item entities remain.
		class_1297 truth = host.world.entities().stream().filter(e -> e.method_5477().getString().equals("True Trail")).findFirst().orElseThrow();
		host.tick(71);
		assertTrue(truth.method_5805());
		assertEquals(0, count(host.world, net.minecraft.class_1542.class));
	}
}
