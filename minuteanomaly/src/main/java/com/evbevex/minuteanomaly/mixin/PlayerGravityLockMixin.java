/*
 * Applies the same no-jump check as GravityLockMixin to a method named jump on class_1657; with
 * require = 0 an unmatched target is skipped without error, so both mixins can be loaded together.
 */
package com.evbevex.minuteanomaly.mixin;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerGravityLockMixin {
	@Inject(method = "jump", at = @At("HEAD"), cancellable = true, require = 0)
	private void minute_anomaly$cancelPlayerJump(CallbackInfo ci) {
		if (((Object) this) instanceof class_3222 player
			&& MinuteAnomalyMod.CONTROLLER != null
			&& MinuteAnomalyMod.CONTROLLER.isNoJumpBlocked(player)) {
			// Cancelling at HEAD skips the whole jump body.
			ci.cancel();
		}
	}
}
