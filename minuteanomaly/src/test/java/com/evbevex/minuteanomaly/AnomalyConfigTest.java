/*
 * Tests that the config JSON passed to TestHost reaches the manager. A file that does not parse
 * falls back to a 60 second interval with the scheduler enabled. Difficulty scales amounts: NORMAL
 * leaves 10 unchanged, EASY gives less and INSANE more.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnomalyConfigTest {
	@Test
	void aFileThatDoesNotParseGivesTheDefaults() throws Exception {
		TestHost host = TestHost.start("{ interval_seconds: [");

		assertEquals(60, host.manager().secondsToNext());
		assertTrue(host.manager().isEnabled());
	}

	@Test
	void difficultyScalesAmountsAroundNormal() throws Exception {
		int easy = TestHost.start("{\"difficulty\": \"EASY\"}").manager().scaledAmount(10, 0);
		int normal = TestHost.start("{\"difficulty\": \"NORMAL\"}").manager().scaledAmount(10, 0);
		int insane = TestHost.start("{\"difficulty\": \"INSANE\"}").manager().scaledAmount(10, 0);

		assertEquals(10, normal);
		assertTrue(easy < normal && normal < insane, easy + " " + normal + " " + insane);
	}
}
