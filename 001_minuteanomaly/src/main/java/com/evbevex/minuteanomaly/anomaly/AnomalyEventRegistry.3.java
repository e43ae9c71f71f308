package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5743;

/**
 * Start and tick handlers for the anomaly events. Per-event state lives in active.data under
 * string keys such as "armed", "positions", "mobs", "slot", "held", "rewarded" and "pulse". Values
 * are read back with casts, so each key must keep the type written here.
 */
public final class AnomalyEventRegistry {
    private static void lavaRingTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // This is a one-shot trigger. A missing "armed" key counts as not armed, because
        // Boolean.TRUE.equals is false for null. The ring is built on the first tick at age 40 or
        // later and never again.
        if (!Boolean.TRUE.equals(active.data.get("armed")) && active.ageTicks >= 40) {
            active.data.put("armed", true);
            for (class_3222 player : c.players()) {
                class_3218 world = player.method_51469();
                class_2338 ring = player.method_24515();
                // A negative difficulty bonus is clamped to 0, so the radius is never below 3.
                int radius = 3 + Math.max(0, c.config().difficultyBonus());
                for (class_2338 pos : squareRing(ring, radius)) {
                    // Ring positions whose measure from the centre is under 5 are skipped.
                    if (pos.method_10262(ring) >= 5) {
                        // With block destruction disallowed, the second state is always used.
                        // Otherwise a coin flip chooses between the two.
                        class_2680 state = c.config().allow_block_destruction && c.random().method_43056() ? class_2246.field_10164.method_9564() : class_2246.field_10092.method_9564();
                        // Blocks last the event duration, capped at 360 ticks.
                        c.temporaryBlock(world, pos, state, Math.min(active.durationTicks, 360));
                    }
                }
                world.method_8396(null, ring, class_3417.field_15013, class_3419.field_15251, 1.0f, 0.8f);
            }
        }
    }

    /**
     * "armed" is reset so that blockCollapseTick removes the stored positions exactly once.
     */
    private static void blockCollapseStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        active.data.put("armed", false);
        List<class_2338> holes = new ArrayList<class_2338>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(8, 20); ++i) {
                // Candidates lie one below the player's position, offset by -5..5 on x and z.
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // Candidates under 2 from the player's position are dropped, so the count per
                // player can fall below scaledAmount.
                if (pos.method_10262(player.method_24515()) < 2.0) continue;
                holes.add(pos);
                world.method_65096(new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 10, 0.2, 0.1, 0.2, 0.01);
            }
        }
        // This list holds positions gathered around all players. blockCollapseTick reads it back
        // through positions(active).
        active.data.put("positions", holes);
    }

    private static void blockCollapseTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // The collapse fires once, on the first tick at age 35 or later.
        if (!Boolean.TRUE.equals(active.data.get("armed")) && active.ageTicks >= 35) {
            active.data.put("armed", true);
            for (class_3222 player : c.players()) {
                // Every stored position is cleared in every player's world, not only around the
                // player who produced it.
                for (class_2338 pos : AnomalyEventRegistry.positions(active)) {
                    c.temporaryBlock(player.method_51469(), pos, class_2246.field_10124.method_9564(), 160);
                }
            }
        }
    }

    private static void bountyMarkStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // On HARD or above, the hunter squad spawns first, and then the effect is applied.
        if (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD)) {
            AnomalyEventRegistry.hunterSquadStart(c, active);
        }
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
        }
    }

    private static void bountyMarkTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(new class_5743(0xFF0000, 0x770000, 1.5f), player.method_23317(), player.method_23318() + 2.2, player.method_23321(), 18, 0.4, 0.4, 0.4, 0.02);
            // Mobs inside the player's box grown by 32 that pass the predicate are given this
            // player. A mob near several players receives each one in loop order.
            List<class_1308> mobs = world.method_8390(class_1308.class, player.method_5829().method_1014(32.0), class_1309::method_5805);
            for (class_1308 mob : mobs) {
                mob.method_5980(player);
            }
        }
    }

    private static void portalLeakStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(4, 30); ++i) {
                // Before the NETHER stage, the first type is never chosen. From NETHER on, the
                // split is 25% first type and 37.5% each for the other two.
                class_1299<? extends class_1308> type = c.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && c.random().method_43057() < 0.25f ? class_1299.field_6099 : (c.random().method_43056() ? class_1299.field_22281 : class_1299.field_6050);
                spawned.add(AnomalyEventRegistry.spawnMobRaw(c, type, world, c.randomNearbySafe(world, player.method_24515(), 13)));
            }
            world.method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 3.0, 1.5, 3.0, 0.25);
        }
        active.data.put("mobs", spawned);
    }

    private static void timeBombStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // The slot is 0..8. Messages show it as 1..9.
        int slot = c.random().method_43048(9);
        active.data.put("slot", slot);
        active.data.put("held", 0);
        for (class_3222 player : c.players()) {
            c.showActionbarThrottled(player, class_2561.method_43470((String)("Danger slot: " + (slot + 1))).method_27695(new class_124[]{class_124.field_1061, class_124.field_1067}), active, 20);
        }
    }

    private static void timeBombTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        int slot = (Integer)active.data.getOrDefault("slot", 0);
        for (class_3222 player : c.players()) {
            if (player.method_31548().method_67532() == slot) {
                // "held" is one counter shared by all players. Each player holding the slot adds 1
                // per tick, so two players reach 45 in 23 ticks instead of 45.
                int held = (Integer)active.data.getOrDefault("held", 0) + 1;
                active.data.put("held", held);
                c.showActionbarThrottled(player, class_2561.method_43470((String)("BOMB IN HAND: slot " + (slot + 1))).method_27692(class_124.field_1061), active, 20);
                if (held % 45 == 0) {
                    // The x and z offsets are each 2..4, so the blast is never centred on the
                    // player's own position.
                    c.smallBlast(player.method_51469(), player.method_24515().method_10069(c.random().method_39332(2, 4), 0, c.random().method_39332(2, 4)), 0.7f);
                }
                continue;
            }
            // Players not holding the slot are reminded only on every 20th tick.
            if (!active.every(20)) continue;
            c.showActionbarThrottled(player, class_2561.method_43470((String)("Do not hold slot " + (slot + 1))).method_27692(class_124.field_1065), active, 20);
        }
    }

    private static void bossMinuteStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        String[] names = new String[]{"Creeper Baron", "Sniper Skeleton", "Hell Courier", "Tier Two Carrier", "Ambush King"};
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The roll is 0..4. Value 4 falls to the default branch, so each type has a 1 in 5
            // chance.
            class_1299 bossType = switch (c.random().method_43048(5)) {
                default -> class_1299.field_6051;
                case 0 -> class_1299.field_6046;
                case 1 -> class_1299.field_6137;
                case 2 -> class_1299.field_6099;
                case 3 -> class_1299.field_6117;
            };
            class_1299<? extends class_1308> type = bossType;
            class_1308 mob = AnomalyEventRegistry.spawnMobRaw(c, type, world, c.randomNearbySafe(world, player.method_24515(), 18));
            // A failed spawn is skipped and not recorded in "mobs".
            if (mob == null) continue;
            // The name is rolled independently of the type. The third value grows by 15 per stage
            // ordinal, e.g. ordinal 2 gives 55 + 30 = 85.
            AnomalyEventRegistry.buffBoss(mob, names[c.random().method_43048(names.length)], 55 + c.stage().ordinal() * 15, 1);
            mob.method_5980(player);
            spawned.add(mob);
        }
        active.data.put("mobs", spawned);
    }

    private static void creeperDeliveryStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_1548 creeper = AnomalyEventRegistry.spawnMob(c, class_1299.field_6046, player.method_51469(), c.randomNearbySafe(player.method_51469(), player.method_24515(), 16));
            if (creeper == null) continue;
            creeper.method_5665(class_2561.method_43470((String)"Courier"));
            creeper.method_5880(true);
            creeper.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
            creeper.method_5980(player);
            spawned.add(creeper);
        }
        active.data.put("mobs", spawned);
        // "rewarded" starts false for this event.
        active.data.put("rewarded", false);
    }

    private static void arrowStormStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(class_2398.field_11205, player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 80, 5.0, 0.0, 5.0, 0.01);
        }
    }

    private static void arrowStormTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(15)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The volley count per player is re-read on each 15-tick volley.
            int count = c.scaledAmount(5, 20);
            for (int i = 0; i < count; ++i) {
                class_1297 arrow = class_1299.field_6122.method_5883(world, class_3730.field_16467);
                // Creation may return null. That arrow is simply skipped.
                if (arrow == null) continue;
                // Arrows start 14 above the player, within ±7 on x and z.
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-7, 7), 14, c.random().method_39332(-7, 7));
                // A pitch of 90 and the purely downward velocity send each arrow straight down.
                arrow.method_5808((double)pos.method_10263() + 0.5, pos.method_10264(), (double)pos.method_10260() + 0.5, 0.0f, 90.0f);
                arrow.method_18800(0.0, -1.4, 0.0);
                world.method_8649(arrow);
            }
            world.method_8396(null, player.method_24515(), class_3417.field_14600, class_3419.field_15251, 0.7f, 0.8f);
        }
    }

    private static void prisonBoxStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            // The box is a 5×5 footprint, 4 high, with the player at the centre of the bottom
            // layer. Walls are where |x| or |z| is 2, plus the whole y = 3 roof. That gives 16 × 3
            // wall blocks + 25 roof blocks = 73, minus the 2 skipped for the opening = 71 blocks.
            for (int x = -2; x <= 2; ++x) {
                for (int y = 0; y <= 3; ++y) {
                    for (int z = -2; z <= 2; ++z) {
                        boolean wall = Math.abs(x) == 2 || Math.abs(z) == 2 || y == 3;
                        if (!wall) continue;
                        class_2338 pos = center.method_10069(x, y, z);
                        // leave a two-block high opening in the +x wall
                        if (x == 2 && z == 0 && y <= 1) continue;
                        // Exactly one wall block, at x = -2, z = 0, y = 1, uses a different state
                        // from the rest.
                        c.temporaryBlock(world, pos, x == -2 && z == 0 && y == 1 ? class_2246.field_10566.method_9564() : class_2246.field_10576.method_9564(), active.durationTicks);
                    }
                }
            }
        }
    }

    private static void reverseGravityStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The block under the player is replaced for 240 ticks. The effect lasts 320 ticks.
            c.temporaryBlock(world, player.method_24515().method_10074(), c.random().method_43056() ? class_2246.field_10382.method_9564() : class_2246.field_10030.method_9564(), 240);
            player.method_6092(new class_1293(class_1294.field_5906, 320, 0));
            player.method_5762(0.0, 1.55, 0.0);
            world.method_8396(null, player.method_24515(), class_3417.field_14702, class_3419.field_15248, 1.0f, 0.75f);
        }
    }

    private static void endermanTaxStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(3, 20); ++i) {
                class_1560 enderman = (class_1560)AnomalyEventRegistry.spawnMob(c, class_1299.field_6091, world, c.randomNearbySafe(world, player.method_24515(), 13));
                // Only the first enderman per player is given the player, and only on HARD or
                // above. Failed spawns are ignored.
                if (enderman == null || !c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) || i != 0) continue;
                enderman.method_5980(player);
            }
            // There are 10 attempts, with no retry. Positions are ±6 on x and z and -1..2 on y. A
            // position that fails any of the three state checks is left alone, so fewer than 10
            // blocks may be removed.
            for (int i = 0; i < 10; ++i) {
                class_2680 state;
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-6, 6), c.random().method_39332(-1, 2), c.random().method_39332(-6, 6));
                if ((state = world.method_8320(pos)).method_26215() || state.method_31709() || state.method_27852(class_2246.field_10398)) continue;
                c.temporaryBlock(world, pos, class_2246.field_10124.method_9564(), 500);
            }
        }
    }

    private static void fireTrailStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5918, active.durationTicks, 0));
        }
    }

    private static void fireTrailTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // This runs every 16 ticks on EASY and every 8 ticks otherwise.
        if (!active.every(c.config().difficulty == AnomalyConfig.Difficulty.EASY ? 16 : 8)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            class_2338 pos = player.method_24515();
            // A block is placed only where both the fluid check and the block check pass at the
            // player's position.
            if (!world.method_8316(pos).method_15769() || !world.method_8320(pos).method_26215()) continue;
            // 25% first state, 75% second, each for 140 ticks.
            c.temporaryBlock(world, pos, c.random().method_43057() < 0.25f ? class_2246.field_10092.method_9564() : class_2246.field_10036.method_9564(), 140);
        }
    }

    private static void frozenPanicStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5909, active.durationTicks, 1));
        }
    }

    private static void frozenPanicTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < 6; ++i) {
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // The matching block underfoot is converted for the whole event. The random draw
                // is taken last, so no random value is consumed when canReplaceTemporary fails.
                if (world.method_8320(pos).method_27852(class_2246.field_10382)) {
                    c.temporaryBlock(world, pos, class_2246.field_10295.method_9564(), active.durationTicks);
                    continue;
                }
                if (!c.canReplaceTemporary(world, pos.method_10084()) || !(c.random().method_43057() < 0.15f)) continue;
                c.temporaryBlock(world, pos.method_10084(), class_2246.field_27879.method_9564(), 160);
            }
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 2.0, 1.0, 2.0, 0.03);
        }
    }

    private static void darknessHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            // The effect is capped at 360 ticks. The spawned mob is not stored in "mobs".
            player.method_6092(new class_1293(class_1294.field_38092, Math.min(active.durationTicks, 360), 0));
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14967, class_3419.field_15251, 0.7f, 0.75f);
            AnomalyEventRegistry.spawnMobRaw(c, AnomalyEventRegistry.randomBasicHostile(c), player.method_51469(), c.randomNearbySafe(player.method_51469(), player.method_24515(), 12));
        }
    }

    private static void darknessHuntTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) {
            return;
        }
        for (class_3222 player : c.players()) {
            player.method_51469().method_8396(null, player.method_24515().method_10069(c.random().method_39332(-7, 7), 0, c.random().method_39332(-7, 7)), c.random().method_43056() ? class_3417.field_15057 : class_3417.field_14696, class_3419.field_15251, 0.55f, 0.8f);
        }
    }

    private static void randomSafeTeleportStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // If no safe spot is found, the player is not moved and no particles or sound play.
            c.findSafeNear(world, player.method_24515(), 20, 40).ifPresent(safe -> {
                player.method_5859((double)safe.method_10263() + 0.5, safe.method_10264(), (double)safe.method_10260() + 0.5);
                world.method_65096(class_2398.field_11214, (double)safe.method_10263() + 0.5, safe.method_10264() + 1, (double)safe.method_10260() + 0.5, 80, 0.7, 1.0, 0.7, 0.25);
                world.method_8396(null, safe, class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);
            });
        }
    }

    private static void ghastPreviewStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15130, class_3419.field_15251, 0.8f, 0.8f);
        }
    }

    private static void ghastPreviewTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(35)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_2338 target = player.method_24515().method_10069(c.random().method_39332(-8, 8), 0, c.random().method_39332(-8, 8));
            c.smallBlast(player.method_51469(), target, 0.8f);
            // The blast always happens. The extra spawn needs the NETHER stage or later and a 20%
            // roll, and it appears 12 above the player.
            if (c.stage().ordinal() < AnomalyEvent.GameStage.NETHER.ordinal() || !(c.random().method_43057() < 0.2f)) continue;
            AnomalyEventRegistry.spawnMob(c, class_1299.field_6107, player.method_51469(), player.method_24515().method_10086(12));
        }
    }

    private static void chargedCreeperHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(3, 20); ++i) {
                class_1548 creeper;
                class_2338 pos = c.randomNearbySafe(world, player.method_24515(), 18);
                // Particles show even when the spawn at pos fails.
                world.method_65096(class_2398.field_29644, (double)pos.method_10263() + 0.5, pos.method_10264() + 1, (double)pos.method_10260() + 0.5, 60, 0.6, 0.8, 0.6, 0.1);
                if ((creeper = (class_1548)AnomalyEventRegistry.spawnMob(c, class_1299.field_6046, world, pos)) == null) continue;
                AnomalyEventRegistry.chargeCreeperByReflection(world, creeper);
                creeper.method_5980(player);
                spawned.add(creeper);
            }
        }
        active.data.put("mobs", spawned);
    }

    private static void inventoryEarthquakeStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Hotbars are shuffled immediately, then every 45 ticks through the tick handler.
        AnomalyEventRegistry.shuffleAllHotbars(c);
    }

    private static void inventoryEarthquakeTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) {
            AnomalyEventRegistry.shuffleAllHotbars(c);
        }
    }

    private static void hotbarRouletteStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Start reuses the tick logic, so whether anything happens at start depends on
        // every(interval) at the current age.
        AnomalyEventRegistry.hotbarRouletteTick(c, active);
    }

    private static void hotbarRouletteTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!c.config().hotbar_roulette_enabled) {
            return;
        }
        // The interval is never below 10 ticks, whatever the config says.
        int interval = Math.max(10, c.config().hotbar_roulette_interval_ticks);
        if (!active.every(interval)) {
            return;
        }
        for (class_3222 player : c.players()) {
            int selected = c.random().method_43048(9);
            int old = player.method_31548().method_67532();
            // never land on the slot that is already selected
            if (selected == old) {
                // Adding 1..8 modulo 9 can never return the old slot. Example: old 8, roll 0 gives
                // (8 + 1 + 0) % 9 = 0.
                selected = (selected + 1 + c.random().method_43048(8)) % 9;
            }
            player.method_31548().method_61496(selected);
            // Both handlers are updated and the new index is sent through field_13987 after the
            // slot changes, so all views hold the same selection.
            player.field_7512.method_7623();
            player.field_7498.method_7623();
            player.field_13987.method_14364(new class_2735(selected));
            // Particles and the short effect come only on multiples of twice the interval.
            if (!active.every(interval * 2)) continue;
            player.method_51469().method_65096(class_2398.field_29644, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 12, 0.35, 0.35, 0.35, 0.03);
            player.method_6092(new class_1293(class_1294.field_5916, 35, 0, true, false, false));
        }
    }

    private static void gravityLockStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // When the curse is disabled, the whole event does nothing and "pulse" is never written,
        // so readers must handle its absence.
        if (!c.config().no_jump_curse_enabled) {
            return;
        }
        for (class_3222 player : c.players()) {
            // Jumping stays blocked 10 ticks past the event duration. The second effect is capped
            // at 200 ticks.
            c.blockJumpFor(player, active.durationTicks + 10);
            player.method_6092(new class_1293(class_1294.field_5909, active.durationTicks, 0, true, false, false));
            player.method_6092(new class_1293(class_1294.field_5901, Math.min(active.durationTicks, 200), 0, true, false, false));
            player.method_51469().method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 80, 0.9, 0.25, 0.9, 0.07);
            player.method_51469().method_8396(null, player.method_24515(), (class_3414)class_3417.field_23117.comp_349(), class_3419.field_15248, 0.8f, 0.65f);
        }
        active.data.put("pulse", 0);
    }

}
