package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AnomalyEventRegistry {

    /**
     * Seeds the bridge one block ahead so the first tick's temporary block is not placed at the
     * player's own position.
     */
    private static void livingBridgeStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11211, class_3417.field_14718);
        e.data.put("bridgeStep", 1);
    }

    private static void livingBridgeTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // bridgeStep is one value shared by every player, read fresh on each pass, so an
            // increment made for an earlier player already applies to later players on the same
            // tick.
            int step = (int) e.data.getOrDefault("bridgeStep", 1);
            class_2338 b = p.method_24515().method_10079(p.method_5735(), step).method_10074();
            c.temporaryBlock(p.method_51469(), b, class_2246.field_10161.method_9564(), 100);
            // The step grows by one every 20 ticks and stops at 18, so the plank lands at most 18
            // blocks ahead along the facing direction.
            if (e.every(20)) e.data.put("bridgeStep", Math.min(18, step + 1));
            // Past step 6, a second temporary block is also set four blocks behind the player, one
            // level down, for 60 ticks.
            if (step > 6) c.temporaryBlock(p.method_51469(), p.method_24515().method_10079(p.method_5735().method_10153(), 4).method_10074(), class_2246.field_10124.method_9564(), 60);
        }
    }

    private static void livingBridgeEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    private static void airOverheatStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11240, class_3417.field_14993);
        e.data.put("heat", 0.0);
    }

    private static void airOverheatTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // heat is shared across players and each player adds 0.35, so with more players it
            // climbs faster.
            double heat = (double) e.data.getOrDefault("heat", 0.0);
            heat += 0.35;
            // ageTicks % 90 above 65 gives a cooling window of ticks 66 to 89, which is 24 of
            // every 90. There the net change is 0.35 - 1.4 = -1.05 per tick, never below zero.
            boolean cool = (e.ageTicks % 90) > 65;
            if (cool) {
                heat = Math.max(0, heat - 1.4);
                p.method_51469().method_65096(class_2398.field_11202, p.method_23317(), p.method_23318() + 1, p.method_23321(), 25, 2.0, 1.0, 2.0, .05);
            } else {
                p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 1, p.method_23321(), 30, 4.0, 1.0, 4.0, .04);
            }
            // From 0 with one player, heat passes 10 after 29 warm ticks (29 * 0.35 = 10.15). It
            // then drops to 6, so the next hit comes about 12 ticks later.
            if (heat > 10) {
                dealDamage(p, p.method_48923().method_48794(), 1.5f);
                p.method_6092(new class_1293(class_1294.field_5911, 60, 0));
                heat = 6;
            }
            e.data.put("heat", heat);
            c.showActionbarThrottled(p, class_2561.method_43470("HEAT: " + Math.round(heat)).method_27692(class_124.field_1065), e, 20);
        }
    }

    private static void airOverheatEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- The last safe block ----------------
    private static void lastSafeBlockStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_17741, class_3417.field_14793.comp_349());
        e.data.put("safeBlock", class_2246.field_10219);
        e.data.put("phaseStart", 0);
        e.data.put("safeTiles", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) chooseNearbySafeFloorRule(c, e, p);
    }

    private static void lastSafeBlockTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // The list is rebuilt on tick 1 and every 120 ticks, each time giving a fresh 60-tick
        // grace period.
        if (e.ageTicks == 1 || e.every(120)) {
            e.data.put("phaseStart", e.ageTicks);
            list(e, "safeTiles", class_2338.class).clear();
            for (class_3222 p : c.players()) chooseNearbySafeFloorRule(c, e, p);
        }
        class_2248 safe = (class_2248) e.data.getOrDefault("safeBlock", class_2246.field_10219);
        int phaseStart = (int) e.data.getOrDefault("phaseStart", 0);
        // For the first 60 ticks of each phase the bar only announces the block and no damage is
        // dealt.
        boolean grace = e.ageTicks - phaseStart < 60;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            c.showActionbarThrottled(p, class_2561.method_43470(grace ? "GET READY • " + safe.method_9518().getString() : "SAFE: " + safe.method_9518().getString()).method_27692(grace ? class_124.field_1054 : class_124.field_1060), e, 20);
            if (e.every(8)) {
                for (class_2338 b : list(e, "safeTiles", class_2338.class)) {
                    w.method_65096(class_2398.field_11211, b.method_10263() + .5, b.method_10264() + 1.05, b.method_10260() + .5, 3, .12, .05, .12, .01);
                }
            }
            if (!grace) {
                class_2680 under = w.method_8320(p.method_24515().method_10074());
                // Damage is spaced every 25 ticks on HARD and above, otherwise every 35. The
                // damage itself is 3 on INSANE, 2 on HARD and 1.5 below that.
                if (!under.method_27852(safe) && e.every(c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 25 : 35)) {
                    float dmg = c.config().isAtLeast(AnomalyConfig.Difficulty.INSANE) ? 3f : (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 2f : 1.5f);
                    // At 4 health or less no damage is dealt. The player instead gets a 50-tick
                    // effect and a small upward push, so this rule cannot bring health below that
                    // mark.
                    if (p.method_6032() > 4f) dealDamage(p, p.method_48923().method_48830(), dmg);
                    else {
                        p.method_6092(new class_1293(class_1294.field_5909, 50, 0, true, false, false));
                        p.method_5762(0, 0.08, 0);
                        p.field_64356 = true;
                    }
                }
            }
        }
    }

    private static void lastSafeBlockEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    /**
     * Each call picks one random block and stores it in safeBlock, replacing any earlier choice.
     */
    private static void chooseNearbySafeFloorRule(AnomalyManager c, AnomalyEvent.ActiveEvent e, class_3222 p) {
        class_2248[] choices = new class_2248[]{class_2246.field_10219, class_2246.field_10340, class_2246.field_10102, class_2246.field_10295, class_2246.field_10566, class_2246.field_10161};
        class_3218 w = p.method_51469();
        class_2248 chosen = choices[c.random().method_43048(choices.length)];
        e.data.put("safeBlock", chosen);
        class_2338 base = p.method_24515().method_10074();
        int made = 0;
        int[][] routes = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1}};
        for (int[] dir : routes) {
            // Eight directions times radius 1 to 5 gives 40 candidates, but at most 24 tiles are
            // placed per call. Since the cap is shared across directions, the last directions can
            // end up with none.
            for (int r = 1; r <= 5 && made < 24; r++) {
                // Each candidate is nudged by a random -1..1 on x and z, so the rays are not
                // perfectly straight lines.
                class_2338 b = base.method_10069(dir[0] * r + c.random().method_39332(-1, 1), 0, dir[1] * r + c.random().method_39332(-1, 1));
                if (c.canReplaceTemporary(w, b)) {
                    // Tiles last 30 ticks longer than the event.
                    c.temporaryBlock(w, b, chosen.method_9564(), e.durationTicks + 30);
                    // safeTiles collects the tiles of every player, so the particle loop marks all
                    // of them for everyone.
                    list(e, "safeTiles", class_2338.class).add(b.method_10062());
                    w.method_65096(class_2398.field_11211, b.method_10263() + .5, b.method_10264() + 1.05, b.method_10260() + .5, 10, .2, .05, .2, .02);
                    made++;
                }
            }
        }
    }

    // ---------------- Red windows hunt ----------------
    private static void redWindowsHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_46763, class_3417.field_14967);
        e.data.put("windows", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 5; i++) {
                // Offsets lie within ±7 horizontally and 1 to 4 above the player. Five windows are
                // placed per player, and all go into one shared list.
                class_2338 b = p.method_24515().method_10069(c.random().method_39332(-7, 7), c.random().method_39332(1, 4), c.random().method_39332(-7, 7));
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10272.method_9564(), e.durationTicks + 20);
                list(e, "windows", class_2338.class).add(b);
            }
        }
    }

    private static void redWindowsHuntTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            for (class_2338 b : list(e, "windows", class_2338.class)) {
                // Every window within 8 blocks counts on its own, so several close windows each
                // apply the effect and each deal damage on the 60-tick beat.
                if (class_243.method_24953(b).method_1022(p.method_33571()) < 8.0) {
                    p.method_6092(new class_1293(class_1294.field_5919, 30, 0));
                    if (e.every(60)) dealDamage(p, p.method_48923().method_48831(), 1.5f);
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470("look briefly").method_27692(class_124.field_1061), e, 20);
        }
    }

    private static void redWindowsHuntEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Frame threshold ----------------
    private static void frameThresholdStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11224, class_3417.field_15047.comp_349());
        e.data.put("lastPos", new HashMap<UUID, class_2338>());
    }

    private static void frameThresholdTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // The cycle is 50 ticks: ticks 0 to 24 allow movement, ticks 25 to 49 freeze.
        boolean move = ((e.ageTicks / 25) % 2) == 0;
        for (class_3222 p : c.players()) {
            Map<UUID, class_2338> m = (Map<UUID, class_2338>) e.data.get("lastPos");
            // A player with no stored position defaults to the current one, so they are not
            // punished on the first frozen tick.
            class_2338 old = m.getOrDefault(p.method_5667(), p.method_24515());
            if (!move && !p.method_24515().equals(old)) {
                p.method_5859(old.method_10263() + .5, old.method_10264(), old.method_10260() + .5);
                dealDamage(p, p.method_48923().method_48831(), 1f);
            }
            // Positions are recorded only while movement is allowed, so a frozen player is pulled
            // back to where they stood at the end of the last move window.
            if (move) m.put(p.method_5667(), p.method_24515());
            c.showActionbarThrottled(p, class_2561.method_43470(move ? "FRAME ACTIVE" : "PAUSE: DO NOT MOVE").method_27692(move ? class_124.field_1060 : class_124.field_1061), e, 20);
        }
    }

    private static void frameThresholdEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black sarcophagus ----------------
    private static void blackSarcophagusStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_28803, class_3417.field_19344);
        for (class_3222 p : c.players()) buildSarcophagus(c, e, p.method_51469(), p.method_24515());
        e.data.put("radiation", 0.0);
    }

    private static void blackSarcophagusTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // radiation is shared and rises by 0.22 per player per tick. It is never lowered, so
            // once past 8 (37 ticks with one player) the effect and damage repeat every tick until
            // the event ends.
            double r = (double) e.data.getOrDefault("radiation", 0.0) + 0.22;
            e.data.put("radiation", r);
            if (r > 8) {
                p.method_6092(new class_1293(class_1294.field_5916, 80, 0));
                dealDamage(p, p.method_48923().method_48831(), 1f);
            }
            c.showActionbarThrottled(p, class_2561.method_43470("RADIATION: " + Math.round(r)).method_27692(class_124.field_1060), e, 20);
        }
    }

    private static void blackSarcophagusEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // Clears the effect applied during the tick so it does not outlast the event.
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_5916);
        cleanupActiveEnd(c, e);
    }

    // ---------------- Reality cursor ----------------
    private static void realityCursorStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_29644, class_3417.field_14762);
        e.data.put("cursorMarks", new ArrayList<class_2338>());
    }

    private static void realityCursorTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            if (e.every(35)) {
                class_2338 b = p.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // Each mark lasts 38 ticks, three more than the 35-tick spawn interval.
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10049.method_9564(), 38);
                list(e, "cursorMarks", class_2338.class).add(b);
            }
            // cursorMarks is never cleared, so every 70 ticks each player re-places every mark so
            // far, including other players' marks, for 60 ticks.
            if (e.every(70)) for (class_2338 b : list(e, "cursorMarks", class_2338.class)) c.temporaryBlock(p.method_51469(), b, class_2246.field_10092.method_9564(), 60);
            c.showActionbarThrottled(p, class_2561.method_43470("THE WORLD IS BEING EDITED").method_27692(class_124.field_1054), e, 20);
        }
    }

    private static void realityCursorEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black star ----------------
    private static void blackStarAnomalyStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        e.data.put("positions", new ArrayList<class_2338>());
        e.data.put("temp", new ArrayList<class_2338>());
        e.data.put("mobs", new ArrayList<UUID>());
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515().method_10086(6).method_10062();
            list(e, "positions", class_2338.class).add(center);
            w.method_65096(class_2398.field_23190, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 140, 1.4, 1.4, 1.4, .12);
            w.method_8396(null, center, class_3417.field_14703, class_3419.field_15251, .9f, .45f);
            addTempItemMarker(e, w, center, new class_1799(class_1802.field_8634), e.durationTicks + 20);
        }
    }

    private static void blackStarAnomalyTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            // positions holds one center per player, and this loop runs once per player, so an
            // entity near a center is pulled once for every online player on each tick.
            for (class_2338 bp : positions(e)) {
                class_243 center = class_243.method_24953(bp);
                w.method_65096(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 18, 1.0, 1.0, 1.0, .06);
                for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(13.0), class_1297::method_5805)) {
                    class_243 delta = center.method_1020(ent.method_73189());
                    // Entities almost exactly at the center are skipped so a near-zero vector is
                    // never normalized.
                    if (delta.method_1027() < .01) continue;
                    double power = ent instanceof class_1542 ? .16 : (ent instanceof class_3222 ? .045 : .06);
                    class_243 pull = delta.method_1029().method_1021(power);
                    // Vertical pull is scaled to 35% so entities drift toward the center more
                    // sideways than up.
                    ent.method_5762(pull.field_1352, pull.field_1351 * .35, pull.field_1350);
                    if (ent instanceof class_1309 le && delta.method_1033() < 2.1 && e.every(20)) dealDamage(le, w.method_48963().method_48831(), 1f);
                }
                if (e.every(75)) {
                    w.method_65096(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
                    for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(9.0), class_1297::method_5805)) {
                        class_243 out = ent.method_73189().method_1020(center);
                        if (out.method_1027() > .01) {
                            class_243 push = out.method_1029().method_1021(.34);
                            ent.method_5762(push.field_1352, .16, push.field_1350);
                        }
                    }
                }
            }
        }
    }

    private static void blackStarAnomalyEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black star disaster ----------------
    private static void blackStarDisasterStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        e.data.put("positions", new ArrayList<class_2338>());
        e.data.put("temp", new ArrayList<class_2338>());
        e.data.put("mobs", new ArrayList<UUID>());
        e.data.put("orbitSeed", c.random().method_43048(360));
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515().method_10086(8).method_10062();
            list(e, "positions", class_2338.class).add(center);
            w.method_65096(class_2398.field_23190, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 260, 3.0, 2.3, 3.0, .18);
            w.method_65096(class_2398.field_11233, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 100, 2.0, 1.5, 2.0, .03);
            w.method_8396(null, center, class_3417.field_14792, class_3419.field_15251, 1f, .55f);
            addTempItemMarker(e, w, center, new class_1799(class_1802.field_38746), e.durationTicks + 20);
        }
    }

    private static void blackStarDisasterTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // Three 90-tick phases repeat: pull for ticks 0 to 89, orbit for 90 to 179, impulse for
        // 180 to 269.
        int phase = (e.ageTicks / 90) % 3;
        int seed = (int) e.data.getOrDefault("orbitSeed", 0);
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (class_2338 bp : positions(e)) {
                class_243 center = class_243.method_24953(bp);
                w.method_65096(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 35, 2.3, 1.8, 2.3, .11);
                w.method_65096(class_2398.field_11233, center.field_1352, center.field_1351, center.field_1350, 10, 1.3, 1.0, 1.3, .02);
                if (e.every(20)) {
                    // The ring turns 7 degrees per tick, so between the 20-tick redraws it jumps
                    // 140 degrees.
                    int angleBase = seed + e.ageTicks * 7;
                    // The ring sits 8 below the center but never lower than one above the world's
                    // minimum height.
                    int groundY = Math.max(w.method_31607() + 1, bp.method_10264() - 8);
                    for (int i = 0; i < 8; i++) {
                        double angle = Math.toRadians(angleBase + i * 45.0);
                        // The eight points lie 45 degrees apart and alternate between radius 5 and
                        // radius 8. Points 0, 3 and 6 use the first block state.
                        int radius = (i % 2 == 0) ? 5 : 8;
                        class_2338 orbit = new class_2338(bp.method_10263() + (int) Math.round(Math.cos(angle) * radius), groundY, bp.method_10260() + (int) Math.round(Math.sin(angle) * radius));
                        class_2680 state = (i % 3 == 0) ? class_2246.field_10092.method_9564() : class_2246.field_22423.method_9564();
                        c.temporaryBlock(w, orbit, state, 45);
                        w.method_65096(class_2398.field_23190, orbit.method_10263() + .5, orbit.method_10264() + 1, orbit.method_10260() + .5, 12, .25, .45, .25, .04);
                    }
                }
                for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(24.0), class_1297::method_5805)) {
                    class_243 toCenter = center.method_1020(ent.method_73189());
                    if (toCenter.method_1027() < .01) continue;
                    class_243 dir = toCenter.method_1029();
                    class_243 radial = ent.method_73189().method_1020(center);
                    // (-z, 0, x) is the radial offset turned 90 degrees in the horizontal plane,
                    // which gives the orbit direction.
                    class_243 tangent = new class_243(-radial.field_1350, 0, radial.field_1352);
                    if (tangent.method_1027() > .01) tangent = tangent.method_1029();
                    if (phase == 0) {
                        double power = (ent instanceof class_1542) ? .24 : (ent instanceof class_3222 ? .075 : .1);
                        ent.method_5762(dir.field_1352 * power, dir.field_1351 * power * .3, dir.field_1350 * power);
                        c.showActionbarThrottled(p, class_2561.method_43470("PHASE: PULL").method_27692(class_124.field_1064), e, 20);
                    } else if (phase == 1) {
                        double orbit = (ent instanceof class_1542) ? .18 : .08;
                        ent.method_5762(tangent.field_1352 * orbit + dir.field_1352 * .035, .025, tangent.field_1350 * orbit + dir.field_1350 * .035);
                        // The ring damage applies when the distance to the center is between 4.6
                        // and 7.4 blocks.
                        if (ent instanceof class_1309 le && e.every(30) && Math.abs(toCenter.method_1033() - 6.0) < 1.4) dealDamage(le, w.method_48963().method_48831(), 1f);
                        c.showActionbarThrottled(p, class_2561.method_43470("PHASE: ORBIT").method_27692(class_124.field_1076), e, 20);
                    } else {
                        if (e.every(55)) {
                            class_243 out = ent.method_73189().method_1020(center);
                            if (out.method_1027() > .01) {
                                class_243 push = out.method_1029().method_1021(ent instanceof class_3222 ? .55 : .75);
                                ent.method_5762(push.field_1352, .32, push.field_1350);
                            }
                            w.method_65096(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 2, .4, .4, .4, 0);
                            w.method_8396(null, bp, class_3417.field_15152.comp_349(), class_3419.field_15251, .8f, .65f);
                        }
                        c.showActionbarThrottled(p, class_2561.method_43470("PHASE: IMPULSE").method_27692(class_124.field_1061), e, 20);
                    }
                    if (ent instanceof class_1309 le && toCenter.method_1033() < 2.3 && e.every(20)) {
                        dealDamage(le, w.method_48963().method_48831(), 2f);
                        le.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                    }
                }
            }
        }
    }

}
