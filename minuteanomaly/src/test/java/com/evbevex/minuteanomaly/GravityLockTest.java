/*
 * Checks the manager's jump block through a host started with a one-hour interval, far longer than
 * the few ticks these tests run. A block set by blockJumpFor shows in isNoJumpBlocked and ends
 * after its tick count or at unblockJump. A jump made while blocked is undone within one tick. The
 * last test checks that the mod's mixin config names two classes that load, and that the jump
 * method one of them hooks exists.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.anomaly.AnomalyManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;

class GravityLockTest {
	@Test
	void aBlockedPlayerIsHeldDownUntilTheTimeRunsOut() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		AnomalyManager manager = host.manager();
		host.tick(1);

		manager.blockJumpFor(host.player, 20);
		assertTrue(manager.isNoJumpBlocked(host.player));
		host.tick(1);
		assertEquals(-0.14, host.player.method_18798().field_1351, 1e-9);

		// With the 1 tick above, 20 ticks have passed since blockJumpFor(…, 20), so the block has
		// run out.
		host.tick(19);
		assertFalse(manager.isNoJumpBlocked(host.player));
		host.player.method_6043();
		host.tick(1);
		// Once unblocked, the same jump lifts the player past 64.3 within one tick.
		assertTrue(host.player.method_23318() > 64.3);

		manager.blockJumpFor(host.player, 100);
		manager.unblockJump(host.player);
		assertFalse(manager.isNoJumpBlocked(host.player));
	}

	@Test
	void aJumpWhileBlockedIsSentBackToTheAnchor() throws Exception {
		TestHost host = TestHost.start("{\"interval_seconds\": 3600}");
		AnomalyManager manager = host.manager();
		host.tick(1);
		manager.blockJumpFor(host.player, 40);

		host.player.method_6043();
		host.tick(1);

		// method_23318 must read exactly 64.0, the y TestHost starts the player at, and the
		// velocity must point down.
		assertEquals(64.0, host.player.method_23318(), 1e-9);
		assertTrue(host.player.method_18798().field_1351 < 0);
	}

	@Test
	void bothMixinsAreListedInTheConfigThatTheModNames() throws Exception {
		// The first entry of fabric.mod.json's mixins array names the mixin config file, whose
		// class names are relative to its package field.
		JsonElement config = TestHost.resource("/fabric.mod.json").getAsJsonArray("mixins").get(0);
		JsonObject mixins = TestHost.resource("/" + config.getAsString());

		assertEquals(2, mixins.getAsJsonArray("mixins").size());
		for (JsonElement name : mixins.getAsJsonArray("mixins")) {
			// Class.forName throws for any listed name with no class, which fails the test.
			Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
		}
		// GravityLockMixin injects at the head of the living entity's jump.
		class_1309.class.getDeclaredMethod("method_6043");
	}
}
