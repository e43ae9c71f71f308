/*
 * Cancels the class_1309 method_6043 call at its start when the instance is a class_3222 that the
 * mod's controller reports as no-jump blocked.
 */
package com.evbevex.minuteanomaly.mixin;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class GravityLockMixin {
	/**
	 * require = 0 lets loading continue if no method_6043 target is found; the jump is then not
	 * blocked.
	 */
	@Inject(method = "method_6043", at = @At("HEAD"), cancellable = true, require = 0)
	private void minute_anomaly$cancelJump(CallbackInfo ci) {
		// The null check covers calls made before CONTROLLER is assigned.
		if (((Object) this) instanceof class_3222 player
			&& MinuteAnomalyMod.CONTROLLER != null
			&& MinuteAnomalyMod.CONTROLLER.isNoJumpBlocked(player)) {
			ci.cancel();
		}
	}
}
