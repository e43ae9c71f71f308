/*
 * Handles use of an item that calls MinuteAnomalyMod.CONTROLLER.triggerRandomNow with true, gated
 * by a 400-tick cooldown per user UUID. The time of the last accepted use lives in a static map
 * shared by every instance, and it is written before the trigger runs. Rejected uses show the
 * remaining seconds, and both paths return class_1269.field_52422.
 */
package com.evbevex.minuteanomaly.item;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class AnomalyCoreItem extends class_1792 {
  private static final long COOLDOWN_TICKS = 400L;
  private static final Map<UUID, Long> LAST_USE = new HashMap<>();

  public AnomalyCoreItem(class_1792.class_1793 settings) {
    super(settings);
  }

  @Override
  public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    class_1799 stack = user.method_5998(hand);

    if (!world.method_8608()) {
      long now = world.method_75260();
      // With no entry, the default of -400 makes left equal -now, so at now = 1000 left is -1000
      // and the use is allowed.
      long last = LAST_USE.getOrDefault(user.method_5667(), -COOLDOWN_TICKS);
      long left = COOLDOWN_TICKS - (now - last);
      // A last use ahead of this world's clock (one from another world) does not count.
      if (left > 0L && left <= COOLDOWN_TICKS) {
        // Rounds up to whole seconds at 20 ticks each: left = 21 gives (21 + 19) / 20 = 2.
        long sec = (left + 19L) / 20L;
        user.method_7353(class_2561.method_43470("Core recharging: " + sec + "s").method_27692(class_124.field_1064), true);
        return class_1269.field_52422;
      }

      LAST_USE.put(user.method_5667(), now);

      // Only a class_3222 user reaches the trigger, but the cooldown was already recorded above
      // for any user.
      if (user instanceof class_3222 serverPlayer) {
        MinecraftServer server = serverPlayer.method_51469().method_8503();
        MinuteAnomalyMod.CONTROLLER.triggerRandomNow(server, true);
      }

      if (!user.method_68878()) {
        stack.method_7934(1);
      }

      world.method_8396(null, user.method_24515(), class_3417.field_23116, class_3419.field_15248, 1.0f, 0.65f);
    }

    return class_1269.field_52422;
  }
}
