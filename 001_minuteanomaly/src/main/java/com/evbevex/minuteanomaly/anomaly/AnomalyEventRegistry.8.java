package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import net.minecraft.class_1613;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AnomalyEventRegistry {

    /**
     * Seeds the per-event state before any tick reads it. Every temporary block lasts
     * durationTicks + 20, so it stays 20 ticks past the event's end.
     */
    private static void frozenCollapseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        active.data.put("cold", new HashMap<UUID, Double>());
        active.data.put("warmPockets", new ArrayList<class_2338>());
        active.data.put("iceCracks", new ArrayList<class_2338>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < 4; i++) {
                class_2338 pocket = manager.randomNearbySafe(world, center, 10);
                list(active, "warmPockets", class_2338.class).add(pocket.method_10062());
                manager.temporaryBlock(world, pocket.method_10074(), class_2246.field_10092.method_9564(), active.durationTicks + 20);
            }
            for (int i = 0; i < 110; i++) {
                // There are 110 random samples within -11..11 horizontally and -1..2 vertically.
                // Positions can repeat, and most of the area is left untouched.
                class_2338 p = center.method_10069(manager.random().method_39332(-11, 11), manager.random().method_39332(-1, 2), manager.random().method_39332(-11, 11));
                class_2680 old = world.method_8320(p);
                if (old.method_27852(class_2246.field_10382)) {
                    manager.temporaryBlock(world, p, class_2246.field_10295.method_9564(), active.durationTicks + 20);
                } else if (old.method_26215() && world.method_8320(p.method_10074()).method_26212(world, p.method_10074()) && manager.random().method_43057() < 0.18F) {
                    manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_27879.method_9564() : class_2246.field_10225.method_9564(), active.durationTicks + 20);
                } else if (old.method_27852(class_2246.field_10219) && manager.random().method_43057() < 0.22F) {
                    manager.temporaryBlock(world, p, class_2246.field_10491.method_9564(), active.durationTicks + 20);
                }
            }
            // The count scales with difficulty, for example ordinal 2 gives 4 per player. A null
            // result from spawnMob is skipped, so fewer may appear.
            for (int i = 0; i < 2 + manager.config().difficulty.ordinal(); i++) {
                class_1613 skel = spawnMob(manager, class_1299.field_6137, world, manager.randomNearbySafe(world, center, 14));
                if (skel != null) {
                    skel.method_5665(class_2561.method_43470("Ice Predator"));
                    skel.method_5880(true);
                    skel.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
                    skel.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    skel.method_5980(player);
                    mobs.add(skel);
                }
            }
            world.method_8396(null, center, class_3417.field_15081, class_3419.field_15251, 1.0F, 0.45F);
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 4.0, 1.0, 4.0, 0.04);
        }
        // The list gathers mobs from every player's area and is stored only once all players are
        // processed.
        active.data.put("mobs", mobs);
    }

    @SuppressWarnings("unchecked")
    private static void frozenCollapseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // computeIfAbsent lets the tick run even if the start step never seeded "cold".
        Map<UUID, Double> cold = (Map<UUID, Double>) active.data.computeIfAbsent("cold", k -> new HashMap<UUID, Double>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            boolean nearWarm = false;
            // nearWarm becomes true if any stored pocket gives a method_10262 value under 10.0
            // against the player's position.
            for (class_2338 p : list(active, "warmPockets", class_2338.class)) {
                if (active.every(10)) world.method_65096(class_2398.field_11240, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 5, 0.25, 0.1, 0.25, 0.01);
                if (p.method_10262(player.method_24515()) < 10.0) nearWarm = true;
            }
            double value = cold.getOrDefault(player.method_5667(), 0.0);
            // Cold rises by 0.22 per tick away from a warm pocket, capped at 12.0, and falls by
            // 0.65 per tick near one, floored at 0.0. Starting from 0 it passes 7.0 after 32 ticks
            // (7.04) and 10.0 after 46 ticks (10.12). A full 12.0 drains back to 0 in 19 ticks.
            value = nearWarm ? Math.max(0.0, value - 0.65) : Math.min(12.0, value + 0.22);
            cold.put(player.method_5667(), value);
            // Each player adds one crack position every 35 ticks. Cracks pile up until the 55-tick
            // pass below consumes and clears them.
            if (active.every(35)) {
                class_2338 crack = player.method_24515().method_10069(manager.random().method_39332(-6, 6), -1, manager.random().method_39332(-6, 6));
                list(active, "iceCracks", class_2338.class).add(crack.method_10062());
                world.method_65096(class_2398.field_28013, crack.method_10263() + 0.5, crack.method_10264() + 1.1, crack.method_10260() + 0.5, 18, 0.35, 0.05, 0.35, 0.02);
            }
            if (active.every(55)) {
                // The pass walks a copy, so anything added to "iceCracks" during it cannot disturb
                // the iteration before the clear.
                for (class_2338 crack : new ArrayList<class_2338>(list(active, "iceCracks", class_2338.class))) {
                    manager.temporaryBlock(world, crack.method_10084(), class_2246.field_10225.method_9564(), 90);
                    world.method_65096(class_2398.field_11230, crack.method_10263() + 0.5, crack.method_10264() + 1.2, crack.method_10260() + 0.5, 20, 0.35, 0.5, 0.35, 0.03);
                    if (crack.method_10262(player.method_24515().method_10074()) < 5.0) {
                        player.method_5762(0.0, 0.18, 0.0);
                        player.field_64356 = true;
                    }
                }
                list(active, "iceCracks", class_2338.class).clear();
            }
            // The 45-tick effect is reapplied on every tick while cold is above 7.0, so it lingers
            // for up to 45 ticks after cold falls back.
            if (value > 7.0) player.method_6092(new class_1293(class_1294.field_5909, 45, 1, true, false, false));
            // Damage needs cold above 10.0, a 30-tick boundary and health above 3.0. Each hit
            // takes 1.0, so this source alone never takes a player from above 3.0 to below 2.0.
            if (value > 10.0 && active.every(30) && player.method_6032() > 3.0F) dealDamage(player, player.method_48923().method_48836(), 1.0F);
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 25, 4.0, 1.0, 4.0, 0.03);
            manager.showActionbarThrottled(player, class_2561.method_43470(nearWarm ? "WARM POCKET" : "COLD: " + Math.round(value)).method_27692(nearWarm ? class_124.field_1065 : class_124.field_1075), active, 20);
            for (class_1309 mob : world.method_8390(class_1309.class, player.method_5829().method_1014(14.0), e -> !(e instanceof class_1657))) {
                mob.method_6092(new class_1293(class_1294.field_5909, 35, 0, true, false, false));
            }
        }
    }

    private static void erasingLineStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_22248, class_3417.field_28081);
        active.data.put("lineOffset", 8);
    }
    private static void erasingLineTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The line starts 10 blocks ahead and moves one block closer every 35 ticks, stopping
            // at 2. For example, at ageTicks 140 the offset is 10 - 4 = 6, and it reaches 2 at
            // ageTicks 280.
            int offset = Math.max(2, 10 - active.ageTicks / 35);
            class_2338 base = player.method_24515().method_10069(0, -1, offset);
            if (active.every(8)) {
                for (int x = -5; x <= 5; x++) {
                    class_2338 p = base.method_10069(x, 0, 0);
                    manager.temporaryBlock(world, p, class_2246.field_10506.method_9564(), 80);
                    world.method_65096(class_2398.field_11209, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 3, 0.1, 0.1, 0.1, 0.01);
                }
            }
            if (player.method_24515().method_10260() == base.method_10260()) dealDamage(player, world.method_48963().method_48831(), 2.0F);
        }
    }
    private static void erasingLineEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void delayedActionsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11215, class_3417.field_14725.comp_349());
        active.data.put("queuedBlocks", new HashMap<class_2338, Integer>());
        active.data.put("queuedHits", new HashMap<UUID, Integer>());
        active.data.put("marks", new ArrayList<class_2338>());
    }
    @SuppressWarnings("unchecked")
    private static void delayedActionsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        Map<class_2338, Integer> queuedBlocks = (Map<class_2338, Integer>) active.data.computeIfAbsent("queuedBlocks", k -> new HashMap<class_2338, Integer>());
        Map<UUID, Integer> queuedHits = (Map<UUID, Integer>) active.data.computeIfAbsent("queuedHits", k -> new HashMap<UUID, Integer>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            manager.showActionbarThrottled(player, class_2561.method_43470("ACTIONS ARE LAGGING • think 2 sec ahead").method_27692(class_124.field_1075), active, 20);
            if (active.every(38)) {
                class_2338 ghost = player.method_24515().method_10079(player.method_5735(), 2).method_10074();
                if (manager.canReplaceTemporary(world, ghost)) {
                    // Queued blocks are keyed by position, so queuing the same spot again replaces
                    // its due tick instead of adding a second entry.
                    queuedBlocks.put(ghost.method_10062(), active.ageTicks + 40);
                    // The marker lasts 42 ticks and the queued action fires at ageTicks + 40, so
                    // the marker is still in place when the replacement block is placed.
                    manager.temporaryBlock(world, ghost, class_2246.field_10271.method_9564(), 42);
                    list(active, "marks", class_2338.class).add(ghost.method_10062());
                    world.method_8396(null, ghost, class_3417.field_26980, class_3419.field_15248, 0.45F, 1.5F);
                }
            }
            if (active.every(50)) {
                List<class_1309> targets = world.method_8390(class_1309.class, player.method_5829().method_1014(5.0), e -> !(e instanceof class_1657) && e.method_5805());
                if (!targets.isEmpty()) {
                    class_1309 target = targets.get(0);
                    // Only the first living target found is queued. Keying by UUID means a new hit
                    // on the same target overwrites the earlier due tick.
                    queuedHits.put(target.method_5667(), active.ageTicks + 40);
                    world.method_65096(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            // The iterator's remove drops entries while walking the map. Removing through the map
            // itself here would throw ConcurrentModificationException.
            Iterator<java.util.Map.Entry<class_2338, Integer>> bit = queuedBlocks.entrySet().iterator();
            while (bit.hasNext()) {
                var entry = bit.next();
                if (active.ageTicks >= entry.getValue()) {
                    manager.temporaryBlock(world, entry.getKey(), class_2246.field_10445.method_9564(), 80);
                    world.method_65096(class_2398.field_11204, entry.getKey().method_10263() + 0.5, entry.getKey().method_10264() + 1, entry.getKey().method_10260() + 0.5, 18, 0.25, 0.25, 0.25, 0.02);
                    bit.remove();
                }
            }
            Iterator<java.util.Map.Entry<UUID, Integer>> hitIt = queuedHits.entrySet().iterator();
            while (hitIt.hasNext()) {
                var entry = hitIt.next();
                // A due hit is removed whether or not it lands. If the entity is gone or its
                // method_5858 value is 36.0 or more, the hit is discarded.
                if (active.ageTicks >= entry.getValue()) {
                    class_1297 e = world.method_66347(entry.getKey());
                    if (e instanceof class_1309 living && living.method_5858(player) < 36.0) {
                        dealDamage(living, player.method_48923().method_48802(player), 3.0F);
                        world.method_65096(class_2398.field_11205, living.method_23317(), living.method_23318() + 1.0, living.method_23321(), 12, 0.2, 0.3, 0.2, 0.04);
                    }
                    hitIt.remove();
                }
            }
        }
    }
    private static void delayedActionsEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
        // The data is cleared only after cleanupActiveEnd, which is handed the event with its
        // stored entries still present.
        active.data.clear();
    }

    private static void traitorShadowStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11251, class_3417.field_38068);
        for (class_3222 p : manager.players()) spawnShadow(manager, active, p, "Traitor Shadow");
    }
    private static void traitorShadowTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        trackTargetsTick(manager, active);
        if (active.every(20)) {
            for (class_1297 e : entities(active, "mobs")) {
                if (e instanceof class_1308 m) m.method_6092(new class_1293(class_1294.field_5904, 30, 0));
            }
        }
    }
    private static void traitorShadowEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void houseWithoutExitStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11204, class_3417.field_14574);
        for (class_3222 p : manager.players()) buildTemporaryHouse(manager, active, p.method_51469(), p.method_24515());
        active.data.put("doorPhase", 0);
    }
    private static void houseWithoutExitTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(50)) {
            for (class_3222 p : manager.players()) {
                class_3218 w = p.method_51469();
                class_2338 b = p.method_24515();
                // Each block lasts 60 ticks and is placed every 50 ticks, so consecutive blocks
                // overlap for 10 ticks.
                manager.temporaryBlock(w, b.method_10069(manager.random().method_39332(-3, 3), 1, manager.random().method_39332(-3, 3)), class_2246.field_10124.method_9564(), 60);
                manager.showActionbarThrottled(p, class_2561.method_43470("find the real exit").method_27692(class_124.field_1080), active, 20);
            }
        }
    }
    private static void houseWithoutExitEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void lyingPathStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11211, class_3417.field_15045);
        active.data.put("pathStep", 0);
        for (class_3222 p : manager.players()) buildMovingPath(manager, active, p.method_51469(), p.method_24515());
    }
    private static void lyingPathTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : manager.players()) {
            class_3218 w = p.method_51469();
            if (active.every(30)) {
                class_2338 n = p.method_24515().method_10079(p.method_5735(), manager.random().method_39332(3, 7)).method_10069(manager.random().method_39332(-2, 2), 0, manager.random().method_39332(-2, 2));
                // There is a 22% chance of one block state and otherwise the other. Each lasts 50
                // ticks, longer than the 30-tick spacing.
                manager.temporaryBlock(w, n, manager.random().method_43057() < 0.22 ? class_2246.field_10002.method_9564() : class_2246.field_10174.method_9564(), 50);
                if (manager.random().method_43057() < 0.18) manager.smallBlast(w, n, 0.35F);
            }
            manager.showActionbarThrottled(p, class_2561.method_43470("THE ROUTE IS LYING").method_27692(class_124.field_1054), active, 20);
        }
    }
    private static void lyingPathEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void hotbarThiefStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11246, class_3417.field_15197);
        for (class_3222 p : manager.players()) stealHotbarVisual(manager, active, p);
    }
    private static void hotbarThiefTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(40)) {
            for (class_3222 p : manager.players()) {
                int s = p.method_31548().method_67532();
                // The modulo keeps the slot index within 0..8. For example, slot 8 plus 1 plus a
                // roll of 3 gives 12 % 9 = 3.
                int ns = (s + 1 + manager.random().method_43048(8)) % 9;
                p.method_31548().method_61496(ns);
                p.field_7512.method_7623();
                manager.showActionbarThrottled(p, class_2561.method_43470("hotbar is rotating").method_27692(class_124.field_1076), active, 20);
            }
        }
        for (class_1297 e : entities(active, "temp")) {
            if (e.method_5805()) e.method_5762(0.0, 0.02, 0.0);
        }
    }
    private static void hotbarThiefEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void skyPressStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_22247, class_3417.field_14785);
        for (class_3222 p : manager.players()) buildSkyPress(manager, active, p.method_51469(), p.method_24515());
        active.data.put("pressY", 9);
    }
    private static void skyPressTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(30)) {
            for (class_3222 p : manager.players()) {
                // Every 30 ticks each player is pushed down by 0.18. field_64356 is set together
                // with the velocity change, as the crack knockback also does.
                p.method_5762(0.0, -0.18, 0.0);
                p.field_64356 = true;
                p.method_51469().method_65096(class_2398.field_11237, p.method_23317(), p.method_23318() + 3.0, p.method_23321(), 25, 3.0, 0.3, 3.0, 0.02);
                manager.showActionbarThrottled(p, class_2561.method_43470("the slab is descending").method_27692(class_124.field_1063), active, 20);
            }
        }
    }
    private static void skyPressEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void silenceThresholdStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_38908, class_3417.field_38830);
        active.data.put("noise", 0.0);
    }
    private static void silenceThresholdTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : manager.players()) {
            // There is one noise value shared by all players. Each player's pass reads it, adds to
            // or drains it, and writes it back, so everyone's movement feeds the same total within
            // a tick.
            double noise = (Double) active.data.getOrDefault("noise", 0.0);
            // Noise grows by five times the method_37267 value while method_5715 is false.
            // Otherwise it drains by 0.35 per tick, never below 0.0.
            if (!p.method_5715()) noise += p.method_18798().method_37267() * 5.0; else noise = Math.max(0.0, noise - 0.35);
            // Crossing 8.0 hits every living entity in the 6-block inflated box for 3.0, then
            // resets the shared noise to zero. The next burst needs a fresh build-up.
            if (noise > 8.0) {
                p.method_51469().method_65096(class_2398.field_38908, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                for (class_1309 e : p.method_51469().method_8390(class_1309.class, p.method_5829().method_1014(6.0), class_1309::method_5805)) dealDamage(e, p.method_48923().method_48831(), 3.0F);
                noise = 0.0;
            }
            active.data.put("noise", noise);
            manager.showActionbarThrottled(p, class_2561.method_43470("noise: " + Math.round(noise)).method_27692(class_124.field_1080), active, 20);
        }
    }
    private static void silenceThresholdEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void reverseEyeStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_38002, class_3417.field_14967);
        for (class_3222 p : manager.players()) spawnShadow(manager, active, p, "Reverse Eye");
    }
    private static void reverseEyeTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "mobs")) {
            if (e instanceof class_1308 mob && mob.method_5805()) {
                // A player is drawn again for every mob on every tick, so the look target can
                // switch each tick. The ±0.08 nudge on x and z is applied only on 20-tick
                // boundaries.
                manager.randomPlayer().ifPresent(p -> {
                    mob.method_5980(p);
                    if (active.every(20)) mob.method_5762(p.method_23317() > mob.method_23317() ? 0.08 : -0.08, 0.0, p.method_23321() > mob.method_23321() ? 0.08 : -0.08);
                });
            }
        }
    }
    private static void reverseEyeEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void stolenDirectionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_29644, class_3417.field_23117.comp_349());
        active.data.put("dir", manager.random().method_43048(4));
        active.data.put("lastPos", new HashMap<>());
        active.data.put("lastAllowed", new HashMap<>());
        active.data.put("anchors", new ArrayList<class_2338>());
        for (class_3222 p : manager.players()) {
            for (int i = 0; i < 2; i++) {
                class_2338 anchor = manager.randomNearbySafe(p.method_51469(), p.method_24515(), 7);
                list(active, "anchors", class_2338.class).add(anchor.method_10062());
                // The markers last durationTicks + 20, matching the lifetime used for the frozen
                // collapse blocks.
                addTempItemMarker(active, p.method_51469(), anchor, new class_1799(class_1802.field_8251), active.durationTicks + 20);
            }
        }
    }
}
