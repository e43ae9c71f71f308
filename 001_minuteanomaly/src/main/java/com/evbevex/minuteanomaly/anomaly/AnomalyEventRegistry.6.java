package com.evbevex.minuteanomaly.anomaly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AnomalyEventRegistry {
    private static void voidPulseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Every 60 ticks: warning phase from tick 35 to 54, then the pulse hits at tick 55.
        boolean warning = active.ageTicks % 60 >= 35 && active.ageTicks % 60 < 55;
        // For example, ageTicks 115 gives 115 % 60 = 55, a pulse. Ticks 95 to 114 are its warning
        // window.
        boolean pulse = active.ageTicks % 60 == 55;
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // This runs inside the per-player loop, so each danger position rolls its 18% chance
            // once per player per warning tick.
            for (class_2338 p : list(active, "voidDanger", class_2338.class)) {
                if (warning && manager.random().method_43057() < 0.18F) {
                    world.method_65096(class_2398.field_11233, p.method_10263() + 0.5, p.method_10264() + 1.05, p.method_10260() + 0.5, 2, 0.15, 0.05, 0.15, 0.01);
                }
            }
            for (class_2338 p : list(active, "safeIslands", class_2338.class)) {
                if (active.every(12)) world.method_65096(class_2398.field_11207, p.method_10263() + 0.5, p.method_10264() + 1.08, p.method_10260() + 0.5, 3, 0.18, 0.04, 0.18, 0.01);
            }
            if (pulse) {
                class_2338 below = player.method_24515().method_10074();
                boolean safe = false;
                // A player counts as safe if any island is within 2.0 of the block below them. The
                // loop only sets the flag and never clears it.
                for (class_2338 sPos : list(active, "safeIslands", class_2338.class)) if (sPos.method_10262(below) <= 2.0) safe = true;
                world.method_8396(null, player.method_24515(), class_3417.field_38830, class_3419.field_15251, 0.65F, 0.55F);
                if (!safe) {
                    // The push uses only the first entry of "voidCenters", so that list must be
                    // non-empty whenever a pulse finds a player away from every island.
                    class_243 away = player.method_73189().method_1020(class_243.method_24953(list(active, "voidCenters", class_2338.class).get(0))).method_1029().method_1021(0.35);
                    player.method_5762(away.field_1352, 0.18, away.field_1350);
                    player.field_64356 = true;
                    // Damage is dealt only above 4.0 health and the amount passed is at most 3.0.
                    // At 4.0 or below the player gets an effect instead.
                    if (player.method_6032() > 4.0F) dealDamage(player, player.method_48923().method_48831(), manager.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 3.0F : 2.0F);
                    else player.method_6092(new class_1293(class_1294.field_5909, 45, 0, true, false, false));
                }
            }
            manager.showActionbarThrottled(player, class_2561.method_43470(warning ? "VOID PULSE: stand on a bright island" : "THE VOID BREATHES").method_27692(warning ? class_124.field_1076 : class_124.field_1064), active, 20);
        }
    }

    private static void temporalSkipStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The key is "pos_" plus the player's UUID, and temporalSkipTick reads the same key.
        // timeCollapse shares these keys through its calls.
        for (class_3222 player : manager.players()) active.data.put("pos_" + player.method_5667(), player.method_24515());
    }

    private static void temporalSkipTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            // When the 45-tick save and the 80-tick return fire on the same tick, the save runs
            // first, so the player is sent to where they already stand.
            if (active.every(45)) active.data.put("pos_" + player.method_5667(), player.method_24515());
            if (active.every(80)) {
                Object old = active.data.get("pos_" + player.method_5667());
                // The pattern match also covers a missing key, for example a player who joined
                // after the start. If the saved position fails the safety check, the player stays
                // put and the entry is kept.
                if (old instanceof class_2338 pos && manager.isSafeStandPos(player.method_51469(), pos)) {
                    player.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                    player.method_51469().method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 70, 0.8, 1.0, 0.8, 0.16);
                }
            }
        }
    }

    private static void gravityWellStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> centers = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_2338 center = manager.randomNearbySafe(player.method_51469(), player.method_24515(), 8);
            centers.add(center);
            player.method_51469().method_65096(class_2398.field_23190, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 120, 1.6, 1.0, 1.6, 0.16);
        }
        active.data.put("positions", centers);
    }

    private static void gravityWellTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            for (class_2338 center : positions(active)) {
                world.method_65096(class_2398.field_11214, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 8, 0.7, 0.7, 0.7, 0.08);
                class_238 box = new class_238(center).method_1014(12.0);
                for (class_1297 entity : world.method_8333(null, box, class_1297::method_5805)) {
                    // Players are pulled at 0.035 and other entities at 0.075. The vertical part
                    // is cut to 35% on the next line.
                    class_243 pull = class_243.method_24953(center).method_1020(entity.method_73189()).method_1029().method_1021(entity instanceof class_1657 ? 0.035 : 0.075);
                    entity.method_5762(pull.field_1352, pull.field_1351 * 0.35, pull.field_1350);
                }
                // This is an equality check, so the blast happens on exactly one tick, 25 before
                // the end, and only if this runs on that tick.
                if (active.ageTicks == active.durationTicks - 25) manager.smallBlast(world, center.method_10084(), 0.6F);
            }
        }
    }

    private static void entityCorruptionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_238 box = player.method_5829().method_1014(22.0);
            // A mob in two players' boxes is rolled once per player, so the last player to pass
            // the 45% roll becomes its target.
            for (class_1308 mob : player.method_51469().method_8390(class_1308.class, box, class_1309::method_5805)) {
                if (manager.random().method_43057() < 0.45F) {
                    mob.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 1));
                    mob.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    mob.method_6092(new class_1293(class_1294.field_5910, active.durationTicks, 0));
                    mob.method_5980(player);
                }
            }
        }
    }

    private static void entityCorruptionTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) return;
        for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_11249, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 3.0, 1.0, 3.0, 0.07);
    }

    private static void dimensionEchoStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < manager.scaledAmount(4, 30); i++) {
                // The stage checks compare ordinals, so GameStage must declare END after NETHER.
                // END or later gives one fixed type, NETHER a coin flip between two, and earlier
                // stages a different coin flip.
                class_1299<? extends class_1308> type = manager.stage().ordinal() >= AnomalyEvent.GameStage.END.ordinal() ? class_1299.field_6091 : manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal()
                    ? (manager.random().method_43056() ? class_1299.field_6099 : class_1299.field_6050)
                    : (manager.random().method_43056() ? class_1299.field_6091 : class_1299.field_6137);
                class_1308 mob = spawnMobRaw(manager, type, world, manager.randomNearbySafe(world, player.method_24515(), 18));
                // Failed spawns are skipped, so "mobs" holds only entities that exist.
                if (mob != null) { mob.method_5980(player); mobs.add(mob); }
            }
            world.method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 100, 4.0, 2.0, 4.0, 0.18);
        }
        active.data.put("mobs", mobs);
    }

    private static void realityRewriteStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(30, 20); i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-7, 7), manager.random().method_39332(-2, 2), manager.random().method_39332(-7, 7));
                // Rolls that land too close are skipped, not retried, so fewer blocks than
                // scaledAmount may be placed.
                if (p.method_10262(center) < 6.0) continue;
                // Five outcomes: the default branch takes roll 4.
                class_2680 state = switch (manager.random().method_43048(5)) {
                    case 0 -> class_2246.field_23869.method_9564();
                    case 1 -> class_2246.field_22423.method_9564();
                    case 2 -> class_2246.field_27159.method_9564();
                    case 3 -> class_2246.field_10286.method_9564();
                    default -> class_2246.field_37568.method_9564();
                };
                manager.temporaryBlock(world, p, state, active.durationTicks);
            }
        }
    }

    private static void realityRewriteTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(40)) return;
        manager.eventsPlayersParticles(class_2398.field_23190, 45, 2.0, 1.0, 2.0, 0.12);
    }

    private static void timeCollapseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Reusing the temporal skip shares its "pos_" keys and its 45/80-tick rhythm.
        temporalSkipStart(manager, active);
        for (class_3222 player : manager.players()) {
            // Both effects last 80 ticks, the same as the return-jump interval.
            player.method_6092(new class_1293(class_1294.field_5909, 80, 0, true, true, true));
            player.method_6092(new class_1293(class_1294.field_5917, 80, 0, true, true, true));
        }
    }

    private static void timeCollapseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        temporalSkipTick(manager, active);
        if (active.every(50)) for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 35, 1.5, 1.0, 1.5, 0.04);
    }

    private static void livingGroundStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> blocks = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(36, 20); i++) {
                // The position is one below the player's feet, so it samples the ground layer.
                // Too-close, non-replaceable and air positions are skipped.
                class_2338 p = center.method_10069(manager.random().method_39332(-9, 9), -1, manager.random().method_39332(-9, 9));
                if (p.method_10262(center.method_10074()) < 6.0 || !manager.canReplaceTemporary(world, p)) continue;
                class_2680 old = world.method_8320(p);
                if (old.method_26215()) continue;
                // Half the time the raised block copies the ground block, otherwise one of two
                // blocks at one in four each.
                class_2680 up = manager.random().method_43056() ? old : (manager.random().method_43056() ? class_2246.field_28681.method_9564() : class_2246.field_28685.method_9564());
                manager.temporaryBlock(world, p.method_10084(), up, active.durationTicks);
                world.method_65096(new class_2388(class_2398.field_11217, old), p.method_10263() + 0.5, p.method_10264() + 1.0, p.method_10260() + 0.5, 8, 0.3, 0.25, 0.3, 0.02);
                // The stored position is the raised block above the ground, not the ground block.
                blocks.add(p.method_10084());
            }
        }
        active.data.put("positions", blocks);
    }

    private static void livingGroundTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) return;
        for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_17741, player.method_23317(), player.method_23318(), player.method_23321(), 45, 7.0, 0.5, 7.0, 0.03);
    }

    private static void falseDeathStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> drops = new ArrayList<>();
        // The map is stored before the loop so the cast on later iterations always finds it. Each
        // player's UUID maps to the position the first copy had when it spawned.
        active.data.put("truth", new HashMap<UUID, class_2338>());
        for (class_3222 player : manager.players()) {
            // This runs once per player and shows the title to everyone, so each player sees it
            // once for every player present.
            manager.showTitleToAll(class_2561.method_43470("You died").method_27695(new class_124[]{class_124.field_1079, class_124.field_1067}), class_2561.method_43470("REALITY IS DOUBTING").method_27692(class_124.field_1080));
            player.method_6092(new class_1293(class_1294.field_38092, 80, 0, true, false, false));
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14904, class_3419.field_15248, 0.9F, 0.8F);
            for (int i = 0; i < 5; i++) {
                class_1542 fake = new class_1542(player.method_51469(), player.method_23317() + (manager.random().method_39332(-2, 2) * 0.25), player.method_23318() + 0.4, player.method_23321() + (manager.random().method_39332(-2, 2) * 0.25), new class_1799(class_1802.field_8511, 1));
                fake.method_6982(200);
                player.method_51469().method_8649(fake);
                drops.add(fake);
            }
            for (int i = 0; i < 3; i++) {
                class_1642 copy = spawnMob(manager, class_1299.field_6051, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 7));
                if (copy != null) {
                    copy.method_5665(class_2561.method_43470(i == 0 ? "True Trail" : "False Trail"));
                    copy.method_5880(true);
                    copy.method_6092(new class_1293(i == 0 ? class_1294.field_5912 : class_1294.field_5905, active.durationTicks, 0, true, false, false));
                    drops.add(copy);
                    // A "truth" entry exists only when the first copy (i == 0) spawned. If that
                    // spawn returns null, the player has no entry even if the other two copies
                    // appear.
                    if (i == 0) ((Map<UUID, class_2338>) active.data.get("truth")).put(player.method_5667(), copy.method_24515());
                }
            }
        }
        // "mobs" holds both the fake items and the trail copies, so removeFakeDrops at tick 70
        // removes the copies too, even though their effects were set for the whole duration.
        active.data.put("mobs", drops);
    }

    private static void falseDeathTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            if (active.ageTicks < 60) manager.showActionbarThrottled(player, class_2561.method_43470("REALITY IS DOUBTING").method_27692(class_124.field_1079), active, 20);
            else manager.showActionbarThrottled(player, class_2561.method_43470("go to the dim light, not the shadows").method_27692(class_124.field_1080), active, 20);
            if (active.every(20)) player.method_51469().method_65096(class_2398.field_23114, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 12, 2.0, 0.5, 2.0, 0.03);
        }
        // This is a single-shot removal at exactly tick 70, after the "REALITY IS DOUBTING"
        // message switches at tick 60.
        if (active.ageTicks == 70) removeFakeDrops(manager, active);
    }

    private static void removeFakeDrops(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_1297 entity : entities(active, "mobs")) if (entity != null) entity.method_31472();
    }

    private static void worldInsideBlockStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> rooms = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 base = manager.randomNearbyGround(world, player.method_24515(), 10);
            // The room is 7x5x7. The shell is the four walls with |x| or |z| of 3, plus the floor
            // at y = 0 and the roof at y = 4.
            for (int x = -3; x <= 3; x++) for (int y = 0; y <= 4; y++) for (int z = -3; z <= 3; z++) {
                boolean shell = Math.abs(x) == 3 || Math.abs(z) == 3 || y == 0 || y == 4;
                class_2338 p = base.method_10069(x, y, z);
                // Shell cells are placed whether or not canReplaceTemporary allows it. The pattern
                // alternates on the parity of x+y+z, and Java's % keeps the sign, so (-3+0+0)%2 is
                // -1, not 1. Odd sums of either sign still get the second block.
                if (shell) manager.temporaryBlock(world, p, (x + z + y) % 2 == 0 ? class_2246.field_28896.method_9564() : class_2246.field_27159.method_9564(), active.durationTicks);
                else if (manager.canReplaceTemporary(world, p)) manager.temporaryBlock(world, p, class_2246.field_10124.method_9564(), active.durationTicks);
            }
            // The chest goes in after the loop because base+(0,1,0) is an interior cell, and the
            // loop has already set it to the interior block. Placing the chest first would let the
            // loop overwrite it.
            manager.temporaryBlock(world, base.method_10069(0, 1, 0), class_2246.field_10034.method_9564(), active.durationTicks);
            // The third stack depends on whether the stage has reached NETHER.
            fillChest(world, base.method_10069(0, 1, 0), List.of(new class_1799(class_1802.field_8229, 4), new class_1799(class_1802.field_8620, 3), new class_1799(manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() ? class_1802.field_8634 : class_1802.field_8107, 4)));
            rooms.add(base);
            world.method_65096(class_2398.field_11207, base.method_10263() + 0.5, base.method_10264() + 2, base.method_10260() + 0.5, 90, 2.0, 2.0, 2.0, 0.05);
        }
        active.data.put("positions", rooms);
    }

    private static void worldInsideBlockTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(60)) return;
        for (class_2338 pos : positions(active)) for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_11214, pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5, 30, 2.0, 2.0, 2.0, 0.08);
    }

    private static void fallingStarStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> marks = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 mark = manager.randomNearbyGround(world, player.method_24515(), 18);
            marks.add(mark);
            world.method_65096(class_2398.field_11240, mark.method_10263() + 0.5, mark.method_10264() + 0.2, mark.method_10260() + 0.5, 140, 2.5, 0.2, 2.5, 0.04);
            world.method_8396(null, mark, class_3417.field_14671, class_3419.field_15251, 0.8F, 0.5F);
        }
        active.data.put("positions", marks);
        active.data.put("fallen", false);
    }

    private static void fallingStarTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) for (class_2338 pos : positions(active)) player.method_51469().method_65096(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 6, pos.method_10260() + 0.5, 12, 0.5, 3.0, 0.5, 0.03);
        // "fallen" makes the fall happen once, on the first tick at or after 70.
        // Boolean.TRUE.equals also treats a missing value as not fallen. The particles above run
        // every tick regardless.
        if (active.ageTicks < 70 || Boolean.TRUE.equals(active.data.get("fallen"))) return;
        active.data.put("fallen", true);
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // Every stored mark is handled in each player's loop, in that player's world. With
            // several players, each mark gets a blast, ring, chest and guard per player.
            for (class_2338 center : positions(active)) {
                // The blast runs before the ring and chest are placed at that spot.
                manager.smallBlast(world, center.method_10084(), 1.2F);
                for (class_2338 p : ring(center, 3)) manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_10540.method_9564() : class_2246.field_27159.method_9564(), active.durationTicks);
                manager.temporaryBlock(world, center, class_2246.field_10034.method_9564(), active.durationTicks);
                // The last item has a 22% chance of being the rarer of the two.
                fillChest(world, center, List.of(new class_1799(class_1802.field_8620, 6), new class_1799(class_1802.field_8695, 4), new class_1799(class_1802.field_27063, 8), new class_1799(class_1802.field_8281, 3), new class_1799(manager.random().method_43057() < 0.22F ? class_1802.field_8477 : class_1802.field_8713, 1)));
                class_1308 guard = spawnMobRaw(manager, class_1299.field_6076, world, manager.randomNearbySafe(world, center, 5));
                if (guard != null) buffBoss(guard, "Star Guardian", 48.0, 0);
            }
        }
    }

    private static void falseResourcesStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> lures = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < 5; i++) {
                class_2338 p = manager.randomNearbyGround(world, player.method_24515(), 22);
                // Lures are placed without a canReplaceTemporary check, half one block and half
                // the other.
                manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_10442.method_9564() : class_2246.field_10034.method_9564(), active.durationTicks);
                world.method_65096(class_2398.field_11211, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 20, 0.4, 0.4, 0.4, 0.02);
                lures.add(p);
            }
        }
        active.data.put("positions", lures);
    }

    private static void falseResourcesTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) return;
        for (class_3222 player : manager.players()) for (class_2338 lure : positions(active)) {
            // Each lure within 16.0 of a player can, every 20 ticks, spawn a hostile with 45%
            // chance per player. The spawned mob is not kept.
            if (player.method_24515().method_10262(lure) <= 16.0) {
                player.method_51469().method_65096(class_2398.field_11203, lure.method_10263() + 0.5, lure.method_10264() + 1, lure.method_10260() + 0.5, 50, 0.7, 0.7, 0.7, 0.06);
                if (manager.random().method_43057() < 0.45F) spawnMobRaw(manager, randomBasicHostile(manager), player.method_51469(), manager.randomNearbySafe(player.method_51469(), lure, 4));
            }
        }
    }

}
