package com.evbevex.minuteanomaly.anomaly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Start, tick and end handlers for anomaly events, which apply effects, particles, sounds and blocks to players.
 */
public final class AnomalyEventRegistry {


    private static void blackStarDisasterEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p: c.players()) {
            // The outer loop runs once per player, so each center is handled once per player. With
            // two players, velocities near it are scaled by 0.25 twice (to 0.0625), and the 45%
            // fragment drop is rolled twice. Drops appear 7 blocks below the center, at the middle
            // of the block.
            class_3218 w=p.method_51469(); for(class_2338 center:positions(a)) { class_238 box=new class_238(center).method_1014(24.0); for(class_1297 e:w.method_8333(null,box,class_1297::method_5805)) e.method_18799(e.method_18798().method_1021(0.25)); if(c.random().method_43057()<0.45f) { class_1542 drop=new class_1542(w, center.method_10263()+0.5, center.method_10264()-7, center.method_10260()+0.5, new class_1799(class_1802.field_38746, 1)); drop.method_5665(class_2561.method_43470("Compressed Fragment")); drop.method_5880(true); w.method_8649(drop);} }
        }
        AnomalyEventRegistry.cleanupActiveEnd(c,a);
    }
    private static void worldUndoStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_23190, class_3417.field_43154); a.data.put("snapshots",new HashMap<UUID, class_2338>());
    }
    private static void worldUndoTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        Map<UUID, class_2338> m=(Map<UUID, class_2338>)a.data.get("snapshots");
        // Positions are saved every 60 ticks and restored every 100 ticks. When both fall on one
        // tick, the save comes first, so the rewind goes to the position just recorded. Players
        // with no save yet are not moved.
        for(class_3222 p: c.players()) { if(a.every(60)) m.put(p.method_5667(),p.method_24515()); if(a.every(100)&&m.containsKey(p.method_5667())) { class_2338 b=m.get(p.method_5667()); p.method_51469().method_65096(class_2398.field_23190,p.method_23317(),p.method_23318()+1,p.method_23321(),50,1,1,1,0.1); p.method_5859(b.method_10263()+0.5,b.method_10264(),b.method_10260()+0.5);} c.showActionbarThrottled(p,class_2561.method_43470("THE WORLD PRESSED CTRL+Z").method_27692(class_124.field_1062),a,20);}
    }
    private static void worldUndoEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void personalStormStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11204, class_3417.field_14865);
        // The weather runs 60 ticks past the event. It is set once per player, so a shared world
        // gets it repeatedly.
        for(class_3222 p: c.players()) { class_3218 w=p.method_51469(); w.method_27910(0,a.durationTicks+60,true,true);}
    }
    private static void personalStormTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if(a.every(45)) for(class_3222 p: c.players()) AnomalyEventRegistry.strikeMarkedLightning(c,p.method_51469(),p.method_24515());
    }
    private static void personalStormEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void betrayerSafeZoneStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11211, class_3417.field_14703); a.data.put("betray",false);
    }
    private static void betrayerSafeZoneTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The zone is safe for the first 120 ticks and hostile after that.
        boolean bad=a.ageTicks>120;
        // While hostile, players are lifted by 0.15 every 30 ticks.
        for(class_3222 p: c.players()) { p.method_51469().method_65096(bad? class_2398.field_11209: class_2398.field_11211,p.method_23317(),p.method_23318()+0.1,p.method_23321(),30,4,0.05,4,0.01); if(bad) { p.method_6092(new class_1293(class_1294.field_5909,30,1)); if(a.every(30)) p.method_5762(0,0.15,0);} else p.method_6092(new class_1293(class_1294.field_5907,30,0)); c.showActionbarThrottled(p,class_2561.method_43470(bad?"THE ZONE BETRAYED YOU":"THE ZONE IS SAFE FOR NOW").method_27692(bad?class_124.field_1061:class_124.field_1060),a,20);}
    }
    private static void betrayerSafeZoneEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void mirrorDebtStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11215, class_3417.field_43154); for(class_3222 p:c.players()) AnomalyEventRegistry.spawnShadow(c,a,p,"Mirror Debt"); a.data.put("trail",new ArrayList<class_2338>());
    }
    private static void mirrorDebtTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // A position is added every 10 ticks per player, and the trail is never trimmed here.
        if(a.every(10)) for(class_3222 p:c.players()) AnomalyEventRegistry.list(a,"trail",class_2338.class).add(p.method_24515());
        AnomalyEventRegistry.trackTargetsTick(c,a);
        if(a.every(60)) for(class_3222 p:c.players()) c.showActionbarThrottled(p,class_2561.method_43470("the copy repeats your route").method_27692(class_124.field_1076),a,20);
    }
    private static void mirrorDebtEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void boneForestStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_23956, class_3417.field_21875); a.data.put("boneCracks",new HashMap<class_2338, Integer>()); a.data.put("boneSpikes",new ArrayList<class_2338>()); for(class_3222 p:c.players()) { AnomalyEventRegistry.growBoneForest(c,a,p.method_51469(),p.method_24515()); p.method_51469().method_8396(null,p.method_24515(),class_3417.field_15200,class_3419.field_15251,0.75f,0.55f);}
    }
    private static void boneForestTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Every 22 ticks each player gets 5 candidate cracks within 7 blocks on x and z, one level
        // down. Candidates below the distance threshold of 3 are skipped. A crack erupts 20 ticks
        // after it is marked. Marking the same position again overwrites and delays its timer.
        Map<class_2338, Integer> cracks=(Map<class_2338, Integer>)a.data.computeIfAbsent("boneCracks",k-> new HashMap<class_2338, Integer>()); if(a.every(22)) for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); for(int i=0;i<5;i++) { class_2338 b=p.method_24515().method_10069(c.random().method_39332(-7,7),-1,c.random().method_39332(-7,7)).method_10062(); if(!(b.method_10262(p.method_24515())<3)&&w.method_8320(b).method_26212(w,b)) { cracks.put(b,a.ageTicks+20); w.method_65096(class_2398.field_23956,b.method_10263()+0.5,b.method_10264()+1.05,b.method_10260()+0.5,12,0.25,0.04,0.25,0.02);} }}
        // The iterator's remove drops an erupted crack without breaking the loop. continue skips
        // only the pass for the player standing on the spike spot; other players' passes still
        // place it. Each pass adds another boneSpikes entry, so duplicates are possible. Players
        // take 2 damage, other entities 3.
        Iterator<Map.Entry<class_2338, Integer>> it= cracks.entrySet().iterator(); while(it.hasNext()) { Map.Entry<class_2338, Integer> en=it.next(); class_2338 base=en.getKey(); for(class_3222 p:c.players()) p.method_51469().method_65096(class_2398.field_23956,base.method_10263()+0.5,base.method_10264()+1.1,base.method_10260()+0.5,2,0.15,0.05,0.15,0.01); if(a.ageTicks>=en.getValue()) { for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); class_2338 s=base.method_10084(); if(p.method_24515().equals(s)) continue; c.temporaryBlock(w,s, c.random().method_43056()? net.minecraft.class_2246.field_10166.method_9564(): net.minecraft.class_2246.field_27114.method_9564(),a.durationTicks+60); if(c.random().method_43057()<0.35f) c.temporaryBlock(w,s.method_10084(), net.minecraft.class_2246.field_10166.method_9564(),a.durationTicks+60); AnomalyEventRegistry.list(a,"boneSpikes",class_2338.class).add(s.method_10062()); w.method_8396(null,s,class_3417.field_21875,class_3419.field_15245,0.65f,0.7f); for(class_1297 e: w.method_8333(null,new class_238(s).method_1014(1.1),class_1297::method_5805)) { AnomalyEventRegistry.dealDamage(e,w.method_48963().method_48826(),e instanceof class_1657?2:3); e.method_5762(0,0.22,0);} } it.remove();}}
        for(class_3222 p:c.players()) c.showActionbarThrottled(p,class_2561.method_43470("THE GROUND GROWS BONES \u2014 FIND PASSAGES").method_27692(class_124.field_1068),a,20);
    }
    /**
     * data is cleared only after cleanup, so cleanup still sees the stored lists.
     */
    private static void boneForestEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a); a.data.clear();}


    private static void hunterThreadsStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The eight thread positions are random within 6 blocks and one level up, so repeats are
        // possible and each is listed again.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11205, class_3417.field_14859); a.data.put("threads",new ArrayList<class_2338>()); for(class_3222 p:c.players()) for(int i=0;i<8;i++) { class_2338 b=p.method_24515().method_10069(c.random().method_39332(-6,6),1,c.random().method_39332(-6,6)); c.temporaryBlock(p.method_51469(),b,class_2246.field_10091.method_9564(),a.durationTicks+20); AnomalyEventRegistry.list(a,"threads",class_2338.class).add(b);}
    }
    /**
     * Every thread is checked against every player each tick. Standing within 1.4 of a thread's
     * block center deals 2 damage per tick.
     */
    private static void hunterThreadsTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) for(class_2338 b: AnomalyEventRegistry.list(a,"threads",class_2338.class)) if(class_243.method_24953(b).method_1022(p.method_73189())<1.4&&!p.method_5715()) { AnomalyEventRegistry.dealDamage(p,p.method_48923().method_48831(),2); p.method_51469().method_65096(class_2398.field_11209,p.method_23317(),p.method_23318()+1,p.method_23321(),8,0.2,0.2,0.2,0.01);}}
    private static void hunterThreadsEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void zeroAirStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11247, class_3417.field_14726); a.data.put("airPocket",0);
    }
    private static void zeroAirTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The air cycle is 180 ticks: ticks 0 to 59 are a pocket, 60 to 179 have no air, then it
        // repeats. Without air, a player takes 1 damage every 30 ticks.
        for(class_3222 p:c.players()) { boolean pocket=((a.ageTicks/60)%3)==0; p.method_51469().method_65096(pocket? class_2398.field_11247: class_2398.field_11233,p.method_23317()+(pocket?0:2),p.method_23318()+1,p.method_23321(),30,1,1,1,0.04); if(!pocket) { p.method_6092(new class_1293(class_1294.field_5911,40,0)); if(a.every(30)) AnomalyEventRegistry.dealDamage(p,p.method_48923().method_48824(),1);} c.showActionbarThrottled(p,class_2561.method_43470(pocket?"AIR POCKET NEARBY":"AIR IS GONE").method_27692(pocket?class_124.field_1075:class_124.field_1063),a,20);}
    }
    private static void zeroAirEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void reverseFall2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The phase starts even, and the first flip comes at tick 50.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11204, class_3417.field_14869); a.data.put("phase",0); a.data.put("flipAt",50); for(class_3222 p:c.players()) p.method_6092(new class_1293(class_1294.field_5906,80,0,true,false,false));
    }
    private static void reverseFall2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The defaults match what start stores, so the tick still works if the data was never
        // seeded.
        int phase=(Integer)a.data.getOrDefault("phase",0); int flipAt=(Integer)a.data.getOrDefault("flipAt",50);
        // the gravity flip happens once per tick for all players
        boolean flip=a.ageTicks>=flipAt; if(flip) { phase++; a.data.put("phase",phase); a.data.put("flipAt",a.ageTicks+55+c.random().method_39332(0,30)); }
        // left is taken from flipAt as read before this tick's update, so on a flip tick it is 0
        // and no countdown shows. The seconds round up: left 30 gives 2s, left 1 gives 1s. In odd
        // phases, vertical speed rises by 0.075 per tick up to 0.45. In even phases the effect is
        // reapplied only while falling faster than -0.15.
        for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); int left=Math.max(0,flipAt-a.ageTicks); if(left<=30&&left>0) { w.method_65096(class_2398.field_11207,p.method_23317(),p.method_23318()+0.2,p.method_23321(),10,0.8,0.2,0.8,0.02); c.showActionbarThrottled(p,class_2561.method_43470("gravity shift in "+((left+19)/20)+"s").method_27692(class_124.field_1075),a,20);} if(flip) { w.method_8396(null,p.method_24515(),class_3417.field_14891,class_3419.field_15248,0.7f,phase%2==0?0.6f:1.4f);} class_243 v=p.method_18798(); if(!p.method_5799()&&!p.method_6101()&&!p.method_6128()) { if((phase%2)==1) p.method_18800(v.field_1352,Math.min(0.45,v.field_1351+0.075),v.field_1350); else if(v.field_1351<-0.15) p.method_6092(new class_1293(class_1294.field_5906,35,0,true,false,false)); p.field_64356=true;}}
    }
    /**
     * Vertical speed is capped at 0.05 so upward motion from an odd phase stops at the end.
     */
    private static void reverseFall2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) { p.method_6092(new class_1293(class_1294.field_5906,80,0,true,false,false)); class_243 v=p.method_18798(); p.method_18800(v.field_1352,Math.min(v.field_1351,0.05),v.field_1350); p.field_64356=true;} AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void containmentCage2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The ring is 4 blocks out and 3 rows high. The center column and the block above it are
        // skipped so the player is not walled in. The walls last 40 ticks past the event.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11205, class_3417.field_15131); a.data.put("weak",new ArrayList<class_2338>()); a.data.put("centers",new HashMap<UUID, class_2338>()); for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); class_2338 center=p.method_24515().method_10062(); ((Map<UUID, class_2338>)a.data.get("centers")).put(p.method_5667(),center); for(class_2338 r: AnomalyEventRegistry.ring(center,4)) for(int y=0;y<=2;y++) { class_2338 wall=new class_2338(r.method_10263(),center.method_10264()+y,r.method_10260()); if(!wall.equals(center)&&!wall.equals(center.method_10084())) c.temporaryBlock(w,wall, net.minecraft.class_2246.field_10576.method_9564(),a.durationTicks+40);} AnomalyEventRegistry.rotateCageWeakPoints(c,a,p,center); c.showActionbarThrottled(p,class_2561.method_43470("CONTAINMENT CLOSING: find the cracked panel").method_27692(class_124.field_1080),a,20);}
    }
    private static void containmentCage2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Weak points are re-rolled every 85 ticks, but each panel is placed for 100 ticks. Old
        // panels stay visible for 15 ticks after they stop counting. Players with no stored center
        // fall back to their current position.
        if(a.every(85)) { AnomalyEventRegistry.list(a,"weak",class_2338.class).clear(); Map<UUID, class_2338> centers=(Map<UUID, class_2338>)a.data.get("centers"); for(class_3222 p:c.players()) AnomalyEventRegistry.rotateCageWeakPoints(c,a,p,centers.getOrDefault(p.method_5667(),p.method_24515()));}
        // A player counts as escaped when standing more than 4 blocks from the stored center on x
        // or z. They also count as escaped when any weak point's block passes the state check. The
        // weak list is shared, so one broken panel frees everyone. requestEnd can run once per
        // escaped player in the same tick.
        for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); boolean escaped=true; Map<UUID, class_2338> centers=(Map<UUID, class_2338>)a.data.get("centers"); class_2338 center=centers.getOrDefault(p.method_5667(),p.method_24515()); if(Math.abs(p.method_31477()-center.method_10263())<=4&&Math.abs(p.method_31479()-center.method_10260())<=4) escaped=false; for(class_2338 wp: AnomalyEventRegistry.list(a,"weak",class_2338.class)) { w.method_65096(class_2398.field_11205,wp.method_10263()+0.5,wp.method_10264()+0.5,wp.method_10260()+0.5,3,0.2,0.25,0.2,0.01); if(w.method_8320(wp).method_26215()) escaped=true;} if(escaped) { p.method_6092(new class_1293(class_1294.field_5904,60,0)); c.requestEnd(a);} else c.showActionbarThrottled(p,class_2561.method_43470("break the cracked panel").method_27692(class_124.field_1080),a,20);}
    }
    private static void rotateCageWeakPoints(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p, class_2338 center) {
        // Each weak point sits on the ring wall at exactly 4 on one axis and -3 to 3 on the other,
        // never a corner. Its height is 0 or 1, inside the three wall rows.
        class_3218 w=p.method_51469(); for(int i=0;i<3;i++) { boolean zSide=c.random().method_43056(); int side=c.random().method_43056()?-4:4; int off=c.random().method_39332(-3,3); class_2338 wp=zSide? center.method_10069(off,c.random().method_39332(0,1),side): center.method_10069(side,c.random().method_39332(0,1),off); AnomalyEventRegistry.list(a,"weak",class_2338.class).add(wp.method_10062()); c.temporaryBlock(w,wp, net.minecraft.class_2246.field_29222.method_9564(),100); w.method_65096(class_2398.field_29644,wp.method_10263()+0.5,wp.method_10264()+0.6,wp.method_10260()+0.5,30,0.25,0.3,0.25,0.02);}
    }
    private static void containmentCage2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void shulkerGlitch2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11214, class_3417.field_14690); a.data.put("phase",0);
    }
    private static void shulkerGlitch2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Odd 55-tick windows apply the effects, for example ticks 55 to 109 and 165 to 219.
        // Markers spawn every 45 ticks and last 90, so up to two overlap per player.
        int phase=a.ageTicks/55; for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); w.method_65096(class_2398.field_11214,p.method_23317(),p.method_23318()+1.1,p.method_23321(),14,2.5,0.7,2.5,0.02); if(a.every(45)) { class_2338 marker=p.method_24515().method_10069(c.random().method_39332(-5,5),c.random().method_39332(1,3),c.random().method_39332(-5,5)); AnomalyEventRegistry.addTempItemMarker(a,w,marker,new class_1799(class_1802.field_8296),90);} if((phase%2)==1) { p.method_6092(new class_1293(class_1294.field_5902,28,0,true,false,false)); p.method_6092(new class_1293(class_1294.field_5906,120,0,true,false,false)); c.showActionbarThrottled(p,class_2561.method_43470("take cover from the shulker glitch").method_27692(class_124.field_1076),a,20);}}
    }
    private static void shulkerGlitch2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) { p.method_6016(class_1294.field_5902); p.method_6092(new class_1293(class_1294.field_5906,100,0,true,false,false)); } AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void enderSwap2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11214, class_3417.field_14879); a.data.put("nextSwap",55);
    }

}
