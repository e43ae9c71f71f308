package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1667;
import net.minecraft.class_2246;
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
import net.minecraft.class_3730;

public final class AnomalyEventRegistry {

    private static void worldCompressionStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 c = p.method_24515();
            for (int i = 0; i < m.scaledAmount(42, 20); i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-10, 10), m.random().method_39332(-1, 4), m.random().method_39332(-10, 10));
                // Near positions are skipped rather than retried, so fewer blocks than
                // scaledAmount may be placed.
                if (pos.method_10262(c) < 8.0) continue;
                m.temporaryBlock(w, pos, m.random().method_43056() ? class_2246.field_27115.method_9564() : class_2246.field_10286.method_9564(), e.durationTicks);
            }
        }
    }

    private static void worldCompressionTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(25)) return;
        for (class_3222 p : m.players()) {
            class_243 v = p.method_18798();
            // Horizontal speed is cut to 70% every 25 ticks, while vertical speed is left
            // unchanged.
            p.method_18800(v.field_1352 * 0.7, v.field_1351, v.field_1350 * 0.7);
            p.method_51469().method_65096(class_2398.field_11214, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 70, 3.0, 1.0, 3.0, 0.2);
        }
    }

    private static void realityHunterStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // spawnMobRaw can return null; that player simply gets no hunter.
            class_1308 mob = spawnMobRaw(m, class_1299.field_6076, w, m.randomNearbySafe(w, p.method_24515(), 24));
            if (mob == null) continue;
            buffBoss(mob, "It", 500.0, 1);
            mob.method_6092(new class_1293(class_1294.field_5907, e.durationTicks, 4));
            mob.method_6092(new class_1293(class_1294.field_5912, e.durationTicks, 0));
            mob.method_5980(p);
            mobs.add(mob);
        }
        // This is read back by entities(e, "mobs") on each tick.
        e.data.put("mobs", mobs);
    }

    private static void realityHunterTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_1297 ent : entities(e, "mobs")) {
            // The list keeps every spawned mob, so non-mobs and dead ones are skipped here.
            if (!(ent instanceof class_1308 mob) || !mob.method_5805()) continue;
            class_3218 w = (class_3218) mob.method_73183();
            m.nearestPlayer(w, mob.method_23317(), mob.method_23318(), mob.method_23321(), 80.0).ifPresent(p -> {
                mob.method_5980(p);
                // The 0.08 push is applied every tick. The y part is dropped when applied below,
                // so the chase is horizontal only.
                class_243 dir = p.method_73189().method_1020(mob.method_73189()).method_1029().method_1021(0.08);
                mob.method_5762(dir.field_1352, 0.0, dir.field_1350);
                w.method_65096(class_2398.field_23114, mob.method_23317(), mob.method_23318() + 1.2, mob.method_23321(), 8, 0.3, 0.8, 0.3, 0.03);
                // Inside this range, 7 is taken off the player's current value but never below 1.
                // For example, 5 becomes 1 and 20 becomes 13.
                if (mob.method_5858(p) < 3.2) {
                    p.method_6033(Math.max(1.0F, p.method_6032() - 7.0F));
                    p.method_6092(new class_1293(class_1294.field_5911, 100, 1));
                    // The player is only moved if a spot 4 to 9 away is found; otherwise they stay
                    // put.
                    m.findSafeNear(w, p.method_24515(), 4, 9).ifPresent(pos -> p.method_5859(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5));
                }
            });
        }
    }

    private static void predatorProtocolStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_1308 mob = spawnMobRaw(m, class_1299.field_6117, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 22));
            if (mob == null) continue;
            buffBoss(mob, "Hunter", 70.0, 1);
            mob.method_6092(new class_1293(class_1294.field_5904, e.durationTicks, 2));
            mob.method_6092(new class_1293(class_1294.field_5905, 80, 0));
            mob.method_5980(p);
            mobs.add(mob);
        }
        e.data.put("mobs", mobs);
    }

    private static void predatorProtocolTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        // Target tracking runs every tick, before the 55-tick gate.
        trackTargetsTick(m, e);
        if (!e.every(55)) return;
        for (class_1297 ent : entities(e, "mobs")) {
            if (ent instanceof class_1308 mob) {
                mob.method_6092(new class_1293(class_1294.field_5905, 60, 0));
                mob.method_5762(0.0, 0.28, 0.0);
            }
        }
    }

    private static void blackStarStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_2338> centers = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_2338 center = p.method_24515().method_10086(8);
            centers.add(center);
            p.method_51469().method_65096(class_2398.field_23190, center.method_10263() + 0.5, center.method_10264(), center.method_10260() + 0.5, 200, 2.0, 2.0, 2.0, 0.15);
            p.method_51469().method_8396(null, center, class_3417.field_14703, class_3419.field_15251, 1.0F, 0.35F);
        }
        // This is read back by positions(e) on each tick.
        e.data.put("positions", centers);
    }

    private static void blackStarTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // Every center from every player is processed in each player's world. With N players,
            // each center is pulled and blasted N times per pass.
            for (class_2338 center : positions(e)) {
                class_243 cv = class_243.method_24953(center);
                w.method_65096(class_2398.field_23190, cv.field_1352, cv.field_1351, cv.field_1350, 15, 1.2, 1.2, 1.2, 0.08);
                class_238 box = new class_238(center).method_1014(18.0);
                // Pull every living entity in range toward the star; dropped items are pulled harder
                for (class_1297 ent : w.method_8333(null, box, class_1297::method_5805)) {
                    // The direction is normalized, so the pull strength does not change with
                    // distance.
                    class_243 pull = cv.method_1020(ent.method_73189()).method_1029().method_1021(ent instanceof class_1542 ? 0.18 : 0.05);
                    ent.method_5762(pull.field_1352, pull.field_1351, pull.field_1350);
                }
                if (e.every(70)) m.smallBlast(w, center.method_10087(7), 0.5F);
            }
        }
    }

    private static void glitchedChunkStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_2338> points = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = p.method_24515();
            for (int i = 0; i < m.scaledAmount(55, 15); i++) {
                class_2338 pos = base.method_10069(m.random().method_39332(-8, 8), m.random().method_39332(-2, 3), m.random().method_39332(-8, 8));
                // Skipped positions are neither placed nor recorded in points. The default branch
                // covers 1 in 5 rolls.
                if (pos.method_10262(base) < 5.0) continue;
                class_2680 state = switch (m.random().method_43048(5)) {
                    case 0 -> class_2246.field_10538.method_9564();
                    case 1 -> class_2246.field_9997.method_9564();
                    case 2 -> class_2246.field_10206.method_9564();
                    case 3 -> class_2246.field_37568.method_9564();
                    default -> class_2246.field_10124.method_9564();
                };
                m.temporaryBlock(w, pos, state, e.durationTicks);
                points.add(pos);
            }
        }
        e.data.put("positions", points);
    }

    private static void glitchedChunkTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(30)) return;
        for (class_2338 pos : positions(e)) {
            for (class_3222 p : m.players()) {
                p.method_51469().method_65096(class_2398.field_11249, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 2, 0.2, 0.2, 0.2, 0.01);
            }
        }
    }

    private static void observerStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_1308 mob = spawnMobRaw(m, class_1299.field_6091, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 18));
            if (mob == null) continue;
            mob.method_5665(class_2561.method_43470("Observer"));
            mob.method_5880(true);
            mob.method_6092(new class_1293(class_1294.field_5912, e.durationTicks, 0));
            mobs.add(mob);
        }
        e.data.put("mobs", mobs);
    }

    private static void observerTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_1297 ent : entities(e, "mobs")) {
            if (!(ent instanceof class_1308 mob) || !mob.method_5805()) continue;
            class_3218 w = (class_3218) mob.method_73183();
            m.nearestPlayer(w, mob.method_23317(), mob.method_23318(), mob.method_23321(), 26.0).ifPresent(p -> {
                // Too close: the observer vanishes and reappears farther away
                if (mob.method_5858(p) < 16.0) {
                    w.method_65096(class_2398.field_11203, mob.method_23317(), mob.method_23318()+1.0, mob.method_23321(), 25, 0.5, 0.8, 0.5, 0.04);
                    m.findSafeNear(w, p.method_24515(), 12, 22).ifPresent(pos -> mob.method_5859(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5));
                }
                // Looking straight at the observer is punished
                if (p.method_5828(1.0F).method_1026(mob.method_73189().method_1020(p.method_73189()).method_1029()) > 0.92) {
                    p.method_6092(new class_1293(class_1294.field_5919, 35, 0, true, true, true));
                    p.method_6092(new class_1293(class_1294.field_5911, 80, 0, true, true, true));
                }
            });
        }
    }

    private static void dimensionCollapseStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 c = p.method_24515();
            for (int i=0;i<m.scaledAmount(38, 20);i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-9,9), m.random().method_39332(-1,3), m.random().method_39332(-9,9));
                // Same near-skip as above, so the placed count can fall short.
                if (pos.method_10262(c) < 8.0) continue;
                m.temporaryBlock(w,pos,m.random().method_43056() ? class_2246.field_10515.method_9564() : class_2246.field_10471.method_9564(), e.durationTicks);
            }
            for (int i=0;i<m.scaledAmount(4, 25);i++) {
                class_1308 mob = spawnMobRaw(m,m.random().method_43056()?class_1299.field_6099:class_1299.field_6091, w,m.randomNearbySafe(w,c,18));
                // Mobs go into the event's entity list so they can be handled on later ticks.
                if (mob != null) { mob.method_5980(p); entitiesList(e).add(mob); }
            }
        }
    }

    private static void dimensionCollapseTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        trackTargetsTick(m,e);
        if (e.every(25)) m.eventsPlayersParticles(class_2398.field_11214, 45, 4.0, 2.0, 4.0, 0.18);
    }

    private static void anomalyStormStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            // The duration is at least 900 ticks even for short events.
            p.method_51469().method_27910(0, Math.max(900,e.durationTicks),true,true);
            p.method_51469().method_8396(null,p.method_24515(),class_3417.field_14865,class_3419.field_15252,1.0F,0.8F);
        }
    }

    private static void anomalyStormTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(35)) return;
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // The particles below are emitted even when the lightning entity can't be created.
            class_2338 strike = m.randomNearbyGround(w,p.method_24515(),15);
            class_1297 lightning = class_1299.field_6112.method_5883(w, class_3730.field_16467);
            if (lightning != null) {
                lightning.method_5808(strike.method_10263()+0.5,strike.method_10264(),strike.method_10260()+0.5,0.0F,0.0F);
                w.method_8649(lightning);
            }
            w.method_65096(class_2398.field_29644, strike.method_10263()+0.5, strike.method_10264()+1, strike.method_10260()+0.5, 80, 1.0,1.0,1.0,0.1);
            // Each player rolls separately, so more players means more chances of a combo event.
            if (m.random().method_43057() < 0.35F) m.triggerRandomComboEvent(Set.of("reality_breach"));
        }
    }

    private static void parasiteZoneStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469(); class_2338 c = p.method_24515();
            for (int i=0;i<m.scaledAmount(30,20);i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-8,8),-1,m.random().method_39332(-8,8));
                m.temporaryBlock(w,pos,m.random().method_43056()?class_2246.field_37568.method_9564():class_2246.field_28681.method_9564(), e.durationTicks);
            }
            for (int i=0;i<m.scaledAmount(5,20);i++) {
                class_1308 mob = spawnMobRaw(m,m.random().method_43056()?class_1299.field_6125:class_1299.field_6079,w,m.randomNearbySafe(w,c,12));
                if (mob != null) { mob.method_5980(p); entitiesList(e).add(mob); }
            }
        }
    }
    private static void parasiteZoneTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        trackTargetsTick(m,e); if(e.every(50)) for(class_3222 p: m.players()) { p.method_6092(new class_1293(class_1294.field_5899,45,0,true,true,true)); p.method_51469().method_65096(class_2398.field_17741,p.method_23317(),p.method_23318()+0.4,p.method_23321(),35,4.0,1.0,4.0,0.02); }
    }

    private static void realityInfectionStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        entityCorruptionStart(m,e);
        // Each mob gets a 40% roll per nearby player, so one in range of two players is rolled
        // twice. The new value is the old one plus 22, capped at 90.
        for (class_3222 p : m.players()) for(class_1308 mob: p.method_51469().method_8390(class_1308.class,p.method_5829().method_1014(24.0),class_1309::method_5805)) if(m.random().method_43057()<0.4F) buffBoss(mob,"Infected " + mob.method_5864().toString(),Math.min(90.0F,mob.method_6063()+22.0F),0);
    }
    /**
     * The returned mob is not stored, so these spawns are not tracked in e.data.
     */
    private static void realityInfectionTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) { entityCorruptionTick(m,e); if(e.every(65)) for(class_3222 p: m.players()) spawnMobRaw(m,randomBasicHostile(m),p.method_51469(),m.randomNearbySafe(p.method_51469(),p.method_24515(),16)); }

    private static void entityMergeStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w=p.method_51469();
            List<class_1308> near=w.method_8390(class_1308.class,p.method_5829().method_1014(20.0),class_1309::method_5805);
            // With two or more nearby mobs, one absorbs the other; otherwise a fresh merged mob is spawned
            if(near.size()>=2){ class_1308 a=near.get(m.random().method_43048(near.size())); class_1308 b=near.get(m.random().method_43048(near.size())); if(a!=b) b.method_31472(); buffBoss(a,"Merge",Math.min(120.0F,a.method_6063()+45.0F),1); a.method_6092(new class_1293(class_1294.field_5904,e.durationTicks,1)); a.method_5980(p); mobs.add(a); continue;}
            class_1308 created=spawnMobRaw(m,class_1299.field_6134,w,m.randomNearbySafe(w,p.method_24515(),18)); if(created!=null){buffBoss(created,"Merge",85.0,0); created.method_5980(p); mobs.add(created);}
        }
        e.data.put("mobs",mobs);
    }

    /**
     * marks starts empty so the tick can read it before the first wave.
     */
    private static void fallingSkyStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) { e.data.put("wave",0); e.data.put("marks",new ArrayList<class_2338>()); for(class_3222 p: m.players()) p.method_51469().method_8396(null,p.method_24515(),class_3417.field_14671,class_3419.field_15251,0.55F,0.6F); }
    private static void fallingSkyTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        // Mark impact points first, then drop something on them once armed
        if(e.every(70)) {
            // This switch has no default, so a new difficulty constant must be added here or it
            // won't compile.
            List<class_2338> marks=new ArrayList<>(); int count=switch(m.config().difficulty){case EASY->5;case NORMAL->8;case HARD->13;case INSANE->19;};
            for(class_3222 p: m.players()) { class_3218 w=p.method_51469(); for(int i=0;i<count;i++){ class_2338 mark=m.randomNearbyGround(w,p.method_24515(),14); marks.add(mark); w.method_65096(class_2398.field_46763,mark.method_10263()+0.5,mark.method_10264()+0.15,mark.method_10260()+0.5,24,0.35,0.05,0.35,0.02); w.method_8396(null,mark,class_3417.field_26980,class_3419.field_15251,0.25F,0.55F);} }
            // Drops land 34 ticks after the marks appear. For example, marks shown at age 140 arm
            // at 174. Because 34 is under the 70-tick mark interval, each set of marks fires
            // before the next set replaces it.
            e.data.put("marks",marks); e.data.put("armedAt",e.ageTicks+34);
        }
        // armedAt must be stored as an Integer for this cast to succeed.
        if(e.data.containsKey("armedAt") && e.ageTicks >= (Integer)e.data.get("armedAt")) {
            // The marks list holds points from every player, and each player loop drops on all of
            // them in that player's own world. With 2 players at NORMAL that is 16 marks times 2,
            // so 32 drops.
            List<class_2338> marks=(List<class_2338>)e.data.getOrDefault("marks",new ArrayList<class_2338>());
            for(class_3222 p: m.players()) {
                class_3218 w=p.method_51469();
                for(class_2338 mark: marks) {
                    // Rolls of 4 and up spawn a mob, so INSANE's seventh value raises the mob
                    // share from 2 in 6 to 3 in 7. When TNT anomalies are off, a roll of 2 also
                    // falls through to the mob branch.
                    int roll=m.random().method_43048(m.config().isAtLeast(AnomalyConfig.Difficulty.INSANE)?7:6);
                    if(roll==0) class_1540.method_40005(w,mark.method_10086(18),class_2246.field_10535.method_9564());
                    else if(roll==1) class_1540.method_40005(w,mark.method_10086(18),class_2246.field_10445.method_9564());
                    else if(roll==2 && m.config().allow_tnt_anomalies){class_1541 tnt=new class_1541(w,mark.method_10263()+0.5,mark.method_10264()+14,mark.method_10260()+0.5,null); tnt.method_6967(70); w.method_8649(tnt);}
                    else if(roll==3){class_1667 arrow=new class_1667(class_1299.field_6122,w); arrow.method_5808(mark.method_10263()+0.5,mark.method_10264()+15,mark.method_10260()+0.5,0.0F,90.0F); arrow.method_18800(0.0,-1.35,0.0); w.method_8649(arrow);}
                    else { class_1308 mob=spawnMobRaw(m,randomBasicHostile(m),w,mark.method_10086(12)); if(mob!=null) mob.method_6092(new class_1293(class_1294.field_5906,50,0)); }
                }
            }
            // Clearing armedAt stops the drop from repeating every tick, and the empty list keeps
            // old marks out of the next wave.
            e.data.remove("armedAt"); e.data.put("marks",new ArrayList<class_2338>());
        }
    }

}
