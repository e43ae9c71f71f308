/*
 * Tests the automatic countdown through what the host shows on the boss bar, action bar and title.
 * An 11 second interval warns at 10 seconds and starts an anomaly on tick 220. Stopping shows a
 * disabled boss bar and starts nothing, and start resumes the countdown. A config with auto_start
 * false waits for the start command.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.anomaly.AnomalyManager;

import org.junit.jupiter.api.Test;

class CountdownTest {
	@Test
	void theCountdownWarnsCountsAndStartsAnAnomalyAtZero() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 11}");
		AnomalyManager manager = host.manager();

		host.tick(21);
		String shown = host.shown();
		// Within 21 ticks the boss bar has shown both 11 and 10 seconds.
		assertTrue(shown.contains("[boss bar] Next anomaly in 11 sec."), shown);
		assertTrue(shown.contains("[boss bar] Next anomaly in 10 sec."), shown);
		assertTrue(shown.contains("[action bar] ⚠ Next anomaly in 10 seconds"), shown);
		// The countdown line does not replace the warning on its tick.
		assertFalse(shown.contains("[action bar] ☢ Next anomaly: 10s"), shown);

		// 21 + 198 = 219 ticks pass with no anomaly. Tick 220 is 11 seconds at 20 ticks per
		// second, so it starts the first anomaly, and the countdown resets to 11.
		host.tick(198);
		assertEquals(0, manager.eventCounter());
		host.tick(1);
		shown = host.shown();
		assertTrue(shown.contains("[action bar] ☢ Next anomaly: 1s"), shown);
		assertTrue(shown.contains("[title] ☢ "), shown);
		assertEquals(1, manager.eventCounter());
		assertEquals(11, manager.secondsToNext());
	}

	@Test
	void whileStoppedTheBossBarSaysSoAndNothingStarts() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 5}");
		AnomalyManager manager = host.manager();

		host.tick(40);
		// Stopped after 40 of the 100 ticks in a 5 second interval; 200 more ticks start nothing.
		host.run("minuteanomaly stop");
		host.tick(200);
		assertTrue(host.shown().contains("[boss bar] Minute Anomaly disabled"));
		assertEquals(0, manager.eventCounter());

		host.run("minuteanomaly start");
		// After start, the anomaly comes 60 ticks later, the 60 that were left when it stopped, so
		// the countdown resumes instead of restarting.
		host.tick(59);
		assertEquals(0, manager.eventCounter());
		host.tick(1);
		assertEquals(1, manager.eventCounter());
	}

	@Test
	void theConfigFileSetsTheIntervalAndAutoStart() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 2, \"auto_start\": false}");
		// A 2 second interval would fire within 40 ticks, yet 100 ticks pass with nothing. After
		// start, 40 ticks start one.
		host.tick(100);
		assertEquals(0, host.manager().eventCounter());

		host.run("minuteanomaly start");
		host.tick(40);
		assertEquals(1, host.manager().eventCounter());
	}
}
