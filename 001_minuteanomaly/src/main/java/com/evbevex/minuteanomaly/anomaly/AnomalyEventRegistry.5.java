package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import net.minecraft.class_11978;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1640;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;

public final class AnomalyEventRegistry {

    private static void witchDealStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_1640 witch = spawnMob(manager, class_1299.field_6145, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 8));
            // On HARD or above a spawned witch targets the player 75% of the time, otherwise 35%.
            // A failed spawn skips targeting.
            if (witch != null && manager.random().method_43057() < (manager.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 0.75f : 0.35f)) {
                witch.method_5980(player);
            }
            // A coin flip chooses one of two effects, each lasting 240 ticks.
            class_1293 effect = manager.random().method_43056()
                    ? new class_1293(class_1294.field_5924, 240, 0)
                    : new class_1293(class_1294.field_5911, 240, 0);
            player.method_6092(effect);
        }
    }

    private static void fallingMobsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The count comes from scaledAmount(5, 20) and is re-read on every loop check.
            for (int i = 0; i < manager.scaledAmount(5, 20); i++) {
                // Mobs spawn 14 blocks above the player's block, scattered up to 8 in x and z.
                class_2338 pos = player.method_24515().method_10069(manager.random().method_39332(-8, 8), 14, manager.random().method_39332(-8, 8));
                class_1308 mob = spawnMobRaw(manager, randomBasicHostile(manager), world, pos);
                if (mob != null) {
                    mob.method_6092(new class_1293(class_1294.field_5906, 100, 0));
                    mob.method_5980(player);
                    mobs.add(mob);
                }
            }
        }
        // Only mobs that actually spawned are stored under "mobs".
        active.data.put("mobs", mobs);
    }

    private static void resourceTemptationStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> positions = new ArrayList<>();
        // Set before the loop so the tick handler finds a Boolean even with no players.
        active.data.put("sprung", false);
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 pos = manager.randomNearbyGround(world, player.method_24515(), 9);
            // This relies on GameStage declaration order: the DIAMOND stage and any later one get
            // the first block, earlier stages the second.
            class_2680 ore = manager.stage().ordinal() >= AnomalyEvent.GameStage.DIAMOND.ordinal()
                    ? class_2246.field_10442.method_9564() : class_2246.field_10212.method_9564();
            for (class_2338 p : ring(pos, 1)) {
                // Each ring position gets ore with a 45% chance, so a ring can end up empty. The
                // center is recorded either way.
                if (manager.random().method_43057() < 0.45f) {
                    manager.temporaryBlock(world, p, ore, active.durationTicks);
                }
            }
            positions.add(pos);
            world.method_65096(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 30, 1.0, 1.0, 1.0, 0.02);
        }
        active.data.put("positions", positions);
    }

    private static void resourceTemptationTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Once sprung, the trap never fires again for this event.
        if (Boolean.TRUE.equals(active.data.get("sprung"))) {
            return;
        }
        for (class_3222 player : manager.players()) {
            for (class_2338 pos : positions(active)) {
                // The first player near any recorded position springs the trap. The return stops
                // the scan, so one trigger spawns mobs around only that position.
                if (player.method_5707(class_243.method_24953(pos)) < 16.0) {
                    class_3218 world = player.method_51469();
                    for (int i = 0; i < manager.scaledAmount(3, 20); i++) {
                        // Mobs appear around the trap position, not around the player.
                        spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, pos, 8));
                    }
                    active.data.put("sprung", true);
                    return;
                }
            }
        }
    }

    private static void slowHandsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5901, active.durationTicks, 0));
            player.method_6092(new class_1293(class_1294.field_5911, active.durationTicks, 0));
            spawnMobRaw(manager, randomBasicHostile(manager), player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 10));
        }
    }

    private static void anomalyCloneStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_1642 clone = spawnMob(manager, class_1299.field_6051, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 12));
            if (clone != null) {
                buffBoss(clone, "Bad Copy " + player.method_5477().getString(), 60.0, 1);
                for (class_1304 slot : class_1304.values()) {
                    clone.method_5673(slot, player.method_6118(slot).method_7972());
                }
                clone.method_5980(player);
                mobs.add(clone);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void raidSirenStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_51469().method_8396(null, player.method_24515(), (class_3414) class_3417.field_15047.comp_349(), class_3419.field_15251, 1.0f, 0.9f);
        }
    }

    private static void raidSirenTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Exact equality makes this fire once, on the tick whose ageTicks is 50. If that tick is
        // never passed in, the squad never comes.
        if (active.ageTicks == 50) {
            hunterSquadStart(manager, active);
        }
    }

    /**
     * This event reuses the reality breach behaviour unchanged.
     */
    private static void disasterWheelStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        realityBreachStart(manager, active);
    }

    private static void realityBreachStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        String[][] combos = new String[][]{
                {"reality_hunter", "blackout", "parasite_zone"},
                {"gravity_lock_anomaly", "zombie_apocalypse"},
                {"hand_desync_anomaly", "predator_protocol"},
                {"black_star", "reality_rewrite"},
                {"dimension_collapse", "entity_corruption"},
                {"living_ground", "falling_star"},
                {"world_compression", "reality_hunter"},
                {"reality_crack", "hunter_protocol", "red_zone"}
        };
        manager.eventsPlayersParticles(class_2398.field_23190, 180, 4.0, 2.0, 4.0, 0.22);
        for (class_3222 player : manager.players()) {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14792, class_3419.field_15250, 0.8f, 0.65f);
            player.method_6092(new class_1293(class_1294.field_38092, 90, 0, true, true, true));
        }
        // One combo is picked uniformly, and all of its ids are triggered.
        String[] chosen = combos[manager.random().method_43048(combos.length)];
        for (String id : chosen) {
            manager.triggerComboEvent(id);
        }
        // On INSANE, half the time one extra combo event is added. The chosen ids are passed in as
        // a set to exclude them.
        if (manager.config().difficulty == AnomalyConfig.Difficulty.INSANE && manager.random().method_43056()) {
            manager.triggerRandomComboEvent(new HashSet<>(Arrays.asList(chosen)));
        }
    }

    private static void safeRoomScamStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> rooms = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 base = manager.randomNearbyGround(world, player.method_24515(), 8);
            // Hollow 5x4x5 shell: walls, floor and roof only
            for (int x = -2; x <= 2; x++) {
                for (int y = 0; y <= 3; y++) {
                    for (int z = -2; z <= 2; z++) {
                        // With x and z in -2..2 and y in 0..3 the box is 5x4x5 = 100 positions.
                        // The 3x2x3 interior (|x|,|z| ≤ 1, y 1..2) fails all four tests, so 82
                        // blocks are placed and 18 stay empty.
                        if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 0 || y == 3) {
                            manager.temporaryBlock(world, base.method_10069(x, y, z), class_2246.field_10161.method_9564(), active.durationTicks);
                        }
                    }
                }
            }
            // The chest is placed inside the hollow interior, and before fillChest, so there is a
            // block there to fill.
            manager.temporaryBlock(world, base.method_10069(0, 1, 0), class_2246.field_10034.method_9564(), active.durationTicks);
            fillChest(world, base.method_10069(0, 1, 0), List.of(new class_1799(class_1802.field_8229, 4), new class_1799(class_1802.field_8255, 1)));
            rooms.add(base);
        }
        active.data.put("positions", rooms);
        active.data.put("sprung", false);
    }

    private static void safeRoomScamTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The ambush waits until the event is 80 ticks old and fires at most once.
        if (Boolean.TRUE.equals(active.data.get("sprung")) || active.ageTicks < 80) {
            return;
        }
        // Every player triggers spawns around every room, so 2 players with 2 rooms give 4 batches
        // of scaledAmount(5, 20) spawns.
        for (class_3222 player : manager.players()) {
            for (class_2338 room : positions(active)) {
                class_3218 world = player.method_51469();
                for (int i = 0; i < manager.scaledAmount(5, 20); i++) {
                    spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, room, 10));
                }
            }
        }
        // Set even when there are no players, so the ambush is attempted once per event and never
        // retried.
        active.data.put("sprung", true);
    }

    private static void portalDistortionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        manager.eventsPlayersParticles(class_2398.field_11214, 120, 2.0, 1.0, 2.0, 0.2);
    }

    private static void portalDistortionTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(70)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Teleports to the middle of a safe block found by findSafeNear(…, 3, 7). With no
            // result the player stays put.
            manager.findSafeNear(player.method_51469(), player.method_24515(), 3, 7).ifPresent(pos -> player.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
        }
    }

    private static void mobEvolutionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // Only living mobs within 20 of the player's box are candidates. One is spawned if
            // none exist.
            List<class_1308> mobs = world.method_8390(class_1308.class, player.method_5829().method_1014(20.0), class_1309::method_5805);
            if (mobs.isEmpty()) {
                class_1308 spawned = spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, player.method_24515(), 10));
                if (spawned != null) {
                    mobs.add(spawned);
                }
            }
            if (mobs.isEmpty()) {
                continue;
            }
            class_1308 mob = mobs.get(manager.random().method_43048(mobs.size()));
            if (mob != null) {
                // The first value is min(80, mob.method_6063() + 35): 20 gives 55, and 45 or more
                // caps at 80.
                buffBoss(mob, "Evolved Mob", Math.min(80.0f, mob.method_6063() + 35.0f), 1);
                mob.method_5980(player);
            }
        }
    }

    private static void anomalyTraderStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_1297 trader = class_1299.field_17713.method_5883(world, class_3730.field_16467);
            // The position is computed even if the trader could not be created, and is then
            // unused.
            class_2338 pos = manager.randomNearbySafe(world, player.method_24515(), 8);
            if (trader != null) {
                // Placed at the block's center with a random yaw between 0 and 360.
                trader.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, manager.random().method_43057() * 360.0f, 0.0f);
                trader.method_5665(class_2561.method_43470("Anomaly Trader"));
                trader.method_5880(true);
                world.method_8649(trader);
                mobs.add(trader);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void finalExamStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5911, 240, 0));
            player.method_6092(new class_1293(class_1294.field_5906, 300, 0));
        }
        // Both starts share this event's data, boss first, then the hunter squad.
        bossMinuteStart(manager, active);
        hunterSquadStart(manager, active);
    }

    private static void finalExamEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_31548().method_7398(new class_1799(class_1802.field_8463, 1));
            player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
    }

    private static void bridgeBreakerStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        active.data.put("armed", true);
    }

    private static void bridgeBreakerTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            // Every 20 ticks, five random spots one block under the player, up to 5 away in x and
            // z, are tested.
            for (int i = 0; i < 5; i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-5, 5), -1, manager.random().method_39332(-5, 5));
                // Spots whose method_10262 value to the center is under 3.0 are skipped, so the
                // blocks right beneath the player stay.
                if (p.method_10262(center) < 3.0) {
                    continue;
                }
                class_2680 state = world.method_8320(p);
                // Only these four block types can break; anything else is left alone.
                if (state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_10515)
                        || state.method_27852(class_2246.field_10161) || state.method_27852(class_2246.field_10566)) {
                    world.method_65096(class_2398.field_11251, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 10, 0.2, 0.2, 0.2, 0.02);
                    if (manager.random().method_43057() < 0.5f) {
                        // Particles show for every matching block, but only half of them are
                        // removed, for 160 ticks.
                        manager.temporaryBlock(world, p, class_2246.field_10124.method_9564(), 160);
                    }
                }
            }
        }
    }

    private static void endCrystalPanicStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        manager.eventsPlayersParticles(class_11978.method_74410(class_2398.field_11216, 1.0f), 120, 3.0, 2.0, 3.0, 0.08);
    }

    private static void endCrystalPanicTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(45)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Blasts hit only players in this one dimension; others are unaffected.
            if (player.method_51469().method_27983() == class_1937.field_25181) {
                manager.smallBlast(player.method_51469(), player.method_24515().method_10069(manager.random().method_39332(-10, 10), 0, manager.random().method_39332(-10, 10)), 0.7f);
            }
        }
    }

    private static void obsidianBloomStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(16, 15); i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-5, 5), manager.random().method_39332(-1, 2), manager.random().method_39332(-5, 5));
                // Spots under 5.0 from the center are skipped, so fewer blocks than the scaled
                // count are placed.
                if (p.method_10262(center) < 5.0) {
                    continue;
                }
                manager.temporaryBlock(world, p, class_2246.field_10540.method_9564(), active.durationTicks);
                world.method_65096(class_2398.field_11214, p.method_10263() + 0.5, p.method_10264() + 0.8, p.method_10260() + 0.5, 8, 0.2, 0.4, 0.2, 0.05);
            }
        }
    }

    private static void echoDamageStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5907, 40, 0, true, false, false));
            player.method_51469().method_65096(class_2398.field_11249, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 40, 0.6, 0.8, 0.6, 0.08);
        }
    }

    private static void echoDamageTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(60)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Every 60 ticks, only players whose method_6032 value is above 6.0 get the effect.
            if (player.method_6032() > 6.0f) {
                player.method_6092(new class_1293(class_1294.field_5899, 45, 0, true, true, true));
                player.method_51469().method_65096(class_2398.field_11209, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 8, 0.3, 0.5, 0.3, 0.02);
            }
        }
    }

    private static void lastChanceBlessingStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            // Low-health players (and a random share of the rest) get the stronger blessing
            if (!(player.method_6032() <= 8.0f) && !(manager.random().method_43057() < 0.35f)) {
                player.method_6092(new class_1293(class_1294.field_5904, 400, 0));
            } else {
                player.method_6092(new class_1293(class_1294.field_5924, 360, 1));
                player.method_6092(new class_1293(class_1294.field_5898, 600, 1));
                // The extra item is a 25% bonus on the stronger branch only.
                if (manager.random().method_43057() < 0.25f) {
                    player.method_31548().method_7398(new class_1799(class_1802.field_8463, 1));
                }
            }
            player.method_51469().method_65096(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 80, 0.8, 1.0, 0.8, 0.12);
        }
    }

    private static void realityCrackStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        portalDistortionStart(manager, active);
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 2.5, 1.5, 2.5, 0.18);
            if (manager.random().method_43057() < 0.55f) {
                // Fires with a 55% chance per player. The mob appears 2 blocks above a safe spot
                // up to 16 away and is added to the event's shared entity list.
                class_1308 mob = spawnMobRaw(manager, manager.random().method_43056() ? class_1299.field_6091 : class_1299.field_6078, world, manager.randomNearbySafe(world, player.method_24515(), 16).method_10086(2));
                if (mob != null) {
                    mob.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    mob.method_5980(player);
                    entitiesList(active).add(mob);
                }
            }
        }
    }

    private static void realityCrackTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The distortion teleport runs before the 45-tick gate, so it keeps its own every-70
        // cadence.
        portalDistortionTick(manager, active);
        if (!active.every(45)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            class_238 box = player.method_5829().method_1014(18.0);
            // Only non-player living entities within 18 of the player's box are affected. Each
            // gets one of two effects at random for 80 ticks.
            for (class_1309 entity : player.method_51469().method_8390(class_1309.class, box, e -> !(e instanceof class_1657))) {
                entity.method_6092(new class_1293(manager.random().method_43056() ? class_1294.field_5904 : class_1294.field_5910, 80, 0, true, true, true));
                if (entity.method_73183() instanceof class_3218 serverWorld) {
                    serverWorld.method_65096(class_2398.field_11214, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 12, 0.4, 0.7, 0.4, 0.08);
                }
            }
        }
    }

    private static void voidPulseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // All three lists are created before the loop so list() finds them. Every player's
        // centers, islands and danger cells share these lists.
        active.data.put("voidCenters", new ArrayList<>());
        active.data.put("safeIslands", new ArrayList<>());
        active.data.put("voidDanger", new ArrayList<>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The center is the block under the player's feet.
            class_2338 center = player.method_24515().method_10074().method_10062();
            list(active, "voidCenters", class_2338.class).add(center);
            // Walks a 17x17 square at the center's height only (y range 0).
            for (class_2338 p : class_2338.method_25996(center, 8, 0, 8)) {
                // The 3x3 patch around the center stays a safe island
                if (Math.abs(p.method_10263() - center.method_10263()) < 2 && Math.abs(p.method_10260() - center.method_10260()) < 2) {
                    list(active, "safeIslands", class_2338.class).add(p.method_10062());
                    world.method_65096(class_2398.field_11211, p.method_10263() + 0.5, p.method_10264() + 1.05, p.method_10260() + 0.5, 5, 0.2, 0.05, 0.2, 0.01);
                    continue;
                }
                // Positions more than 3 from the center are always marked as danger. Closer ones
                // outside the island are marked with a 45% chance. Corners of the 17x17 square
                // beyond 8 are dropped, e.g. offset (5,5) gives about 7.07 and is kept, while
                // (6,6) gives about 8.49 and is skipped.
                double dist = Math.sqrt(p.method_10262(center));
                if (dist <= 8.0 && (dist > 3.0 || manager.random().method_43057() < 0.45f) && manager.canReplaceTemporary(world, p)) {
                    list(active, "voidDanger", class_2338.class).add(p.method_10062());
                    // Only about a third of danger positions get a block, and it outlasts the
                    // event by 20 ticks. The danger list records every marked position either way.
                    if (manager.random().method_43057() < 0.33f) {
                        manager.temporaryBlock(world, p, class_2246.field_23869.method_9564(), active.durationTicks + 20);
                    }
                }
            }
            world.method_8396(null, player.method_24515(), class_3417.field_28081, class_3419.field_15251, 0.9f, 0.45f);
            world.method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 120, 4.0, 0.25, 4.0, 0.12);
            // The action bar message is throttled with an interval of 20.
            manager.showActionbarThrottled(player, class_2561.method_43470("THE VOID INHALES: find bright islands").method_27692(class_124.field_1064), active, 20);
        }
    }
}
