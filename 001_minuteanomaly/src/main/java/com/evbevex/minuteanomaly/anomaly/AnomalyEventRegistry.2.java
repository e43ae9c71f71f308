package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1613;
import net.minecraft.class_1614;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

/**
 * Builds anomaly events and holds their start and tick callbacks. Callbacks keep per-event state
 * in active.data under string keys ("mobs", "rewarded", "armed", "marks", "positions",
 * "challengeStart"), which later ticks read back, so a key must keep the same name and type in
 * both places.
 */
public final class AnomalyEventRegistry {

    private static AnomalyEvent event(String id, String title, String description, int duration, int danger, AnomalyEvent.Rarity rarity,
                                      Set<AnomalyEvent.GameStage> stages, AnomalyEvent.EventStart start, AnomalyEvent.EventTick tick, AnomalyEvent.EventEnd end) {
        return new AnomalyEvent(id, title, mechanicTagFor(id), description, duration, danger, rarity, stages, start, tick, end);
    }

    /**
     * Ids without a case are returned unchanged. For example "falling_sky" becomes
     * "sky_falling_hazards", and any other id is its own tag.
     */
    private static String mechanicTagFor(String id) {
        return switch (id) {
            case "gravity_lock_anomaly" -> "gravity_lock";
            case "hand_desync_anomaly" -> "hand_desync";
            case "frozen_collapse" -> "ice_zone_survival";
            case "falling_sky" -> "sky_falling_hazards";
            case "zombie_apocalypse" -> "infection_waves";
            case "reality_breach" -> "reality_breach_combo";
            default -> id;
        };
    }

    /**
     * Returns a new set with min and every later stage, by enum ordinal. Reordering GameStage
     * changes which stages qualify.
     */
    private static Set<AnomalyEvent.GameStage> from(AnomalyEvent.GameStage min) {
        Set<AnomalyEvent.GameStage> out = new HashSet<>();
        for (AnomalyEvent.GameStage stage : AnomalyEvent.GameStage.values()) if (stage.ordinal() >= min.ordinal()) out.add(stage);
        return out;
    }

    /**
     * One goblin per player within 10 blocks. Failed spawns are skipped, so the list can be
     * shorter than the player count. The effects last the whole event.
     */
    private static void lootGoblinStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_1642 goblin = spawnMob(c, class_1299.field_6051, world, c.randomNearbySafe(world, p.method_24515(), 10));
            if (goblin == null) continue;
            goblin.method_5665(class_2561.method_43470("Loot Goblin"));
            goblin.method_5880(true);
            goblin.method_7217(true);
            // Math.min lowers current health to 10 but never raises it above the maximum.
            goblin.method_6033(Math.min(10.0F, goblin.method_6063()));
            ((class_1324) Objects.requireNonNull(goblin.method_5996(class_5134.field_23719))).method_6192(0.31D);
            goblin.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
            goblin.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
            mobs.add(goblin);
        }
        active.data.put("mobs", mobs);
        active.data.put("rewarded", false);
    }

    /**
     * Pays out only once. The first goblin that is dead or removed gives loot to one random player
     * and sets "rewarded", so with several goblins only the first kill counts. Live goblins are
     * pushed away from the nearest player within 20 blocks.
     */
    private static void lootGoblinTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (Boolean.TRUE.equals(active.data.get("rewarded"))) return;
        for (class_1297 e : entities(active, "mobs")) {
            if (!e.method_5805() || !(e instanceof class_1308 mob)) {
                // Entities that are alive but not class_1308 are skipped here. Only dead or
                // removed ones trigger the reward.
                if (e.method_31481() || !e.method_5805()) {
                    c.randomPlayer().ifPresent(p -> rewardGoblin(c, p));
                    active.data.put("rewarded", true);
                    return;
                }
                continue;
            }
            c.nearestPlayer((class_3218) mob.method_73183(), mob.method_23317(), mob.method_23318(), mob.method_23321(), 20.0).ifPresent(p -> {
                // 0.12 push for the first 100 ticks of each 120-tick cycle, then a weak 0.01 push
                // for 20 ticks. For example, ageTicks 230 gives 230 % 120 = 110, so the weak push
                // applies.
                class_243 away = mob.method_73189().method_1020(p.method_73189()).method_1029().method_1021(active.ageTicks % 120 < 100 ? 0.12 : 0.01);
                mob.method_5762(away.field_1352, 0.02, away.field_1350);
            });
        }
    }

    private static void rewardGoblin(AnomalyManager c, class_3222 p) {
        AnomalyEvent.GameStage stage = c.stage();
        List<class_1799> loot = new ArrayList<>();
        // Tiers go by stage: EARLY or below, DIAMOND, NETHER and later except END. Everything
        // else, including END, falls to the last tier.
        if (stage.ordinal() <= AnomalyEvent.GameStage.EARLY.ordinal()) {
            loot.add(new class_1799(class_1802.field_8176, 6));
            loot.add(new class_1799(class_1802.field_8620, 3));
            loot.add(new class_1799(class_1802.field_8107, 12));
            loot.add(new class_1799(class_1802.field_8810, 12));
        } else if (stage == AnomalyEvent.GameStage.DIAMOND) {
            loot.add(new class_1799(class_1802.field_8695, 4));
            loot.add(new class_1799(class_1802.field_8634, 1));
            loot.add(new class_1799(class_1802.field_8436, 1));
        } else if (stage.ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && stage != AnomalyEvent.GameStage.END) {
            loot.add(new class_1799(class_1802.field_8695, 6));
            // A failed roll makes a stack of count 0 (75% of the time here). Such stacks are
            // filtered out before they are given.
            loot.add(new class_1799(class_1802.field_8183, c.random().method_43057() < 0.25F ? 1 : 0));
            loot.add(new class_1799(class_1802.field_8814, 2));
        } else {
            loot.add(new class_1799(class_1802.field_8634, 3));
            loot.add(new class_1799(class_1802.field_8463, c.random().method_43057() < 0.18F ? 1 : 0));
        }
        // Skips the empty stacks that failed rolls produce.
        for (class_1799 stack : loot) if (!stack.method_7960()) p.method_31548().method_7398(stack);
        p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14627, class_3419.field_15248, 1.0F, 1.3F);
    }

    private static void hunterSquadStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(3, 25);
            for (int i = 0; i < count; i++) {
                // On HARD or above, half the spawns are field_6105 and the rest are split evenly.
                // Below HARD it is 50/50 between the other two.
                class_1299<? extends class_1308> type = c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) && c.random().method_43056()
                        ? class_1299.field_6105 : (c.random().method_43056() ? class_1299.field_6051 : class_1299.field_6137);
                class_1308 mob = spawnMobRaw(c, type, world, c.randomNearbySafe(world, p.method_24515(), 18));
                if (mob == null) continue;
                if (mob instanceof class_1642) mob.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
                // The lead buff goes only to index 0. If that spawn returned null, this squad has
                // no lead.
                if (c.config().difficulty == AnomalyConfig.Difficulty.INSANE && i == 0) buffBoss(mob, "Lead Hunter", 55, 1);
                mob.method_5980(p);
                mobs.add(mob);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void meteorStrikeStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_2338> marks = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            // The offset on each axis is between 5 and 11 blocks with a random sign, so the mark
            // is never right on the player. The ground search below may still move it by up to 3.
            class_2338 pos = p.method_24515().method_10069(c.random().method_39332(5, 11) * (c.random().method_43056() ? 1 : -1), 0, c.random().method_39332(5, 11) * (c.random().method_43056() ? 1 : -1));
            pos = c.randomNearbyGround(world, pos, 3);
            marks.add(pos);
            world.method_65096(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, 60, 1.0, 0.2, 1.0, 0.03);
            world.method_8396(null, pos, (class_3414) class_3417.field_15152.comp_349(), class_3419.field_15251, 0.25F, 0.55F);
        }
        active.data.put("marks", marks);
        active.data.put("armed", false);
    }

    private static void delayedStrikeTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (Boolean.TRUE.equals(active.data.get("armed"))) return;
        for (class_2338 pos : positions(active)) {
            class_3218 world = c.players().isEmpty() ? null : c.players().get(0).method_51469();
            if (world != null) world.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5, 8, 0.7, 1.5, 0.7, 0.04);
        }
        // Warning particles are shown every tick for 60 ticks (3 seconds at 20 ticks per second).
        // "armed" is set before the blasts, so they happen only once.
        if (active.ageTicks < 60) return;
        active.data.put("armed", true);
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            for (class_2338 pos : positions(active)) {
                c.smallBlast(world, pos.method_10084(), 1.0F);
                // Each mark becomes one of two blocks for 600 ticks. Half the time a second block
                // is placed above it for 240 ticks.
                c.temporaryBlock(world, pos, c.random().method_43056() ? class_2246.field_10092.method_9564() : class_2246.field_10540.method_9564(), 600);
                if (c.random().method_43056()) c.temporaryBlock(world, pos.method_10084(), class_2246.field_10036.method_9564(), 240);
            }
        }
    }

    private static void creeperMinefieldStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(4, 25);
            for (int i = 0; i < count; i++) {
                class_2338 pos = c.randomNearbySafe(world, p.method_24515(), 13);
                world.method_8396(null, pos, class_3417.field_15057, class_3419.field_15251, 0.7F, 0.8F);
                // 65% of spots get a mob, and 15% of those are charged (about 10% of all spots).
                // The other spots only show particles. Every spot plays the same sound, so decoys
                // can't be told apart by ear.
                if (c.random().method_43057() < 0.65F) {
                    class_1548 creeper = spawnMob(c, class_1299.field_6046, world, pos);
                    if (creeper != null && c.random().method_43057() < 0.15F) chargeCreeperByReflection(world, creeper);
                } else {
                    world.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 25, 0.4, 0.1, 0.4, 0.03);
                }
            }
        }
    }

    private static void fakeFuseTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(25)) return;
        // Every 25 ticks it replays the sound the minefield spots use.
        for (class_3222 p : c.players()) p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15057, class_3419.field_15251, 0.4F, 0.9F);
    }

    private static void mimicChestStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_2338> chests = new ArrayList<>();
        active.data.put("challengeStart", new HashMap<>());
        active.data.put("rewarded", new HashSet<>());
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 pos = c.randomNearbyGround(world, p.method_24515(), 8);
            // The chest outlasts the event by 40 ticks.
            c.temporaryBlock(world, pos, class_2246.field_10034.method_9564(), active.durationTicks + 40);
            // These positions later become keys in the challenge map and the rewarded set.
            chests.add(pos.method_10062());
            world.method_65096(class_2398.field_38002, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, 60, 0.8, 0.5, 0.8, 0.04);
            world.method_8396(null, pos, class_3417.field_14731, class_3419.field_15245, 0.9F, 0.6F);
        }
        active.data.put("positions", chests);
    }

    private static void mimicChestTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // computeIfAbsent keeps the tick working even if start never put these keys.
        @SuppressWarnings("unchecked") Map<class_2338, Integer> challenge = (Map<class_2338, Integer>) active.data.computeIfAbsent("challengeStart", k -> new HashMap<class_2338, Integer>());
        @SuppressWarnings("unchecked") Set<class_2338> rewarded = (Set<class_2338>) active.data.computeIfAbsent("rewarded", k -> new HashSet<class_2338>());
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            for (class_2338 pos : positions(active)) {
                if (rewarded.contains(pos)) continue;
                double dist = p.method_5707(class_243.method_24953(pos));
                // The challenge start tick is recorded only once per chest, the first time any
                // player is within the 16 threshold.
                if (dist < 16 && !challenge.containsKey(pos)) {
                    challenge.put(pos, active.ageTicks);
                    world.method_8396(null, pos, class_3417.field_23116, class_3419.field_15251, 0.9F, 0.65F);
                    c.showActionbarThrottled(p, class_2561.method_43470("CHEST CORRUPTED • survive the seal").method_27692(class_124.field_1079), active, 20);
                    for (class_2338 web : ring(pos, 2)) if (c.random().method_43057() < 0.35F) c.temporaryBlock(world, web, class_2246.field_10343.method_9564(), 160);
                }
                Integer start = challenge.get(pos);
                if (start == null) {
                    if (active.every(20)) world.method_65096(class_2398.field_38002, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 10, 0.5, 0.4, 0.5, 0.02);
                    continue;
                }
                // Ticks since this chest's challenge began. Pulses fire at ages 0, 30, 60, 90 and
                // 120, so 5 pulses, and the reward comes at 160.
                int age = active.ageTicks - start;
                if (age % 30 == 0 && age < 150) {
                    world.method_65096(class_2398.field_38908, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 1, 0, 0, 0, 0);
                    for (class_1297 e : world.method_8333(null, new class_238(pos).method_1014(4.0D), class_1297::method_5805)) {
                        class_243 away = e.method_73189().method_1020(class_243.method_24953(pos)).method_1029().method_1021(0.35D);
                        e.method_5762(away.field_1352, 0.1, away.field_1350);
                    }
                    if (c.random().method_43057() < 0.7F) {
                        class_1614 sf = spawnMob(c, class_1299.field_6125, world, c.randomNearbySafe(world, pos, 4));
                        if (sf != null) list(active, "mobs", class_1297.class).add(sf);
                    }
                }
                // Rounds the remaining seconds up. Age 0 gives 179 / 20 = 8s, age 141 gives 38 /
                // 20 = 1s, and Math.max keeps it from going negative.
                c.showActionbarThrottled(p, class_2561.method_43470("CHEST SEAL: " + Math.max(0, (160 - age + 19) / 20) + "s").method_27692(class_124.field_1061), active, 20);
                // Adding the chest to rewarded makes later ticks skip it, so the drop happens once
                // per chest.
                if (age >= 160) {
                    rewarded.add(pos);
                    world.method_8396(null, pos, class_3417.field_14982, class_3419.field_15245, 0.9F, 1.1F);
                    world.method_65096(class_2398.field_11220, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 60, 0.6, 0.6, 0.6, 0.04);
                    world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, new class_1799(class_1802.field_8620, 3)));
                    if (c.stage().ordinal() >= AnomalyEvent.GameStage.DIAMOND.ordinal()) world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1.3, pos.method_10260() + 0.5, new class_1799(class_1802.field_27063, 2)));
                }
            }
        }
    }

    private static void enderSwapStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            List<class_1309> list = world.method_8390(class_1309.class, p.method_5829().method_1014(24), e -> !(e instanceof class_1657) && e.method_5805());
            if (list.isEmpty()) continue;
            class_1309 mob = list.get(c.random().method_43048(list.size()));
            class_2338 playerPos = p.method_24515();
            class_2338 mobPos = mob.method_24515();
            // The swap happens only if both spots pass isSafeStandPos. Otherwise this player is
            // skipped.
            if (!c.isSafeStandPos(world, mobPos) || !c.isSafeStandPos(world, playerPos)) continue;
            class_243 pp = p.method_73189(); class_243 mp = mob.method_73189();
            // pp and mp are read before either teleport, so the mob gets the player's old position
            // and not the new one.
            p.method_5859(mp.field_1352, mp.field_1351, mp.field_1350); mob.method_5859(pp.field_1352, pp.field_1351, pp.field_1350);
            world.method_65096(class_2398.field_11214, mp.field_1352, mp.field_1351 + 1, mp.field_1350, 70, 0.8, 1.0, 0.8, 0.2);
            world.method_8396(null, p.method_24515(), class_3417.field_14879, class_3419.field_15248, 1.0F, 0.8F);
        }
    }

    private static void gravityTrapStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            // A short 55-tick effect, then a second one that lasts the whole event.
            p.method_6092(new class_1293(class_1294.field_5902, 55, 0));
            p.method_6092(new class_1293(class_1294.field_5906, active.durationTicks, 0));
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14703, class_3419.field_15248, 0.7F, 1.6F);
        }
    }

    private static void gravityTrapTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(15)) c.eventsPlayersParticles(class_2398.field_11207, 12, 0.8, 1.2, 0.8, 0.02);
    }

    private static void sniperTowerStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 base = c.randomNearbyGround(world, p.method_24515(), 16);
            // A 7-block column (y 0 to 6), a ring at y 7, and the mob on top at y 8. The blocks
            // outlast the event by 40 ticks.
            for (int y = 0; y < 7; y++) c.temporaryBlock(world, base.method_10086(y), class_2246.field_10445.method_9564(), active.durationTicks + 40);
            for (class_2338 pos : ring(base.method_10086(7), 1)) c.temporaryBlock(world, pos, class_2246.field_10161.method_9564(), active.durationTicks + 40);
            class_1613 skel = spawnMob(c, class_1299.field_6137, world, base.method_10086(8));
            if (skel != null) {
                skel.method_5665(class_2561.method_43470("Sniper Skeleton"));
                skel.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8102));
                skel.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                skel.method_5980(p);
                mobs.add(skel);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void webAmbushStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 center = p.method_24515();
            // 55% of ring tiles get a block, and it lasts exactly as long as the event.
            for (class_2338 pos : ring(center, 2)) if (c.random().method_43057() < 0.55F) c.temporaryBlock(world, pos, class_2246.field_10343.method_9564(), active.durationTicks);
            int count = c.scaledAmount(3, 25);
            for (int i = 0; i < count; i++) {
                // On HARD or above, 25% of spawns are field_6084.
                class_1299<? extends class_1308> type = c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) && c.random().method_43057() < 0.25F ? class_1299.field_6084 : class_1299.field_6079;
                mobs.add(spawnMobRaw(c, type, world, c.randomNearbySafe(world, center, 8)));
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void phantomDiveStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(3, 20);
            for (int i = 0; i < count; i++) {
                // Spawns 12 to 19 blocks above the player, since method_43048(8) gives 0 to 7.
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-10, 10), 12 + c.random().method_43048(8), c.random().method_39332(-10, 10));
                class_1308 phantom = spawnMob(c, class_1299.field_6078, world, pos);
                if (phantom == null) continue;
                // As in the hunter squad, only a successful first spawn gets the boss buff.
                if (c.config().difficulty == AnomalyConfig.Difficulty.INSANE && i == 0) buffBoss(phantom, "Nightmare", 45, 1);
                phantom.method_5980(p);
                mobs.add(phantom);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void lavaRingStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Starts "armed" as false for the tick to read. The particles spread 3 blocks flat around
        // the player with no vertical spread.
        active.data.put("armed", false);
        for (class_3222 p : c.players()) {
            c.showActionbarThrottled(p, class_2561.method_43470("2 seconds until the fire circle").method_27692(class_124.field_1061), active, 20);
            p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 50, 3.0, 0.0, 3.0, 0.01);
        }
    }

}
