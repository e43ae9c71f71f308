package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Start, tick and end handlers for the anomaly events. Per-event state lives in c.data under
 * string keys, and per-player entries append the player's method_5667() value to the key.
 */
public final class AnomalyEventRegistry {

    private static void enderSwap2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        // The first swap falls at tick 55, so destinations are marked from tick 25 through tick
        // 54.
        int next = (int) c.data.getOrDefault("nextSwap", 55);
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // mark the destination shortly before the swap happens
            if (next - c.ageTicks <= 30 && next - c.ageTicks > 0) {
                // This search runs on every tick of the marking window, so the stored target is
                // the latest position found. If the search finds nothing, an earlier target stays
                // in place.
                Optional<class_2338> safe = m.findSafeNear(w, p.method_24515(), 5, 14);
                safe.ifPresent(pos -> {
                    c.data.put("swapTarget_" + p.method_5667(), pos.method_10062());
                    addTempItemMarker(c, w, pos, new class_1799(class_1802.field_8634), 35);
                    m.showActionbarThrottled(p, class_2561.method_43470("swap point marked").method_27692(class_124.field_1064), c, 20);
                });
            }
            if (c.ageTicks >= next) {
                Object o = c.data.get("swapTarget_" + p.method_5667());
                // The target is checked again at swap time because the spot may have stopped being
                // standable after it was marked. With no valid target the player stays put, but
                // the next swap is still scheduled.
                if (o instanceof class_2338 pos && m.isSafeStandPos(w, pos)) {
                    w.method_65096(class_2398.field_11214, p.method_23317(), p.method_23318() + 1, p.method_23321(), 60, 1.0, 1.0, 1.0, 0.2);
                    p.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                    w.method_8396(null, pos, class_3417.field_14879, class_3419.field_15248, 0.8f, 1.1f);
                }
                // Every player swaps on the same tick because `next` was read before the loop.
                // Each player's write replaces the last, so the gap is 65 plus a random draw
                // between 0 and 30 ticks. From tick 55 that gives roughly tick 120 to 150.
                c.data.put("nextSwap", c.ageTicks + 65 + m.random().method_39332(0, 30));
            }
        }
    }

    private static void enderSwap2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void lastSignal2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11220, class_3417.field_26980);
        for (class_3222 p : m.players()) {
            class_2338 src = m.randomNearbySafe(p.method_51469(), p.method_24515(), 18);
            c.data.put("source_" + p.method_5667(), src.method_10062());
            // The marker lives 20 ticks past the event duration so it stays visible until the end
            // handler runs.
            addTempItemMarker(c, p.method_51469(), src, new class_1799(class_1802.field_27063), c.durationTicks + 20);
        }
    }

    private static void lastSignal2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        for (class_3222 p : m.players()) {
            Object o = c.data.get("source_" + p.method_5667());
            // Players who joined after the start have no source and are skipped.
            if (!(o instanceof class_2338 src)) continue;
            double dist = Math.sqrt(src.method_10262(p.method_24515()));
            // The label turns from one colour to another under 5 blocks, and the signal is claimed
            // under 3.
            m.showActionbarThrottled(p, class_2561.method_43470("signal: " + Math.round(dist) + "m").method_27692(dist < 5 ? class_124.field_1060 : class_124.field_1075), c, 20);
            p.method_51469().method_65096(class_2398.field_11220, src.method_10263() + 0.5, src.method_10264() + 1, src.method_10260() + 0.5, 8, 0.3, 0.6, 0.3, 0.02);
            // The claim flag makes the reward or ambush happen only once per player.
            if (dist < 3 && !Boolean.TRUE.equals(c.data.get("claimed_" + p.method_5667()))) {
                c.data.put("claimed_" + p.method_5667(), true);
                if (m.random().method_43057() < 0.70f) {
                    p.method_6092(new class_1293(class_1294.field_5924, 20 * 6, 1));
                    p.method_31548().method_7398(new class_1799(class_1802.field_8071, 4));
                } else {
                    for (int i = 0; i < 3; i++) {
                        // There is a 30% chance of three mobs near the source. Spawns that return
                        // null are dropped.
                        class_1308 mob = spawnMobRaw(m, randomBasicHostile(m), p.method_51469(), m.randomNearbySafe(p.method_51469(), src, 6));
                        if (mob != null) { mob.method_5980(p); entitiesList(c).add(mob); }
                    }
                }
            }
        }
    }

    private static void lastSignal2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void obsidianBloom2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11233, class_3417.field_28976);
        c.data.put("wave", 0);
    }

    private static void obsidianBloom2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        if (!c.every(35)) return;
        int wave = (int) c.data.getOrDefault("wave", 0) + 1;
        c.data.put("wave", wave);
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515();
            for (int i = 0; i < 10; i++) {
                // The spread grows with each wave: wave 1 scatters within 6 blocks on each axis,
                // wave 3 within 8. Repeated positions are possible.
                class_2338 pos = center.method_10069(m.random().method_39332(-5 - wave, 5 + wave), 0, m.random().method_39332(-5 - wave, 5 + wave));
                // A squared distance under 3 covers the player's own column and the eight around
                // it, so the player is never boxed in.
                if (pos.method_10262(center) < 3) continue;
                class_2680 st = m.random().method_43057() < 0.22 ? class_2246.field_22423.method_9564() : class_2246.field_10540.method_9564();
                // Every block expires at duration + 40 from when it was placed, whichever wave
                // placed it.
                m.temporaryBlock(w, pos, st, c.durationTicks + 40);
                if (st.method_27852(class_2246.field_22423)) w.method_65096(class_2398.field_23190, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 15, 0.2, 0.6, 0.2, 0.04);
            }
            m.showActionbarThrottled(p, class_2561.method_43470("break the crying buds").method_27692(class_124.field_1064), c, 20);
        }
    }

    private static void obsidianBloom2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void realityBreach2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_23190, class_3417.field_14792);
        c.data.put("closed", 0);
        c.data.put("nextMini", 40);
        c.data.put("used", new ArrayList<String>());
        for (class_3222 p : m.players()) {
            class_2338 core = m.randomNearbySafe(p.method_51469(), p.method_24515(), 8);
            c.data.put("core_" + p.method_5667(), core.method_10062());
            addTempItemMarker(c, p.method_51469(), core, new class_1799(class_1802.field_8449), c.durationTicks + 20);
        }
    }

    @SuppressWarnings("unchecked")
    private static void realityBreach2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        int next = (int) c.data.getOrDefault("nextMini", 40);
        if (c.ageTicks >= next) {
            c.data.put("nextMini", c.ageTicks + 70);
            // This relies on "used" being set in the start handler.
            List<String> used = (List<String>) c.data.get("used");
            // A copy is made so the trigger call cannot change "used". Banning "reality_breach"
            // keeps the breach from starting itself again.
            Set<String> banned = new HashSet<>(used);
            banned.add("reality_breach");
            m.triggerRandomComboEvent(banned);
            used.add("mini_" + c.ageTicks);
        }
        for (class_3222 p : m.players()) {
            Object o = c.data.get("core_" + p.method_5667());
            if (!(o instanceof class_2338 core)) continue;
            p.method_51469().method_65096(class_2398.field_23190, core.method_10263() + 0.5, core.method_10264() + 1, core.method_10260() + 0.5, 35, 1.4, 1.2, 1.4, 0.1);
            double dist = Math.sqrt(core.method_10262(p.method_24515()));
            m.showActionbarThrottled(p, class_2561.method_43470("BREACH: move into the safe window " + Math.round(dist) + "m").method_27692(class_124.field_1061), c, 20);
            // The breach can close only in the first 25 ticks of each 80-tick cycle, within 2.6
            // blocks of the core, and once per player.
            if (dist < 2.6 && c.ageTicks % 80 < 25 && !Boolean.TRUE.equals(c.data.get("closed_" + p.method_5667()))) {
                c.data.put("closed_" + p.method_5667(), true);
                int closed = (int) c.data.getOrDefault("closed", 0) + 1;
                c.data.put("closed", closed);
                p.method_6092(new class_1293(class_1294.field_5907, 20 * 4, 1));
                p.method_51469().method_8396(null, core, class_3417.field_19344, class_3419.field_15248, 0.9f, 0.6f);
            }
        }
        // once every player has closed the breach, the event ends early
        if ((int) c.data.getOrDefault("closed", 0) >= Math.max(1, m.players().size())) c.ageTicks = c.durationTicks;
    }

    private static void realityBreach2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void netherLeakage2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11240, class_3417.field_14993);
        c.data.put("heat", new HashMap<>());
        for (class_3222 p : m.players()) createNetherCracks(m, c, p.method_51469(), p.method_24515());
    }

    private static void netherLeakage2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        if (c.every(45)) for (class_3222 p : m.players()) createNetherCracks(m, c, p.method_51469(), p.method_24515());
        for (class_3222 p : m.players()) {
            double heat = 0.0;
            for (class_2338 b : list(c, "cracks", class_2338.class)) {
                // Only cracks within a squared distance of 18 that still hold the crack block add
                // 0.8 each. Reverted cracks add nothing.
                if (p.method_51469().method_8320(b).method_27852(class_2246.field_10092) && b.method_10262(p.method_24515()) < 18) heat += 0.8;
            }
            if (heat > 0) p.method_6092(new class_1293(class_1294.field_5911, 35, 0, true, false, false));
            // Damage needs more than 2.0 heat, which takes three nearby cracks (2.4); two give
            // only 1.6.
            if (heat > 2.0 && c.every(30)) dealDamage(p, p.method_48923().method_48831(), 1.0f);
            m.showActionbarThrottled(p, class_2561.method_43470("Nether heat: " + Math.round(heat)).method_27692(class_124.field_1065), c, 20);
        }
    }

    private static void netherLeakage2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void dimensionalAmbush2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11214, class_3417.field_14802);
        for (class_3222 p : m.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 pos = m.randomNearbySafe(p.method_51469(), p.method_24515(), 14);
                list(c, "rifts", class_2338.class).add(pos.method_10062());
                addTempItemMarker(c, p.method_51469(), pos, new class_1799(class_1802.field_8449), c.durationTicks + 20);
            }
        }
    }

    private static void dimensionalAmbush2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        if (c.every(55)) {
            for (class_3222 p : m.players()) {
                for (class_2338 rift : list(c, "rifts", class_2338.class)) {
                    // A rift closes when a player is within 3 blocks during the first 35 ticks of
                    // each 100-tick cycle. It is added again on every later check that qualifies.
                    if (rift.method_10262(p.method_24515()) < 9 && c.ageTicks % 100 < 35) {
                        list(c, "closedRifts", class_2338.class).add(rift);
                        p.method_51469().method_8396(null, rift, class_3417.field_14716, class_3419.field_15251, 0.6f, 1.5f);
                    } else if (!list(c, "closedRifts", class_2338.class).contains(rift)) {
                        class_1308 mob = spawnMobRaw(m, m.random().method_43056() ? class_1299.field_6091 : class_1299.field_22281, p.method_51469(), m.randomNearbySafe(p.method_51469(), rift, 4));
                        if (mob != null) { mob.method_5980(p); entitiesList(c).add(mob); }
                    }
                }
            }
        }
        // Target tracking runs every tick, not just on spawn ticks.
        trackTargetsTick(m, c);
    }

    private static void dimensionalAmbush2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void anomalyMinefield2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11251, class_3417.field_14962);
        for (class_3222 p : m.players()) {
            class_2338 center = p.method_24515();
            for (int i = 0; i < 22; i++) {
                // Mines sit one block below the player's level, within 9 blocks on each axis. At
                // most 22 are placed per player.
                class_2338 mine = center.method_10069(m.random().method_39332(-9, 9), -1, m.random().method_39332(-9, 9));
                // Skipping squared distances under 6 keeps the player's own area free of mines.
                if (mine.method_10262(center) < 6 || !m.canReplaceTemporary(p.method_51469(), mine)) continue;
                list(c, "mines", class_2338.class).add(mine.method_10062());
                m.temporaryBlock(p.method_51469(), mine, m.random().method_43057() < 0.25 ? class_2246.field_10224.method_9564() : class_2246.field_10523.method_9564(), c.durationTicks + 20);
            }
        }
    }

    private static void anomalyMinefield2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        for (class_3222 p : m.players()) {
            for (class_2338 mine : list(c, "mines", class_2338.class)) {
                // A mine goes off once, for the first player within squared distance 3. The blast
                // is centred on the block above it.
                if (mine.method_10262(p.method_24515()) < 3 && !list(c, "spentMines", class_2338.class).contains(mine)) {
                    list(c, "spentMines", class_2338.class).add(mine);
                    m.smallBlast(p.method_51469(), mine.method_10084(), 0.55f);
                }
                // Spent mines keep emitting particles.
                if (c.every(20)) p.method_51469().method_65096(class_2398.field_11205, mine.method_10263() + 0.5, mine.method_10264() + 1.05, mine.method_10260() + 0.5, 2, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    private static void anomalyMinefield2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void creeperSignal2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_28803, class_3417.field_15057);
        c.data.put("nextReal", 80);
    }

    private static void creeperSignal2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        for (class_3222 p : m.players()) {
            if (c.every(25)) {
                class_2338 fake = p.method_24515().method_10069(m.random().method_39332(-8, 8), 0, m.random().method_39332(-8, 8));
                p.method_51469().method_8396(null, fake, class_3417.field_15057, class_3419.field_15251, 0.45f, m.random().method_43056() ? 0.6f : 1.5f);
                if (m.random().method_43057() < 0.25) addTempItemMarker(c, p.method_51469(), fake, new class_1799(class_1802.field_8054), 35);
            }
            // This is read inside the player loop. After the first player reschedules it, the rest
            // skip this round, so only one real creeper spawns per cycle. The first arrives at
            // tick 80, then every 85 to 120 ticks.
            int nextReal = (int) c.data.getOrDefault("nextReal", 80);
            if (c.ageTicks >= nextReal) {
                c.data.put("nextReal", c.ageTicks + 85 + m.random().method_39332(0, 35));
                class_1548 creeper = spawnMob(m, class_1299.field_6046, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (creeper != null) { creeper.method_5980(p); creeper.method_6092(new class_1293(class_1294.field_5912, 20 * 4, 0)); entitiesList(c).add(creeper); }
            }
        }
    }

    private static void creeperSignal2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void livingStone2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), class_3417.field_15026);
        for (class_3222 p : m.players()) seedStoneCracks(m, c, p.method_51469(), p.method_24515());
    }

    private static void livingStone2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        if (c.every(45)) for (class_3222 p : m.players()) seedStoneCracks(m, c, p.method_51469(), p.method_24515());
        if (c.every(35)) {
            for (class_3222 p : m.players()) {
                for (class_2338 stone : list(c, "stoneCracks", class_2338.class)) {
                    // This applies to cracks within squared distance 80, about 9 blocks. A crack
                    // near two players fires once for each of them.
                    if (stone.method_10262(p.method_24515()) < 80) {
                        p.method_51469().method_65096(new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), stone.method_10263() + 0.5, stone.method_10264() + 1, stone.method_10260() + 0.5, 20, 0.2, 0.8, 0.2, 0.05);
                        m.temporaryBlock(p.method_51469(), stone.method_10084(), class_2246.field_10445.method_9564(), 65);
                        // Living entities standing on the raised block get pushed upward by 0.25.
                        for (class_1297 e : p.method_51469().method_8333(null, new class_238(stone.method_10084()).method_1014(0.8), class_1297::method_5805)) {
                            e.method_5762(0, 0.25, 0);
                        }
                    }
                }
            }
        }
    }

    private static void livingStone2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void mobMutation2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11211, class_3417.field_15168);
        for (class_3222 p : m.players()) {
            // Only mobs near a player at start are considered, each with a 45% chance. Mobs
            // arriving later never mutate.
            for (class_1308 mob : p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(18), class_1309::method_5805)) {
                if (m.random().method_43057() < 0.45) {
                    list(c, "mutants", class_1297.class).add(mob);
                    mob.method_6092(new class_1293(class_1294.field_5912, c.durationTicks, 0));
                }
            }
        }
    }

    private static void mobMutation2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        // The phase starts at 1, so the first effect is always applied. The second is added from
        // tick 90 and the nudges from tick 180.
        int phase = (c.ageTicks / 90) + 1;
        for (class_1297 e : entities(c, "mutants")) {
            // Dead mobs and entities of other types are skipped.
            if (!(e instanceof class_1308 mob) || !mob.method_5805()) continue;
            // These 45-tick effects are renewed every tick, so they lapse shortly after the event
            // stops ticking.
            if (phase >= 1) mob.method_6092(new class_1293(class_1294.field_5904, 45, 0));
            if (phase >= 2) mob.method_6092(new class_1293(class_1294.field_5910, 45, 0));
            if (phase >= 3 && c.every(40)) {
                mob.method_5762(m.random().method_39332(-1, 1) * 0.18, 0.10, m.random().method_39332(-1, 1) * 0.18);
                if (mob.method_73183() instanceof class_3218 sw) sw.method_65096(class_2398.field_11209, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 12, 0.3, 0.3, 0.3, 0.02);
            }
        }
    }

    private static void mobMutation2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

    private static void dimensionEcho2Start(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        sceneBase(m, c, class_2398.field_11214, class_3417.field_14802);
        c.data.put("phase", 0);
    }

    private static void dimensionEcho2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent c) {
        // cycles through four phases of 80 ticks each
        int phase = (c.ageTicks / 80) % 4;
        for (class_3222 p : m.players()) {
            String label = switch (phase) {
                case 1 -> "NETHER PHASE";
                case 2 -> "END PHASE";
                case 3 -> "DEPTH PHASE";
                default -> "SAFE WINDOW";
            };
            m.showActionbarThrottled(p, class_2561.method_43470(label).method_27692(class_124.field_1076), c, 20);
            if (phase == 1) {
                p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 25, 3.0, 0.1, 3.0, 0.03);
                if (c.every(40)) dealDamage(p, p.method_48923().method_48831(), 0.8f);
            }
            if (phase == 2 && c.every(50)) {
                // During this phase the player is moved to a safe spot 2 to 6 blocks away every 50
                // ticks, if one is found.
                m.findSafeNear(p.method_51469(), p.method_24515(), 2, 6).ifPresent(pos -> p.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
            }
            // This effect is skipped while p.method_5715() is true.
            if (phase == 3 && !p.method_5715()) p.method_6092(new class_1293(class_1294.field_38092, 40, 0));
        }
    }

    private static void dimensionEcho2End(AnomalyManager m, AnomalyEvent.ActiveEvent c) { cleanupActiveEnd(m, c); }

}
