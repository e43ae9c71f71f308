package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

/**
 * Start, tick and end handlers for each anomaly. All per-event state lives in active.data under
 * string keys, and the tick handlers recreate missing maps with computeIfAbsent.
 */
public final class AnomalyEventRegistry {

    /**
     * dir picks the blocked heading: 1 forward, 2 left, 3 right. Any other value, including a
     * missing "dir", blocks backward.
     */
    private static void stolenDirectionTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int dir = (int) active.data.getOrDefault("dir", 0);
        Map<UUID, class_243> lastPos = (Map<UUID, class_243>) active.data.computeIfAbsent("lastPos", i -> new HashMap<UUID, class_243>());
        Map<UUID, class_243> lastAllowed = (Map<UUID, class_243>) active.data.computeIfAbsent("lastAllowed", i -> new HashMap<UUID, class_243>());
        for (class_3222 p : m.players()) {
            class_243 pos = p.method_73189();
            // On a player's first tick old equals pos, so movement is zero and can't count as a
            // violation.
            class_243 old = lastPos.getOrDefault(p.method_5667(), pos);
            class_243 movement = pos.method_1020(old);
            double yaw = Math.toRadians(p.method_36454());
            // With yaw 0, forward is (0,0,1) and left is (1,0,0). The two stay perpendicular for
            // every yaw because their dot product is -sin·cos + cos·sin = 0.
            class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1029();
            class_243 left = new class_243(Math.cos(yaw), 0, Math.sin(yaw)).method_1029();
            class_243 right = left.method_1021(-1);
            class_243 blocked = switch (dir) {
                case 1 -> forward;
                case 2 -> left;
                case 3 -> right;
                default -> forward.method_1021(-1);
            };
            String label = switch (dir) {
                case 1 -> "NO FORWARD";
                case 2 -> "NO LEFT";
                case 3 -> "NO RIGHT";
                default -> "NO GOING BACK";
            };
            // horizontal movement along the forbidden direction
            double projection = movement.field_1352 * blocked.field_1352 + movement.field_1350 * blocked.field_1350;
            // Only horizontal travel of more than 0.025 along the blocked heading in one tick
            // counts. Ticks where p.method_5799() or p.method_6101() hold are never corrected.
            if (projection > 0.025 && !p.method_5799() && !p.method_6101()) {
                // Falls back to old when no allowed position has been recorded yet. The current Y
                // is kept, so only X and Z are reset.
                class_243 safe = lastAllowed.getOrDefault(p.method_5667(), old);
                p.method_5859(safe.field_1352, pos.field_1351, safe.field_1350);
                class_243 v = p.method_18798();
                // blocked has length 1, so this takes 0.18 off the velocity along the blocked
                // heading.
                p.method_18800(v.field_1352 - blocked.field_1352 * 0.18, v.field_1351, v.field_1350 - blocked.field_1350 * 0.18);
                p.field_64356 = true;
                p.method_51469().method_65096(class_2398.field_29644, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 18, 0.4, 0.1, 0.4, 0.04);
            } else {
                // lastAllowed only advances on ticks that pass, so repeated violations keep
                // returning the player to the same spot.
                lastAllowed.put(p.method_5667(), pos);
            }
            // The position is read again instead of reusing pos, so the next movement is measured
            // from the corrected spot.
            lastPos.put(p.method_5667(), p.method_73189());
            m.showActionbarThrottled(p, class_2561.method_43470(label).method_27692(class_124.field_1061), active, 20);
            if (active.every(20)) {
                // The marker sits two blocks along the blocked heading, rounded per axis. For
                // example, blocked (0.71,0,0.71) gives an offset of (1,0,1).
                class_2338 marker = p.method_24515().method_10069((int) Math.round(blocked.field_1352 * 2), 0, (int) Math.round(blocked.field_1350 * 2)).method_10074();
                p.method_51469().method_65096(class_2398.field_29644, marker.method_10263() + 0.5, marker.method_10264() + 1.05, marker.method_10260() + 0.5, 8, 0.25, 0.05, 0.25, 0.02);
            }
        }
    }
    private static void stolenDirectionEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void blackHungerStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11233, class_3417.field_15163);
        for (class_3222 p : m.players()) {
            markMovingTrail(m, active, p.method_51469(), p.method_24515());
        }
    }
    private static void blackHungerTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(10)) {
            for (class_3222 p : m.players()) {
                class_3218 w = p.method_51469();
                // Every 10 ticks each player gets one block one level down, offset between -5 and
                // 5 on X and Z.
                class_2338 under = p.method_24515().method_10069(m.random().method_39332(-5, 5), -1, m.random().method_39332(-5, 5));
                m.temporaryBlock(w, under, class_2246.field_10458.method_9564(), 80);
                // Every entity passing method_5805 within 1.5 of that block takes 1.5 damage. An
                // entity near several players' picks can be hit more than once per pulse.
                for (class_1297 entity : w.method_8333(null, new class_238(under).method_1014(1.5), class_1297::method_5805)) {
                    dealDamage(entity, w.method_48963().method_48831(), 1.5f);
                }
            }
        }
    }
    private static void blackHungerEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void impossibleStaircaseStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_23190, class_3417.field_26980);
        for (class_3222 p : m.players()) {
            buildMovingPath(m, active, p.method_51469(), p.method_24515());
        }
    }
    private static void impossibleStaircaseTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) {
            for (class_3222 p : m.players()) {
                // The block goes 3 ahead along p.method_5735() and is raised a random 0 to 3.
                class_2338 front = p.method_24515().method_10079(p.method_5735(), 3).method_10086(m.random().method_39332(0, 3));
                m.temporaryBlock(p.method_51469(), front, class_2246.field_10175.method_9564(), 70);
                m.showActionbarThrottled(p, class_2561.method_43470("THE STAIRS LEAD NOWHERE").method_27692(class_124.field_1076), active, 20);
            }
        }
    }
    private static void impossibleStaircaseEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void painExchangeStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11209, (class_6880) class_3417.field_15150);
        active.data.put("arena", true);
    }
    private static void painExchangeTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(20)) {
            for (class_3222 p : m.players()) {
                m.showActionbarThrottled(p, class_2561.method_43470("COMBAT REFLECTS • use the environment").method_27692(class_124.field_1061), active, 20);
                // The 35-tick effect is renewed every 20 ticks, so it doesn't lapse while the
                // event runs.
                p.method_6092(new class_1293(class_1294.field_5911, 35, 0, true, false, false));
                p.method_51469().method_65096(class_2398.field_11209, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 3.0, 0.1, 3.0, 0.02);
            }
        }
    }
    private static void painExchangeEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void lostJumpStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11204, class_3417.field_14919);
        active.data.put("jumpDebt", new HashMap<UUID, Integer>());
        active.data.put("wasGround", new HashMap<UUID, Boolean>());
        active.data.put("jumpMarkers", new ArrayList<class_2338>());
    }
    /**
     * Each detected jump adds one debt. Every 45 ticks one debt is removed, but only if the player
     * is on the ground and didn't jump that tick. Reaching the limit launches the player and
     * resets debt to 0.
     */
    private static void lostJumpTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        Map<UUID, Integer> debtMap = (Map<UUID, Integer>) active.data.computeIfAbsent("jumpDebt", i -> new HashMap<UUID, Integer>());
        Map<UUID, Boolean> wasGround = (Map<UUID, Boolean>) active.data.computeIfAbsent("wasGround", i -> new HashMap<UUID, Boolean>());
        for (class_3222 p : m.players()) {
            // On the first tick the previous ground state defaults to the current one, so no jump
            // is seen.
            boolean previousGround = wasGround.getOrDefault(p.method_5667(), p.method_24828());
            // A jump means grounded last tick, airborne now, with upward velocity above 0.08.
            boolean jumped = previousGround && !p.method_24828() && p.method_18798().field_1351 > 0.08 && !p.method_5799() && !p.method_6101();
            int debt = debtMap.getOrDefault(p.method_5667(), 0);
            if (jumped) {
                debt++;
                class_2338 mark = p.method_24515().method_10074().method_10062();
                list(active, "jumpMarkers", class_2338.class).add(mark);
                p.method_51469().method_65096(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 18, 0.35, 0.08, 0.35, 0.02);
                // Pitch rises 0.08 per debt, e.g. debt 3 gives 0.94.
                p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14919, class_3419.field_15248, 0.45f, 0.7f + debt * 0.08f);
            } else if (active.every(45) && debt > 0 && p.method_24828()) {
                debt--;
            }

            // The limit is 4 on HARD and INSANE, otherwise 5.
            int limit = m.config().difficulty == AnomalyConfig.Difficulty.HARD || m.config().difficulty == AnomalyConfig.Difficulty.INSANE ? 4 : 5;
            if (debt >= limit) {
                p.method_51469().method_65096(class_2398.field_11236, p.method_23317(), p.method_23318() + 0.3, p.method_23321(), 1, 0.1, 0.1, 0.1, 0.0);
                p.method_6092(new class_1293(class_1294.field_5906, 55, 0, true, false, false));
                // The launch is 0.95 upward plus 0.45 of the look direction on X and Z.
                p.method_5762(p.method_5828(1.0f).field_1352 * 0.45, 0.95, p.method_5828(1.0f).field_1350 * 0.45);
                p.field_64356 = true;
                debt = 0;
            }
            debtMap.put(p.method_5667(), debt);
            wasGround.put(p.method_5667(), p.method_24828());
            // The red colour starts one below the limit, e.g. 3/4 on HARD. Debt is reset before
            // display, so the limit itself is never shown.
            m.showActionbarThrottled(p, class_2561.method_43470("JUMP DEBT: " + debt + "/" + limit).method_27692(debt >= limit - 1 ? class_124.field_1061 : class_124.field_1075), active, 20);
        }
    }
    private static void lostJumpEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
        // active.data is cleared only after cleanupActiveEnd has run with it.
        active.data.clear();
    }
    private static void deadRouteStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_22246, class_3417.field_21951);
        active.data.put("warningTrail", new HashMap<class_2338, Integer>());
        active.data.put("dangerTrail", new HashMap<class_2338, Integer>());
        active.data.put("lastTrailRecord", new HashMap<UUID, Integer>());
    }
    private static void deadRouteTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        Map<class_2338, Integer> warning = (Map<class_2338, Integer>) active.data.computeIfAbsent("warningTrail", i -> new HashMap<class_2338, Integer>());
        Map<class_2338, Integer> danger = (Map<class_2338, Integer>) active.data.computeIfAbsent("dangerTrail", i -> new HashMap<class_2338, Integer>());
        Map<UUID, Integer> lastRecord = (Map<UUID, Integer>) active.data.computeIfAbsent("lastTrailRecord", i -> new HashMap<UUID, Integer>());

        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // The -1000 default makes the first tick always record.
            int last = lastRecord.getOrDefault(p.method_5667(), -1000);
            // Each player records at most one trail block per 6 ticks.
            if (active.ageTicks - last >= 6) {
                class_2338 pos = p.method_24515().method_10074().method_10062();
                if (w.method_8320(pos).method_26212(w, pos)) {
                    // A trail block is warned for 28 ticks before it turns dangerous. Stepping on
                    // it again rewrites the deadline.
                    warning.put(pos, active.ageTicks + 28);
                    w.method_65096(class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 5, 0.2, 0.05, 0.2, 0.01);
                }
                lastRecord.put(p.method_5667(), active.ageTicks);
            }
            m.showActionbarThrottled(p, class_2561.method_43470("DO NOT RETURN ALONG YOUR TRAIL").method_27692(class_124.field_1079), active, 20);
        }
        // warned blocks turn dangerous once their delay runs out
        Iterator<Map.Entry<class_2338, Integer>> wi = warning.entrySet().iterator();
        while (wi.hasNext()) {
            Map.Entry<class_2338, Integer> e = wi.next();
            class_2338 pos = e.getKey();
            // The first player's world is used for every warned block. With no players, particles
            // and block changes are skipped, but entries still become dangerous on schedule.
            class_3218 w = m.players().isEmpty() ? null : m.players().get(0).method_51469();
            if (w != null) {
                w.method_65096(class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1.08, pos.method_10260() + 0.5, 2, 0.2, 0.03, 0.2, 0.005);
            }
            if (active.ageTicks >= e.getValue()) {
                // A danger entry lasts 200 ticks. The placed block lasts 210, so it outlives the
                // entry by 10.
                danger.put(pos, active.ageTicks + 200);
                if (w != null) m.temporaryBlock(w, pos, class_2246.field_22090.method_9564(), 210);
                wi.remove();
            }
        }
        Iterator<Map.Entry<class_2338, Integer>> di = danger.entrySet().iterator();
        while (di.hasNext()) {
            Map.Entry<class_2338, Integer> e = di.next();
            class_2338 pos = e.getKey();
            // The comparison is strict, so a danger block still acts on its expiry tick.
            if (active.ageTicks > e.getValue()) {
                di.remove();
                continue;
            }
            for (class_3222 p : m.players()) {
                class_3218 w = p.method_51469();
                if (active.every(8)) {
                    w.method_65096(class_2398.field_11233, pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 3, 0.2, 0.05, 0.2, 0.01);
                }
                class_238 box = new class_238(pos).method_1009(0.65, 0.8, 0.65);
                for (class_1297 entity : w.method_8333(null, box, class_1297::method_5805)) {
                    // Players at 3 health or less get the effect instead of damage. Other players
                    // take 2 and non-players 3, every 20 ticks.
                    if (entity instanceof class_3222 sp && sp.method_6032() <= 3.0f) {
                        sp.method_6092(new class_1293(class_1294.field_5909, 30, 0));
                    } else if (active.every(20)) {
                        dealDamage(entity, w.method_48963().method_48831(), entity instanceof class_1657 ? 2.0f : 3.0f);
                    }
                    class_243 away = entity.method_73189().method_1020(class_243.method_24953(pos));
                    // The push is skipped within squared distance 0.01 of the block centre, where
                    // the direction would be unstable.
                    if (away.method_1027() > 0.01) entity.method_5762(away.method_1029().field_1352 * 0.12, 0.05, away.method_1029().field_1350 * 0.12);
                }
            }
        }
    }
    private static void deadRouteEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
        active.data.clear();
    }
    private static void zeroGravityLayerStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11207, class_3417.field_14891);
        // The layer starts at the first player's Y, or 70 with no players.
        active.data.put("layerY", m.players().isEmpty() ? 70 : m.players().get(0).method_31478());
        active.data.put("direction", 1);
    }
    private static void zeroGravityLayerTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int y = (int) active.data.getOrDefault("layerY", 70);
        int dir = (int) active.data.getOrDefault("direction", 1);
        if (active.every(40)) {
            y += dir;
            // The heading flips only after Y leaves 40..110, so the layer reaches 39 or 111 before
            // turning. For example, 110 going up becomes 111, then 110 again.
            if (y < 40 || y > 110) dir = -dir;
            active.data.put("layerY", y);
            active.data.put("direction", dir);
        }
        for (class_3222 p : m.players()) {
            // Players within 2.2 of the layer get the effect and a 0.03 upward push each tick.
            if (Math.abs(p.method_23318() - y) < 2.2) {
                p.method_6092(new class_1293(class_1294.field_5906, 35, 0, true, false, false));
                p.method_5762(0, 0.03, 0);
                p.field_64356 = true;
            }
            p.method_51469().method_65096(class_2398.field_11207, p.method_23317(), y, p.method_23321(), 20, 5.0, 0.05, 5.0, 0.02);
        }
    }
    private static void zeroGravityLayerEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void bluePauseStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_29642, class_3417.field_14700);
        active.data.put("frozen", false);
    }
    private static void bluePauseTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // alternates frozen and unfrozen phases of 50 ticks
        boolean freeze = (active.ageTicks / 50) % 2 == 0;
        for (class_3222 p : m.players()) {
            m.showActionbarThrottled(p, class_2561.method_43470(freeze ? "WORLD FROZEN" : "THE WORLD IS CATCHING UP").method_27692(class_124.field_1078), active, 20);
            // p itself is excluded from its own query, but other living entities within 18,
            // including other players, are affected.
            for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(18.0), class_1297::method_5805)) {
                if (freeze) {
                    // Adds the negative of the current velocity, cancelling it every frozen tick.
                    e.method_5762(-e.method_18798().field_1352, -e.method_18798().field_1351, -e.method_18798().field_1350);
                    e.method_5875(true);
                } else {
                    e.method_5875(false);
                }
            }
        }
    }
    private static void bluePauseEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            // The radius is 24 rather than 18 so entities that moved slightly out of range are
            // also reset.
            for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(24.0), class_1297::method_5805)) {
                e.method_5875(false);
            }
        }
        cleanupActiveEnd(m, active);
    }
    private static void livingDepthStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_38002, class_3417.field_38060);
        active.data.put("fragile", new ArrayList<class_2338>());
        for (class_3222 p : m.players()) {
            // Each player gets 24 random spots within 6 on X and Z, one below. Duplicates and
            // overlaps between players are kept.
            for (int i = 0; i < 24; i++) {
                class_2338 b = p.method_24515().method_10069(m.random().method_39332(-6, 6), -1, m.random().method_39332(-6, 6));
                list(active, "fragile", class_2338.class).add(b);
                p.method_51469().method_65096(class_2398.field_38002, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 5, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }
    private static void livingDepthTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            for (class_2338 b : list(active, "fragile", class_2338.class)) {
                // This runs every tick while the player stands on a fragile spot, so the block and
                // effect are reapplied as long as they stay there.
                if (p.method_24515().method_10074().equals(b)) {
                    m.temporaryBlock(p.method_51469(), b, class_2246.field_10124.method_9564(), 45);
                    p.method_6092(new class_1293(class_1294.field_5906, 60, 0));
                }
            }
            m.showActionbarThrottled(p, class_2561.method_43470("THE DEPTH IS WATCHING").method_27692(class_124.field_1064), active, 20);
        }
    }
    private static void livingDepthEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }

    private static void foreignHandStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11205, class_3417.field_14879);
        active.data.put("nextForced", 45);
        active.data.put("warned", new HashSet<UUID>());
    }
    private static void foreignHandTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int next = (int) active.data.getOrDefault("nextForced", 45);
        // The warning shows during the last 25 ticks before the forced switch.
        int left = next - active.ageTicks;
        for (class_3222 p : m.players()) {
            if (left <= 25 && left > 0) {
                m.showActionbarThrottled(p, class_2561.method_43470("THE HAND IS NOT YOURS — SHIFT cancels action").method_27692(class_124.field_1061), active, 20);
                p.method_51469().method_65096(class_2398.field_11205, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 8, 0.4, 0.35, 0.4, 0.03);
            }
            // Sneaking players are skipped for this switch.
            if (active.ageTicks >= next && !p.method_5715()) {
                // force a different hotbar slot
                int current = p.method_31548().method_67532();
                // Adding 1 to 8 before the modulo never lands on the current slot. For example,
                // current 8 with a roll of 0 gives 0.
                int slot = (current + 1 + m.random().method_43048(8)) % 9;
                p.method_31548().method_61496(slot);
                p.field_7512.method_7623();
                p.field_7498.method_7623();
                p.field_13987.method_14364(new class_2735(slot));
                p.method_23667(p.method_6058(), true);
            }
        }
        // The next switch comes 45 to 64 ticks later, and one deadline is shared by all players.
        if (active.ageTicks >= next) active.data.put("nextForced", active.ageTicks + 45 + m.random().method_43048(20));
    }
    private static void foreignHandEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }

    private static void threeBadExitsStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11214, class_3417.field_19197);
        for (class_3222 p : m.players()) {
            buildChoiceArches(m, active, p.method_51469(), p.method_24515());
        }
        active.data.put("chosen", false);
    }
    private static void threeBadExitsTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // The equality check means this fires once, on tick 200 only.
        if (active.ageTicks == 200) {
            for (class_3222 p : m.players()) {
                p.method_6092(new class_1293(class_1294.field_5903, 140, 0));
                p.method_31548().method_7398(new class_1799(class_1802.field_8071, 2));
            }
        }
        for (class_3222 p : m.players()) m.showActionbarThrottled(p, class_2561.method_43470("CHOOSE A BAD EXIT").method_27692(class_124.field_1065), active, 20);
    }
    private static void threeBadExitsEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
}
