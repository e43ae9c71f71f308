/*
 * Drives the minuteanomaly command through TestHost's dispatcher and checks both the manager's
 * state and the text echoed to the player. Each test starts the mod from a fresh default config,
 * and host.run sends commands with permission level 2. Covered are stop and start, random and
 * named triggers, an unknown id, the status and debug reports, and refusal at permission level 0.
 */
package com.evbevex.minuteanomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbevex.minuteanomaly.anomaly.AnomalyManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;

import org.junit.jupiter.api.Test;

class ModCommandsTest {
	@Test
	void stopAndStartSwitchTheCountdownAndSaySo() throws Exception {
		TestHost host = TestHost.start(null);
		AnomalyManager manager = MinuteAnomalyMod.CONTROLLER;

		host.run("minuteanomaly stop");
		assertFalse(manager.isEnabled());
		assertTrue(host.shown().contains("Minute Anomaly stopped"));

		host.run("minuteanomaly start");
		assertTrue(manager.isEnabled());
		assertTrue(host.shown().contains("Minute Anomaly started"));
	}

	@Test
	void triggerStartsARandomAnomalyAndTriggerIdThatOne() throws Exception {
		TestHost host = TestHost.start(null);
		AnomalyManager manager = MinuteAnomalyMod.CONTROLLER;

		host.run("minuteanomaly trigger");
		// No anomaly has started since start, so one random trigger takes the counter from 0 to 1.
		assertEquals(1, manager.eventCounter());
		assertTrue(host.shown().contains("event started manually"));

		host.run("minuteanomaly trigger void_pulse");
		assertTrue(manager.activeEvents().stream().anyMatch(active -> active.event().id().equals("void_pulse")));
		assertTrue(host.shown().contains("[title] ☢ Void Pulse"));
	}

	@Test
	void triggerWithAnUnknownIdSaysSoAndStartsNothing() throws Exception {
		TestHost host = TestHost.start(null);

		// An unknown id makes the command return 0 and leaves no active anomaly.
		assertEquals(0, host.run("minuteanomaly trigger no_such_anomaly"));
		assertEquals(0, MinuteAnomalyMod.CONTROLLER.activeCount());
		assertTrue(host.shown().contains("[error] ☢ Unknown anomaly: no_such_anomaly"));
	}

	@Test
	void statusAndDebugReportTheManager() throws Exception {
		TestHost host = TestHost.start(null);
		host.run("minuteanomaly trigger void_pulse");
		host.tick(40);
		// Called only to discard what the trigger and ticks printed, so the next call returns the
		// status text alone.
		host.shown();

		host.run("minuteanomaly status");
		String status = host.shown();
		// 58s is the default 60-second countdown less the 40 ticks just run, which are 2 seconds
		// at the game's 20 ticks a second.
		assertTrue(status.contains("running, next anomaly in 58s"), status);
		assertTrue(status.contains("active: 1 (void_pulse)"), status);

		host.run("minuteanomaly debug");
		String report = host.shown();
		assertTrue(report.contains("registered: §f102"), report);
		assertTrue(report.contains("recent ids: §fvoid_pulse"), report);
	}

	@Test
	void withoutOperatorPermissionTheCommandIsUnknown() throws Exception {
		TestHost host = TestHost.start(null);

		// At level 0 the dispatcher skips any node whose requirement fails, so the command is
		// unknown, the call throws, and the counter stays at 0.
		assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("minuteanomaly trigger", new class_2168(host.server, host.player, 0)));
		assertEquals(0, MinuteAnomalyMod.CONTROLLER.eventCounter());
	}
}
