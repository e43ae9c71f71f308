/*
 * Registers the operator command tree that drives the shared controller in
 * MinuteAnomalyMod.CONTROLLER. start and stop switch its scheduler, and trigger starts a random or
 * a named anomaly at once. status prints a one-line summary, and debug prints the controller's
 * pool report. The tree is added through the command registration callback, so none of it exists
 * unless register has run. Each handler takes the server from the command source and returns 1,
 * except when a named anomaly is unknown, which returns 0.
 */
package com.evbevex.minuteanomaly.registry;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.evbevex.minuteanomaly.anomaly.AnomalyManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class ModCommands {
	private ModCommands() {
	}

	/**
	 * /minuteanomaly start|stop|trigger [id]|status|debug, for operators (permission level 2).
	 */
	public static void register() {
		// The permission check sits on the root, so it gates every branch. The id argument is a
		// single unquoted word, so it ends at the first space.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
			class_2170.method_9247("minuteanomaly")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("start").executes(context -> setEnabled(context, true)))
				.then(class_2170.method_9247("stop").executes(context -> setEnabled(context, false)))
				.then(class_2170.method_9247("trigger")
					.executes(ModCommands::triggerRandom)
					.then(class_2170.method_9244("id", StringArgumentType.word()).executes(ModCommands::triggerNamed)))
				.then(class_2170.method_9247("status").executes(ModCommands::status))
				.then(class_2170.method_9247("debug").executes(context -> {
					// The report is passed as a method reference, so it is built only when the
					// feedback is produced.
					context.getSource().method_9226(MinuteAnomalyMod.CONTROLLER::debugPoolReport, false);
					return 1;
				}))
		));
	}

	private static int setEnabled(CommandContext<class_2168> context, boolean enabled) {
		// The manager broadcasts the start or stop itself.
		MinuteAnomalyMod.CONTROLLER.setEnabled(enabled, context.getSource().method_9211());
		return 1;
	}

	private static int triggerRandom(CommandContext<class_2168> context) {
		MinuteAnomalyMod.CONTROLLER.triggerRandomNow(context.getSource().method_9211(), true);
		return 1;
	}

	private static int triggerNamed(CommandContext<class_2168> context) {
		String id = StringArgumentType.getString(context, "id");
		// An unknown id comes back as false; the error goes to the command source, and the result
		// 0 marks the command as failed.
		if (!MinuteAnomalyMod.CONTROLLER.triggerNamedNow(context.getSource().method_9211(), id, true)) {
			context.getSource().method_9213(class_2561.method_43470("☢ Unknown anomaly: " + id).method_27692(class_124.field_1061));
			return 0;
		}
		return 1;
	}

	private static int status(CommandContext<class_2168> context) {
		AnomalyManager manager = MinuteAnomalyMod.CONTROLLER;
		// Joins the ids of the running anomalies. With none the string stays empty and the
		// parentheses are dropped; two running anomalies a and b give "active: 2 (a, b)". The time
		// to the next anomaly is shown only while enabled.
		String active = manager.activeEvents().stream().map(event -> event.event().id()).collect(Collectors.joining(", "));
		String text = "☢ Minute Anomaly " + (manager.isEnabled() ? "running, next anomaly in " + manager.secondsToNext() + "s" : "stopped")
			+ " • active: " + manager.activeCount() + (active.isEmpty() ? "" : " (" + active + ")")
			+ " • triggered so far: " + manager.eventCounter();
		context.getSource().method_9226(() -> class_2561.method_43470(text).method_27692(class_124.field_1076), false);
		return 1;
	}
}
