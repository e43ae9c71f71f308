package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evbevex.minuteanomaly.anomaly.AnomalyEvent;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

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
		List<String> ids = new ArrayList<>(TestHost.start(QUIET).manager().eventIds());
		try {
			for (String id : ids) {
				ByteArrayOutputStream log = new ByteArrayOutputStream();
				System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
				TestHost host = TestHost.start(QUIET);
				AnomalyManager manager = host.manager();
				host.run("minuteanomaly trigger " + id);
				Set<class_1297> tracked = new HashSet<>();
				Set<class_2680> fell = new HashSet<>();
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

				if (log.toString(StandardCharsets.UTF_8).contains("Anomaly failed")) {
					problems.add(id + " failed: " + log.toString(StandardCharsets.UTF_8).lines().limit(3).toList());
				}
				if (manager.activeCount() > 0) {
					problems.add(id + " did not end");
				}
				if (tracked.stream().anyMatch(class_1297::method_5805)) {
					problems.add(id + " left a tracked entity");
				}
				if (manager.isNoJumpBlocked(host.player)) {
					problems.add(id + " left the player unable to jump");
				}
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
		assertEquals(List.of(), problems);
	}
}
