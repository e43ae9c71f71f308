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

/**
 * Start, tick and end handlers for the anomaly events. Each event keeps its state in active.data
 * under string keys, and several of those lists are shared by every player in the event.
 */
public final class AnomalyEventRegistry {

    private static void hunterProtocol2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_38002, class_3417.field_38070);
        for (class_3222 p : c.players()) {
            class_1308 hunter = spawnMobRaw(c, class_1299.field_6117, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 18));
            if (hunter != null) {
                buffBoss(hunter, "Trail Hunter", 55, 0);
                hunter.method_5980(p);
                entitiesList(active).add(hunter);
            }
            // Seeds one trail point per player so hunters have somewhere to go on the very first
            // tick.
            list(active, "trail", class_2338.class).add(p.method_24515().method_10062());
        }
    }

    private static void hunterProtocol2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Positions are only recorded on every 10th tick and only while method_5715 is false for
        // that player.
        if (active.every(10)) for (class_3222 p : c.players()) if (!p.method_5715()) list(active, "trail", class_2338.class).add(p.method_24515().method_10062());
        while (list(active, "trail", class_2338.class).size() > 50) list(active, "trail", class_2338.class).remove(0);
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 hunter && hunter.method_5805()) {
            c.randomPlayer().ifPresent(player -> {
                List<class_2338> trail = list(active, "trail", class_2338.class);
                if (!trail.isEmpty()) {
                    // Every hunter walks to the oldest point, not the newest, so hunters follow
                    // the path that was taken rather than cutting straight to the player.
                    class_2338 target = trail.get(0);
                    // Speed depends on a randomly picked player, who need not be the one that left
                    // this point.
                    hunter.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, player.method_5715() ? 0.75 : 1.25);
                    // The point is consumed once a hunter gets within 4.0 of it, which moves every
                    // hunter on to the next point.
                    if (hunter.method_24515().method_10262(target) < 4.0) trail.remove(0);
                }
            });
        }
    }

    private static void hunterProtocol2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void unstableTools2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_16865);
        active.data.put("heat", new HashMap<UUID, Integer>());
    }

    @SuppressWarnings("unchecked")
    private static void unstableTools2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        Map<UUID, Integer> heat = (Map<UUID, Integer>) active.data.get("heat");
        for (class_3222 p : c.players()) {
            int slot = p.method_31548().method_67532();
            // heat is tracked per player and per selected hotbar slot
            UUID key = new UUID(p.method_5667().getMostSignificantBits(), p.method_5667().getLeastSignificantBits() ^ slot);
            // Heat grows by 2 per tick while method_7960 on the held stack is false. From 0 it
            // crosses 55 (colour change) after 28 ticks and 65 (effect) after 33 ticks.
            int h = heat.getOrDefault(key, 0) + (p.method_6047().method_7960() ? 0 : 2);
            heat.put(key, h);
            c.showActionbarThrottled(p, class_2561.method_43470("tool heat: " + h).method_27692(h > 55 ? class_124.field_1061 : class_124.field_1054), active, 20);
            if (h > 65) {
                p.method_6092(new class_1293(class_1294.field_5901, 45, 2));
                if (active.every(20)) p.method_51469().method_65096(class_2398.field_11239, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 8, 0.3, 0.3, 0.3, 0.02);
            }
            // This sits inside the player loop, so on a matching tick every entry loses 10 once
            // per player. With two players each entry loses 20.
            if (active.every(40)) heat.replaceAll((k, v) -> Math.max(0, v - 10));
        }
    }

    private static void unstableTools2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void anomalySwarm2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_17741, class_3417.field_14786);
        for (class_3222 p : c.players()) {
            // Spawns scaledAmount(8, 20) mobs per player, each randomly one of two types.
            for (int i = 0; i < c.scaledAmount(8, 20); i++) {
                class_1308 m = spawnMobRaw(c, c.random().method_43056() ? class_1299.field_6125 : class_1299.field_6079, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (m != null) {
                    m.method_5980(p);
                    entitiesList(active).add(m);
                }
            }
            class_2338 core = c.randomNearbySafe(p.method_51469(), p.method_24515(), 8);
            // Written once per player, so only the last player's core is kept. Markers are still
            // placed for every player.
            active.data.put("swarmCore", core.method_10062());
            // The marker lives 20 ticks longer than the event.
            addTempItemMarker(active, p.method_51469(), core, new class_1799(class_1802.field_8777), active.durationTicks + 20);
        }
    }

    private static void anomalySwarm2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        Object obj = active.data.get("swarmCore");
        // A missing or wrong-typed core falls back to steering toward the picked player.
        class_2338 core = obj instanceof class_2338 b ? b : null;
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805()) {
            c.randomPlayer().ifPresent(p -> {
                if (core != null && p.method_24515().method_10262(core) < 4.0) m.method_6092(new class_1293(class_1294.field_5911, 40, 1));
                m.method_5980(p);
                class_243 dir = class_243.method_24953(core != null ? core : p.method_24515()).method_1020(m.method_73189()).method_1029().method_1021(0.04);
                // The push toward the target is 0.04 horizontally, and vertical motion is left at
                // 0.
                m.method_5762(dir.field_1352, 0.0, dir.field_1350);
            });
        }
    }

    private static void anomalySwarm2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void entityMerge2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11249, class_3417.field_14986);
        for (class_3222 p : c.players()) {
            List<class_1308> mobs = p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(16.0), class_1309::method_5805);
            if (mobs.size() >= 2) {
                class_1308 base = mobs.get(0);
                // Keeps mobs.get(0) and removes at most the next two. With 5 mobs, indices 1 and 2
                // go and 3 and 4 stay.
                for (int i = 1; i < Math.min(3, mobs.size()); i++) mobs.get(i).method_31472();
                // The new value is capped at 110. A base value of 20 becomes 65.
                buffBoss(base, "Merged Entity", Math.min(110, base.method_6063() + 45), 1);
                base.method_5980(p);
                entitiesList(active).add(base);
            } else {
                class_1308 base = spawnMobRaw(c, class_1299.field_6051, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 10));
                if (base != null) {
                    buffBoss(base, "Merged Entity", 70, 1);
                    base.method_5980(p);
                    entitiesList(active).add(base);
                }
            }
        }
        // There is a single decay counter for all merged entities, not one per entity.
        active.data.put("decay", 180);
    }

    private static void entityMerge2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Falls back to 180 if the key is missing, so the first tick stores 179.
        int decay = ((Integer) active.data.getOrDefault("decay", 180)) - 1;
        active.data.put("decay", decay);
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805()) {
            // The buff phase covers decay 179 down to 81, about 99 ticks. After that the weakening
            // phase runs and damage is dealt every 25 ticks.
            if (decay > 80) {
                m.method_6092(new class_1293(class_1294.field_5904, 35, 1));
                m.method_6092(new class_1293(class_1294.field_5910, 35, 0));
            } else {
                m.method_6092(new class_1293(class_1294.field_5912, 35, 0));
                if (active.every(25)) dealDamage(m, m.method_48923().method_48831(), 1.0f);
            }
        }
    }

    private static void entityMerge2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void mirrorEntity2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11215, class_3417.field_26980);
        for (class_3222 p : c.players()) spawnShadow(c, active, p, "Mirror Entity");
    }

    private static void mirrorEntity2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 mirror && mirror.method_5805()) c.randomPlayer().ifPresent(p -> {
            class_243 diff = p.method_73189().method_1020(mirror.method_73189());
            // The mirror steps 0.08 away from the player on each horizontal axis using only the
            // sign, so a diagonal offset moves it on both axes.
            mirror.method_5762(-Math.signum(diff.field_1352) * 0.08, 0.0, -Math.signum(diff.field_1350) * 0.08);
            if (mirror.method_5858(p) < 4.0) {
                dealDamage(p, p.method_48923().method_48831(), 4.0f);
                p.method_6092(new class_1293(class_1294.field_5919, 60, 0));
            }
        });
    }

    private static void mirrorEntity2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void finalBreach2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11214, class_3417.field_14671);
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 point = c.randomNearbySafe(p.method_51469(), p.method_24515(), 12);
                list(active, "breachPoints", class_2338.class).add(point.method_10062());
                addTempItemMarker(active, p.method_51469(), point, new class_1799(class_1802.field_8301), active.durationTicks + 20);
            }
        }
    }

    private static void finalBreach2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Every player pulses every breach point, including points created around other players.
        if (active.every(70)) for (class_3222 p : c.players()) for (class_2338 point : list(active, "breachPoints", class_2338.class)) {
            p.method_51469().method_65096(class_2398.field_11214, point.method_10263() + 0.5, point.method_10264() + 1.0, point.method_10260() + 0.5, 45, 1.0, 1.0, 1.0, 0.08);
            // A point closes only if a player is within 9.0 of it during the first 35 ticks of
            // each 120-tick window.
            if (point.method_10262(p.method_24515()) < 9.0 && active.ageTicks % 120 < 35) {
                list(active, "closedPoints", class_2338.class).add(point);
                // The closing pass spawns nothing for this point.
                continue;
            }
            // Once a point is in closedPoints it never spawns again. It can be added there more
            // than once.
            if (!list(active, "closedPoints", class_2338.class).contains(point)) {
                class_1308 m = spawnMobRaw(c, randomBasicHostile(c), p.method_51469(), c.randomNearbySafe(p.method_51469(), point, 5));
                if (m != null) {
                    m.method_5980(p);
                    entitiesList(active).add(m);
                }
            }
        }
    }

    private static void finalBreach2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void inventoryEarthquake2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_14833);
        active.data.put("lockedSlots", new ArrayList<Integer>());
    }

    private static void inventoryEarthquake2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(25)) for (class_3222 p : c.players()) {
            int current = p.method_31548().method_67532();
            // An offset between 1 and 8 is never a multiple of 9, so the slot always changes. For
            // example, 7 + 4 = 11 and 11 % 9 = 2.
            int next = (current + c.random().method_39332(1, 8)) % 9;
            p.method_31548().method_61496(next);
            // Both the server-side selection and the packet use next, so the two stay in step.
            p.field_13987.method_14364(new class_2735(next));
            p.field_7512.method_7623();
            // Shows next + 1 so the slot number starts at 1.
            c.showActionbarThrottled(p, class_2561.method_43470("hotbar shaking: slot " + (next + 1)).method_27692(class_124.field_1054), active, 20);
        }
    }

    private static void inventoryEarthquake2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void blackout2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11233, class_3417.field_38060);
        active.data.put("lights", new ArrayList<class_2338>());
    }

    private static void blackout2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            if (active.every(30)) {
                // A light is added every 30 ticks at a random x/z offset of ±7 on the player's own
                // y.
                class_2338 light = p.method_24515().method_10069(c.random().method_39332(-7, 7), 0, c.random().method_39332(-7, 7));
                // The block lasts 60 ticks, but its position stays in the lights list.
                c.temporaryBlock(w, light, class_2246.field_31037.method_9564(), 60);
                list(active, "lights", class_2338.class).add(light);
            }
            boolean safe = false;
            // Being within 16.0 of any recorded light, including one placed for another player,
            // counts as safe.
            for (class_2338 b : list(active, "lights", class_2338.class)) if (b.method_10262(p.method_24515()) < 16.0) safe = true;
            if (!safe) {
                p.method_6092(new class_1293(class_1294.field_38092, 45, 0));
                if (active.every(40)) dealDamage(p, p.method_48923().method_48831(), 1.0f);
            }
            c.showActionbarThrottled(p, class_2561.method_43470(safe ? "stand in the light" : "darkness is crawling").method_27692(safe ? class_124.field_1054 : class_124.field_1063), active, 20);
        }
    }

    private static void blackout2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Clears the effect the tick keeps reapplying, since each 45-tick application would
        // otherwise outlast the event.
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_38092);
        cleanupActiveEnd(c, active);
    }

    private static void realityRewrite2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29642, class_3417.field_14703);
        active.data.put("rule", 0);
    }

    private static void realityRewrite2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Each rule lasts 70 ticks: 0–69 is rule 0, 70–139 rule 1, 140–209 rule 2, 210–279 rule 3,
        // and then it repeats.
        int rule = (active.ageTicks / 70) % 4;
        for (class_3222 p : c.players()) {
            String s;
            switch (rule) {
                case 0 -> s = "RULE: WATER IS SOLID";
                case 1 -> s = "RULE: GRASS IS DANGEROUS";
                case 2 -> s = "RULE: STONE IS SOFT";
                default -> s = "RULE: AIR IS HEAVY";
            }
            c.showActionbarThrottled(p, class_2561.method_43470(s).method_27692(class_124.field_1075), active, 20);
            class_2338 below = p.method_24515().method_10074();
            // Temporary blocks last 60 ticks, so they revert shortly after the rule changes.
            if (rule == 0 && !p.method_51469().method_8316(below).method_15769()) c.temporaryBlock(p.method_51469(), below, class_2246.field_10384.method_9564(), 60);
            if (rule == 1 && p.method_51469().method_8320(below).method_27852(class_2246.field_10219) && active.every(30)) dealDamage(p, p.method_48923().method_48826(), 1.0f);
            if (rule == 2 && p.method_51469().method_8320(below).method_27852(class_2246.field_10340)) c.temporaryBlock(p.method_51469(), below, class_2246.field_10255.method_9564(), 60);
            if (rule == 3) p.method_6092(new class_1293(class_1294.field_5909, 35, 0));
        }
    }

    private static void realityRewrite2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void entityCorruption2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_14879);
        // Only entities present at start are captured. An entity near two players is added twice
        // and gets jolted twice.
        for (class_3222 p : c.players()) for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(22.0), class_1297::method_5805)) list(active, "corrupted", class_1297.class).add(e);
    }

    private static void entityCorruption2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "corrupted")) if (e != null && e.method_5805() && active.every(30)) {
            // Horizontal jolts are multiples of 0.15, and the upward nudge is 0.1 half of the
            // time.
            e.method_5762(c.random().method_39332(-1, 1) * 0.15, c.random().method_43056() ? 0.1 : 0.0, c.random().method_39332(-1, 1) * 0.15);
            if (e.method_73183() instanceof class_3218 w) w.method_65096(class_2398.field_29644, e.method_23317(), e.method_23318() + 0.8, e.method_23321(), 10, 0.2, 0.3, 0.2, 0.02);
        }
    }

    private static void entityCorruption2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void breachSiren2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_38908, class_3417.field_17265);
        active.data.put("sirens", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 11);
                list(active, "sirens", class_2338.class).add(b.method_10062());
                // The siren block lasts 40 ticks past the event, and its marker 20.
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10179.method_9564(), active.durationTicks + 40);
                addTempItemMarker(active, p.method_51469(), b.method_10084(), new class_1799(class_1802.field_38746), active.durationTicks + 20);
                p.method_51469().method_65096(class_2398.field_29644, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 40, 0.45, 0.7, 0.45, 0.04);
            }
            c.showActionbarThrottled(p, class_2561.method_43470("BREACH SIREN STARTING").method_27692(class_124.field_1061), active, 20);
        }
    }

    private static void breachSiren2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            List<class_2338> sirens = list(active, "sirens", class_2338.class);
            int live = 0;
            // Iterates over a copy, so the shared list is never changed during the loop.
            for (class_2338 b : new ArrayList<>(sirens)) {
                // Only positions that still hold the siren block count as live.
                if (!world.method_8320(b).method_27852(class_2246.field_10179)) continue;
                live++;
                // Sneaking within 6.0 swaps the block for 20 ticks, matching the action-bar hint.
                // The siren has already been counted as live for this tick.
                if (p.method_5707(class_243.method_24953(b)) < 6.0 && p.method_5715()) {
                    c.temporaryBlock(world, b, class_2246.field_10124.method_9564(), 20);
                    world.method_8396(null, b, class_3417.field_19344, class_3419.field_15251, 0.8f, 0.7f);
                    continue;
                }
                if (active.every(10)) world.method_65096(class_2398.field_38908, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                // Warning particles run during ageTicks % 90 from 60 to 89, the last 30 ticks of
                // each 90-tick cycle.
                if ((active.ageTicks % 90) >= 60) world.method_65096(class_2398.field_46763, b.method_10263() + 0.5, b.method_10264() + 0.1, b.method_10260() + 0.5, 4, 2.0, 0.05, 2.0, 0.02);
            }
            if (live <= 0) {
                // When no siren is left, the event is ended early and the pulse and action bar are
                // skipped for this player.
                c.requestEnd(active);
                continue;
            }
            if (active.every(90)) {
                for (class_2338 b : sirens) {
                    if (!world.method_8320(b).method_27852(class_2246.field_10179)) continue;
                    world.method_8396(null, b, class_3417.field_38830, class_3419.field_15251, 0.75f, 0.85f);
                    // Radius and push grow with the live count. With 3 live, the radius is 11 and
                    // the push is 0.52 plus a lift of 0.16.
                    for (class_1297 e : world.method_8333(null, new class_238(b).method_1014(8 + live), class_1297::method_5805)) {
                        class_243 away = e.method_73189().method_1020(class_243.method_24953(b)).method_1029().method_1021(0.28 + live * 0.08);
                        e.method_5762(away.field_1352, 0.16, away.field_1350);
                        // Nested inside every(90), so damage lands only on ticks that also pass
                        // every(180).
                        if (e instanceof class_1309 living && active.every(180)) dealDamage(living, world.method_48963().method_48831(), 1.0f);
                    }
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470("SIRENS: " + live + " \u2022 SHIFT nearby disables them").method_27692(class_124.field_1061), active, 20);
        }
    }

    private static void breachSiren2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void crystalDistortion2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11207, class_3417.field_26980);
        // Four crystal points are placed per player, each within 12 of them.
        for (class_3222 p : c.players()) for (int i = 0; i < 4; i++) {
            class_2338 b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 12);
            list(active, "crystals", class_2338.class).add(b);
            addTempItemMarker(active, p.method_51469(), b, new class_1799(class_1802.field_27063), active.durationTicks + 20);
        }
    }

}
