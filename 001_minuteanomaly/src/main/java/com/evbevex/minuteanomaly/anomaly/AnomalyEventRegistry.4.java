package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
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
import net.minecraft.class_1493;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1545;
import net.minecraft.class_1613;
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
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4836;

public final class AnomalyEventRegistry {
    /**
     * Runs only when the curse is enabled. The jump block lasts 10 ticks longer than the event,
     * and the temporary blocks last exactly durationTicks.
     */
    private static void noJumpArenaStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!c.config().no_jump_curse_enabled) return;
        for (class_3222 p : c.players()) {
            c.blockJumpFor(p, a.durationTicks + 10);
            class_3218 w = p.method_51469();
            class_2338 base = p.method_24515();
            // Makes 12 draws per player within ±5 on x and z at the player's own height. Skipped
            // draws are not retried and repeats are possible, so fewer than 12 distinct blocks may
            // be placed.
            for (int i = 0; i < 12; i++) {
                class_2338 pos = base.method_10069(c.random().method_39332(-5, 5), 0, c.random().method_39332(-5, 5));
                // Drops candidates whose method_10262 value against base is below 4, so the tiles
                // nearest the player's own position stay untouched.
                if (pos.method_10262(base) < 4) continue;
                c.temporaryBlock(w, pos, c.random().method_43056() ? class_2246.field_10114.method_9564() : class_2246.field_10625.method_9564(), a.durationTicks);
            }
        }
    }
    /**
     * The arena uses the same per-tick pressure as gravity lock, so changes there apply to both
     * events.
     */
    private static void noJumpArenaTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        gravityLockTick(c, a);
    }

    /**
     * The config check returns before the mob pass at the bottom too, so with the curse off no
     * entity is affected at all.
     */
    private static void gravityLockTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!c.config().no_jump_curse_enabled) return;
        for (class_3222 p : c.players()) {
            // This is refreshed every tick for 45 ticks, so the block only lapses about 45 ticks
            // after ticking stops, unless noJumpEnd clears it first.
            c.blockJumpFor(p, 45);
            p.method_6092(new class_1293(class_1294.field_5909, 25, 0, true, false, false));

            class_3218 w = p.method_51469();
            class_243 v = p.method_18798();
            // Exempt players skip only the two velocity changes below. The 35-tick push further
            // down still reaches them.
            boolean exempt = p.method_5799() || p.method_6101() || p.method_6128();

            if (!exempt) {
                // Any upward speed above 0.01 becomes a fixed -0.18, with horizontal speed scaled
                // by 0.45. For example, (0.4, 0.42, 0.2) becomes (0.18, -0.18, 0.09).
                if (v.field_1351 > 0.01) {
                    p.method_18800(v.field_1352 * 0.45, -0.18, v.field_1350 * 0.45);
                    // Every velocity change in this method is followed by setting field_64356.
                    // Keep the pair together when adding more.
                    p.field_64356 = true;
                }
                if (a.every(8)) {
                    p.method_5762(0, -0.055, 0);
                    p.field_64356 = true;
                }
            }

            if (a.every(10)) {
                w.method_65096(class_2398.field_46763, p.method_23317(), p.method_23318() + 0.05, p.method_23321(), 16, 0.65, 0.04, 0.65, 0.025);
                class_2338 under = p.method_24515().method_10074();
                if (w.method_8320(under).method_26212(w, under)) {
                    w.method_65096(new class_2388(class_2398.field_11217, w.method_8320(under)), p.method_23317(), p.method_23318() + 0.02, p.method_23321(), 8, 0.35, 0.03, 0.35, 0.015);
                }
            }
            // This block is not gated by exempt, so every 35 ticks all players get the -0.22 push
            // regardless of their state.
            if (a.every(35)) {
                w.method_65096(class_2398.field_23190, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 35, 1.1, 0.25, 1.1, 0.10);
                w.method_8396(null, p.method_24515(), class_3417.field_43154, class_3419.field_15248, 0.4f, 0.45f);
                p.method_5762(0, -0.22, 0);
                p.field_64356 = true;
            }
            c.showActionbarThrottled(p, class_2561.method_43470("GRAVITY IS PRESSING DOWN").method_27692(class_124.field_1064), a, 20);
        }

        // The 55-tick effect outlasts the 40-tick interval by 15 ticks, so it stays on between
        // passes. Boxes around nearby players can overlap, so an entity may be handled twice in
        // one pass.
        if (a.every(40)) {
            for (class_3222 p : c.players()) {
                class_238 box = p.method_5829().method_1014(18.0);
                for (class_1309 e : p.method_51469().method_8390(class_1309.class, box, living -> !(living instanceof class_1657))) {
                    e.method_6092(new class_1293(class_1294.field_5909, 55, 0, true, false, false));
                    class_243 v = e.method_18798();
                    // Only upward motion is replaced. Horizontal speed is kept as is.
                    if (v.field_1351 > 0) e.method_18800(v.field_1352, -0.05, v.field_1350);
                }
            }
        }
    }

    /**
     * Only players returned by c.players() at this moment are unblocked. Anyone else keeps the
     * block until its timer runs out.
     */
    private static void noJumpEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) c.unblockJump(p);
    }

    private static void skeletonCrossfireStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            // Null spawns are skipped without a retry, so the stored list can be shorter than the
            // requested count.
            for (int i = 0; i < c.scaledAmount(4, 25); i++) {
                class_2338 pos = c.randomNearbySafe(w, p.method_24515(), 18);
                // Only the first mob per player gets this offset.
                if (i == 0) pos = pos.method_10086(3);
                class_1613 s = spawnMob(c, class_1299.field_6137, w, pos);
                if (s != null) { s.method_5980(p); ents.add(s); }
            }
        }
        // Replaces any earlier "mobs" entry for this event.
        a.data.put("mobs", ents);
    }

    private static void zombieBreakInStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { zombieApocalypseStart(c, a); }

    private static void zombieApocalypseStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15251, 1.4f, 0.45f);
            w.method_8396(null, p.method_24515(), class_3417.field_15163, class_3419.field_15251, 0.55f, 0.80f);
            p.method_6092(new class_1293(class_1294.field_38092, 90, 0, true, true, true));
            p.method_6092(new class_1293(class_1294.field_5907, 45, 0, true, false, false));
            // Capped at 26 per player, whatever scaledAmount returns.
            int count = Math.min(26, c.scaledAmount(10, 35));
            for (int i = 0; i < count; i++) {
                class_1642 z = spawnMob(c, class_1299.field_6051, w, c.randomNearbySafe(w, p.method_24515(), 20));
                if (z == null) continue;
                z.method_5980(p);
                if (c.random().method_43057() < 0.22f) z.method_7217(true);
                if (c.random().method_43057() < 0.45f) z.method_5673(class_1304.field_6173, new class_1799(c.random().method_43056() ? class_1802.field_8475 : class_1802.field_8528));
                if (c.random().method_43057() < 0.35f) z.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
                if (c.random().method_43057() < 0.22f) z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
                // Lasts the whole event. The amplifier is 1 at HARD or above, otherwise 0.
                z.method_6092(new class_1293(class_1294.field_5904, a.durationTicks, c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 1 : 0));
                z.method_6092(new class_1293(class_1294.field_5912, 80, 0));
                // If the first spawn returned null, the continue above skips index 0 for good, and
                // that player gets no boss.
                if (i == 0) buffBoss(z, "Infection Carrier", 70, 1);
                ents.add(z);
            }
        }
        a.data.put("mobs", ents);
        // Counter for the reinforcement waves in the tick below.
        a.data.put("waves", 0);
    }

    private static void zombieApocalypseTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Runs every tick, before the 70-tick gate.
        trackTargetsTick(c, a);
        if (!a.every(70)) return;
        int waves = (int) a.data.getOrDefault("waves", 0);
        if (waves >= 3) return;
        // The counter is bumped before the alive check, so a wave skipped for having too many mobs
        // still uses up one of the three.
        a.data.put("waves", waves + 1);
        List<class_1297> list = entities(a, "mobs");
        // Null and dead entries are filtered here rather than removed, so the list only grows.
        long alive = list.stream().filter(e -> e != null && e.method_5805()).count();
        // The limit counts living mobs across all players together: 44 at HARD or above, 34 below.
        if (alive > (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 44 : 34)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_2398.field_22247, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 90, 7.0, 2.4, 7.0, 0.03);
            w.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15251, 1.0f, 0.60f);
            int wave = Math.min(c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 12 : 8, c.scaledAmount(5, 25));
            for (int i = 0; i < wave; i++) {
                // Only class_1642 instances are configured and added to the list. Any other
                // spawned mob goes untracked and never counts toward the alive limit.
                class_1308 m = spawnMobRaw(c, c.random().method_43057() < 0.18f ? class_1299.field_6071 : class_1299.field_6051, w, c.randomNearbySafe(w, p.method_24515(), 24));
                if (m instanceof class_1642 z) {
                    z.method_5980(p);
                    z.method_6092(new class_1293(class_1294.field_5904, 400, c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 1 : 0));
                    z.method_6092(new class_1293(class_1294.field_5912, 60, 0));
                    if (c.random().method_43057() < 0.35f) z.method_5673(class_1304.field_6173, new class_1799(c.random().method_43056() ? class_1802.field_8699 : class_1802.field_8062));
                    if (c.random().method_43057() < 0.22f) z.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
                    if (c.random().method_43057() < 0.12f) z.method_7217(true);
                    list.add(z);
                }
            }
        }
    }

    private static void anvilLockOnStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "anvil"); }
    private static void tntCountdownStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "tnt"); }
    private static void bombardmentStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "blast"); }

    private static void prepareHazardMarks(AnomalyManager c, AnomalyEvent.ActiveEvent a, String type) {
        List<class_2338> marks = new ArrayList<>();
        a.data.put("hazard", type);
        // Reset so each start re-arms the tick below exactly once.
        a.data.put("armed", false);
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (int i = 0; i < c.scaledAmount(4, 20); i++) {
                class_2338 pos = c.randomNearbyGround(w, p.method_24515(), 9);
                marks.add(pos);
                w.method_65096(type.equals("anvil") ? class_2398.field_11205 : class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 35, 0.5, 0.0, 0.5, 0.02);
            }
            w.method_8396(null, p.method_24515(), (class_3414) class_3417.field_15047.comp_349(), class_3419.field_15251, 1f, 0.7f);
        }
        // Marks from all players go into one shared list.
        a.data.put("positions", marks);
    }

    private static void fallingHazardTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Telegraph first, punish after a short delay.
        if (!Boolean.TRUE.equals(a.data.get("armed")) && a.ageTicks >= 45) {
            a.data.put("armed", true);
            // A missing type is treated as "blast". Any type that is not "anvil" or "tnt" also
            // falls through to the blast branch.
            String type = (String) a.data.getOrDefault("hazard", "blast");
            for (class_3222 p : c.players()) {
                class_3218 w = p.method_51469();
                for (class_2338 pos : positions(a)) {
                    if (type.equals("anvil")) {
                        class_2338 top = pos.method_10086(14);
                        c.temporaryBlock(w, top, class_2246.field_10535.method_9564(), 300);
                    } else if (type.equals("tnt")) {
                        class_1541 tnt = new class_1541(w, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, null);
                        // Fuse is 80 ticks with 25% chance, otherwise 45. The spawn decision below
                        // uses a separate random draw.
                        tnt.method_6967(c.random().method_43057() < 0.25f ? 80 : 45);
                        // The TNT is spawned with about 75% chance, or always on INSANE. Otherwise
                        // only particles appear and the entity is never added.
                        if (c.random().method_43057() > 0.25f || c.config().difficulty == AnomalyConfig.Difficulty.INSANE) w.method_8649(tnt); else w.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 40, 0.5, 0.4, 0.5, 0.03);
                    } else {
                        c.smallBlast(w, pos, 0.9f);
                    }
                }
            }
        }
    }

    private static void silverfishOutbreakStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (int i = 0; i < c.scaledAmount(5, 20); i++) spawnMob(c, class_1299.field_6125, w, c.randomNearbySafe(w, p.method_24515(), 8));
            // Eight draws within ±5 horizontally and ±1 vertically. Only positions already holding
            // field_10340 are replaced, each for 600 ticks.
            for (int i = 0; i < 8; i++) {
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-5, 5), c.random().method_39332(-1, 1), c.random().method_39332(-5, 5));
                if (w.method_8320(pos).method_27852(class_2246.field_10340)) c.temporaryBlock(w, pos, class_2246.field_10277.method_9564(), 600);
            }
        }
    }

    private static void piglinDebtStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> piglins = new ArrayList<>();
        for (class_3222 p : c.players()) {
            for (int i = 0; i < c.scaledAmount(4, 20); i++) {
                class_4836 pig = spawnMob(c, class_1299.field_22281, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (pig != null) { pig.method_5980(p); piglins.add(pig); }
            }
            // Shown once at start, not on every tick.
            c.showActionbarThrottled(p, class_2561.method_43470("Drop gold if you want to negotiate").method_27692(class_124.field_1065), a, 20);
        }
        a.data.put("mobs", piglins);
    }

    private static void piglinDebtTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(20)) return;
        for (class_3222 p : c.players()) {
            List<class_1542> gold = p.method_51469().method_8390(class_1542.class, p.method_5829().method_1014(8), item -> item.method_6983().method_31574(class_1802.field_8695));
            if (!gold.isEmpty()) {
                // Any gold near any player pacifies every tracked mob in the event, not only those
                // close to the dropper.
                for (class_1297 e : entities(a, "mobs")) if (e instanceof class_1308 m) { m.method_5980(null); m.method_6092(new class_1293(class_1294.field_5911, 160, 1)); }
                // Only the first found item entity is consumed per player per 20-tick check,
                // however many were found.
                gold.get(0).method_31472();
            }
        }
    }

    private static void blazeTurretStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = c.randomNearbyGround(w, p.method_24515(), 15).method_10086(2);
            for (class_2338 ring : ring(base, 1)) c.temporaryBlock(w, ring, class_2246.field_10266.method_9564(), a.durationTicks);
            class_1545 blaze = spawnMob(c, class_1299.field_6099, w, base.method_10084());
            if (blaze != null) { blaze.method_5665(class_2561.method_43470("Firing Point")); blaze.method_5980(p); ents.add(blaze); }
        }
        a.data.put("mobs", ents);
    }

    private static void anomalyBeaconStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_2338> beacons = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = c.randomNearbyGround(w, p.method_24515(), 10);
            c.temporaryBlock(w, base, class_2246.field_22423.method_9564(), a.durationTicks);
            c.temporaryBlock(w, base.method_10084(), class_2246.field_23152.method_9564(), a.durationTicks);
            // The upper block is stored, and the tick checks that exact block.
            beacons.add(base.method_10084());
        }
        a.data.put("positions", beacons);
    }

    private static void anomalyBeaconTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(20)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (class_2338 b : positions(a)) {
                // Once this block is gone, the beacon stops buffing.
                if (!w.method_8320(b).method_27852(class_2246.field_23152)) continue;
                w.method_65096(class_2398.field_22246, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 30, 1.0, 1.0, 1.0, 0.04);
                // Affects every living mob within the box, not just the event's own. Effects last
                // 60 ticks against a 20-tick interval, so they stay on without a gap.
                for (class_1308 mob : w.method_8390(class_1308.class, new class_238(b).method_1014(18), class_1309::method_5805)) {
                    mob.method_6092(new class_1293(class_1294.field_5910, 60, 0));
                    mob.method_6092(new class_1293(class_1294.field_5904, 60, 0));
                }
            }
        }
    }

    private static void disappearingFloorStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { blockCollapseStart(c, a); }
    private static void disappearingFloorTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) { blockCollapseTick(c, a); }

    private static void fakeDragonStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14671, class_3419.field_15251, 0.8f, 0.65f);
    }

    private static void fakeDragonTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(32)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_11978.method_74410(class_2398.field_11216, 1.0f), p.method_23317(), p.method_23318() + 1.5, p.method_23321(), 35, 4.0, 1.0, 4.0, 0.08);
            // The offset can be 0 on both axes, putting the blast on the player's own position.
            c.smallBlast(w, p.method_24515().method_10069(c.random().method_39332(-8, 8), 0, c.random().method_39332(-8, 8)), 0.75f);
        }
    }

    private static void wolfPackStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) for (int i = 0; i < c.scaledAmount(4, 20); i++) {
            class_1493 w = spawnMob(c, class_1299.field_6055, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
            // Below HARD the wolves spawn with no target set.
            if (w != null) { if (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD)) w.method_5980(p); ents.add(w); }
        }
        a.data.put("mobs", ents);
    }

    private static void shulkerPreviewStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            p.method_6092(new class_1293(class_1294.field_5906, 360, 0));
            // A negative difficultyBonus is floored at 0, so at least one mob always spawns per
            // player.
            for (int i = 0; i < 1 + Math.max(0, c.config().difficultyBonus()); i++) spawnMob(c, class_1299.field_6109, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
        }
    }

    private static void poisonSwampStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_6092(new class_1293(class_1294.field_5899, 200, 0));
    }

    private static void poisonSwampTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(35)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_2398.field_11249, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 2.0, 1.0, 2.0, 0.04);
            if (c.random().method_43057() < 0.25f) {
                class_1299<? extends class_1308> type = c.random().method_43056() ? class_1299.field_6069 : class_1299.field_6145;
                // About one spawn per player every 35 ticks at 25% odds. These mobs are not
                // tracked in "mobs".
                spawnMobRaw(c, type, w, c.randomNearbySafe(w, p.method_24515(), 10));
            }
        }
    }

}
