package com.evbevex.minuteanomaly.anomaly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class AnomalyEventRegistry {

    private static void growBoneForest(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) {
        for (int i = 0; i < 18; i++) {
            class_2338 base = center.method_10069(manager.random().method_39332(-7, 7), 0, manager.random().method_39332(-7, 7));
            int height = 1 + manager.random().method_43048(4);
            for (int y = 0; y < height; y++) {
                class_2338 p = base.method_10086(y);
                // Blocks outlive the event by 30 ticks. Columns are 1 to 4 tall, and overlapping
                // columns add duplicate marks.
                manager.temporaryBlock(world, p, class_2246.field_10166.method_9564(), active.durationTicks + 30);
                list(active, "marks", class_2338.class).add(p.method_10062());
            }
        }
    }

    private static void twoElementsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, net.minecraft.class_2398.field_11240, net.minecraft.class_3417.field_14993);
        active.data.put("elementPhase", 0);
        active.data.put("elementCenters", new HashMap<>());
        for (var p : manager.players()) {
            ((Map) active.data.get("elementCenters")).put(p.method_5667(), p.method_24515().method_10062());
            p.method_51469().method_8396(null, p.method_24515(), net.minecraft.class_3417.field_15081, net.minecraft.class_3419.field_15248, 0.7f, 0.7f);
        }
    }

    private static void twoElementsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The phase flips every 100 ticks and decides which side of the neutral line is fire
        if (active.every(100)) {
            // The phase alternates 0, 1, 0. It must stay an Integer, or the cast throws.
            active.data.put("elementPhase", (((Integer) active.data.getOrDefault("elementPhase", 0)) + 1) % 2);
        }
        int phase = (int) active.data.getOrDefault("elementPhase", 0);
        for (var p : manager.players()) {
            // Phase 0 makes the side with dx >= 0 fire and phase 1 makes it ice. For example, dx =
            // 3 is fire in phase 0 and ice in phase 1. A player with no stored center is measured
            // from their own block, so dx = 0 and they start on the neutral line.
            var world = p.method_51469(); class_2338 c = ((Map<java.util.UUID, class_2338>) active.data.get("elementCenters")).getOrDefault(p.method_5667(), p.method_24515()); int dx = p.method_31477() - c.method_10263(); boolean fireSide = ((dx >= 0) == (phase == 0));
            // The neutral band is three blocks wide (dx of -1, 0 or 1). The continue skips the
            // damage, the slowing effect and the block swap below.
            if (Math.abs(dx) <= 1) { manager.showActionbarThrottled(p, class_2561.method_43470("NEUTRAL LINE").method_27692(class_124.field_1060), active, 20); world.method_65096(net.minecraft.class_2398.field_11207, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 8, 1.0, 0.05, 1.0, 0.01); continue; }
            // Damage only lands while health is above 4, so this side on its own cannot kill a
            // player.
            if (fireSide) { world.method_65096(net.minecraft.class_2398.field_11240, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 15, 1.5, 0.1, 1.5, 0.02); if (active.every(40) && p.method_6032() > 4f) dealDamage(p, p.method_48923().method_48794(), 1f); manager.showActionbarThrottled(p, class_2561.method_43470("FIRE: find the neutral line").method_27692(class_124.field_1065), active, 20); }
            else { world.method_65096(net.minecraft.class_2398.field_28013, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 15, 1.5, 0.1, 1.5, 0.02); p.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 35, 0, true, false, false)); manager.showActionbarThrottled(p, class_2561.method_43470("ICE: do not slide into the danger zone").method_27692(class_124.field_1075), active, 20); }
            // Every 25 ticks the block underfoot is swapped for 60 ticks, but only where the
            // manager allows a temporary replacement.
            if (active.every(25)) { class_2338 below = p.method_24515().method_10074(); if (manager.canReplaceTemporary(world, below)) manager.temporaryBlock(world, below, fireSide ? class_2246.field_10092.method_9564() : class_2246.field_10384.method_9564(), 60); }
        }
    }

    private static void twoElementsEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    /**
     * Unwraps the holder and uses the other overload.
     */
    private static void sceneBase(AnomalyManager manager, AnomalyEvent.ActiveEvent active, net.minecraft.class_2394 particle, net.minecraft.class_6880<net.minecraft.class_3414> sound) { sceneBase(manager, active, particle, sound.comp_349()); }
    /**
     * putIfAbsent keeps lists that are already tracked, so calling this again does not lose mobs
     * or marks.
     */
    private static void sceneBase(AnomalyManager manager, AnomalyEvent.ActiveEvent active, net.minecraft.class_2394 particle, net.minecraft.class_3414 sound) { active.data.putIfAbsent("mobs", new ArrayList<>()); active.data.putIfAbsent("temp", new ArrayList<>()); active.data.putIfAbsent("marks", new ArrayList<>()); for (var p : manager.players()) { var world = p.method_51469(); world.method_65096(particle, p.method_23317(), p.method_23318()+1.0, p.method_23321(), 70, 3.0, 1.0, 3.0, 0.08); world.method_8396(null, p.method_24515(), sound, net.minecraft.class_3419.field_15251, 0.75f, 0.75f + manager.random().method_43057()*0.25f);} }

    private static void cleanupActiveEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (var e : entities(active, "mobs")) if (e != null && e.method_5805()) e.method_31472();
        for (var e : entities(active, "temp")) if (e != null && e.method_5805()) e.method_31472();
        // The effects are cleared from every player, whether or not this event gave them. Jump is
        // unblocked only for the gravity lock event.
        for (var p : manager.players()) { if (active.event().id().equals("gravity_lock_anomaly")) manager.unblockJump(p); p.method_6016(net.minecraft.class_1294.field_5912); p.method_6016(net.minecraft.class_1294.field_5916); p.method_6016(net.minecraft.class_1294.field_5919); }
        // This wipes every key, including the lists read above, so it has to run after the entity
        // loops. Nothing can read event data after it.
        active.data.clear();
    }

    /**
     * A missing or non-list value is replaced with a new list stored under the key. The class
     * argument only fixes T, and the cast is unchecked.
     */
    private static <T> List<T> list(AnomalyEvent.ActiveEvent active, String key, Class<T> ignored) { Object value = active.data.get(key); if (value instanceof List<?> l) return (List<T>) l; List<T> l = new ArrayList<>(); active.data.put(key, l); return l; }
    /**
     * The pull is 0.05 per tick toward the center, inside a box grown by 14. It runs once per
     * player, so entities shared by several players' worlds are pushed once for each. Every 80
     * ticks they get a small random hop.
     */
    private static void pullToCenter(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_2338 center) { for (var p : manager.players()) { var box = new net.minecraft.class_238(center).method_1014(14); for (var entity : p.method_51469().method_8333(null, box, e -> e.method_5805())) { var dir = net.minecraft.class_243.method_24953(center).method_1020(entity.method_73189()).method_1029().method_1021(0.05); entity.method_5762(dir.field_1352, dir.field_1351, dir.field_1350); } if (active.every(80)) for (var entity : p.method_51469().method_8333(null, box, e -> e.method_5805())) entity.method_5762(manager.random().method_39332(-2,2)*0.08, 0.18, manager.random().method_39332(-2,2)*0.08); } }
    /**
     * The mark particles always show, and lightning follows only 65% of the time.
     */
    private static void strikeMarkedLightning(AnomalyManager manager, class_3218 world, class_2338 center) { class_2338 mark = manager.randomNearbyGround(world, center, 8); world.method_65096(net.minecraft.class_2398.field_29644, mark.method_10263()+0.5, mark.method_10264()+0.2, mark.method_10260()+0.5, 40, 0.5, 0.1, 0.5, 0.05); if (manager.random().method_43057() < 0.65f) { var lightning = (net.minecraft.class_1538) net.minecraft.class_1299.field_6112.method_5883(world, net.minecraft.class_3730.field_16461); if (lightning != null) { lightning.method_29495(net.minecraft.class_243.method_24953(mark)); lightning.method_29498(false); world.method_8649(lightning); } } }
    /**
     * The stored "impact" wins over the fallback. Each of the 8 drops has an 8% chance of the
     * first item.
     */
    private static void fallingStarImpact(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 fallback) { class_2338 pos = (class_2338) active.data.getOrDefault("impact", fallback); world.method_65096(net.minecraft.class_2398.field_11240, pos.method_10263()+0.5, pos.method_10264()+1, pos.method_10260()+0.5, 120, 3, 2, 3, 0.12); manager.smallBlast(world, pos, 0.7f); for (int i=0;i<8;i++) world.method_8649(new net.minecraft.class_1542(world, pos.method_10263()+0.5, pos.method_10264()+1, pos.method_10260()+0.5, new class_1799(manager.random().method_43057() < 0.08f ? class_1802.field_8477 : net.minecraft.class_1802.field_33400, 1))); }
    private static List<class_1297> entitiesList(AnomalyEvent.ActiveEvent active) { Object o=active.data.get("mobs"); if(o instanceof List<?> l) return (List<class_1297>) l; List<class_1297> l=new ArrayList<>(); active.data.put("mobs", l); return l; }
    /**
     * Every 20 ticks, mobs repath to the nearest player within 48 at speed 1.15.
     */
    private static void trackTargetsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { if(!active.every(20)) return; for (var e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805() && m.method_73183() instanceof class_3218 world) manager.nearestPlayer(world, m.method_23317(), m.method_23318(), m.method_23321(), 48.0).ifPresent(p -> { m.method_5980(p); class_11 path = m.method_5942().method_6349(p, 0); if (path != null) m.method_5942().method_6334(path, 1.15); }); }
    /**
     * Drops a copy of the stack, kept for at least 60 ticks and tracked under "temp" so cleanup
     * removes it.
     */
    private static void addTempItemMarker(AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 pos, class_1799 stack, int ticks) { net.minecraft.class_1542 item = new net.minecraft.class_1542(world, pos.method_10263()+0.5, pos.method_10264()+0.6, pos.method_10260()+0.5, stack.method_7972()); item.method_5875(true); item.method_5834(true); item.method_5684(true); item.method_6982(Math.max(60, ticks)); world.method_8649(item); list(active, "temp", class_1297.class).add(item); }
    /**
     * Positions too close to the center are skipped, so fewer than 14 may be placed. They sit one
     * level below the center and last 60 ticks past the event.
     */
    private static void createNetherCracks(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) { for(int i=0;i<14;i++){ class_2338 p=center.method_10069(manager.random().method_39332(-8,8), -1, manager.random().method_39332(-8,8)); if(p.method_10262(center)<4) continue; net.minecraft.class_2680 state=switch(manager.random().method_43048(4)){case 0->class_2246.field_10092.method_9564(); case 1->class_2246.field_10515.method_9564(); case 2->class_2246.field_23869.method_9564(); default->class_2246.field_22091.method_9564();}; manager.temporaryBlock(world,p,state,active.durationTicks+60); list(active,"cracks",class_2338.class).add(p.method_10062()); world.method_65096(net.minecraft.class_2398.field_11240,p.method_10263()+0.5,p.method_10264()+1,p.method_10260()+0.5,8,0.2,0.2,0.2,0.03);} }
    /**
     * Only records positions and shows particles. No blocks are changed here.
     */
    private static void seedStoneCracks(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) { for(int i=0;i<10;i++){ class_2338 p=center.method_10069(manager.random().method_39332(-7,7), -1, manager.random().method_39332(-7,7)); if(p.method_10262(center)<3) continue; list(active,"stoneCracks",class_2338.class).add(p.method_10062()); world.method_65096(new net.minecraft.class_2388(net.minecraft.class_2398.field_11206,class_2246.field_10340.method_9564()),p.method_10263()+0.5,p.method_10264()+1,p.method_10260()+0.5,12,0.2,0.4,0.2,0.03);} }
    /**
     * Checks the 5x5 area, 25 columns including the player's own, with two air blocks stacked in
     * each. It needs at least 15 to pass.
     */
    private static boolean openSpaceAround(class_3222 p) { var pos=p.method_24515(); var world=p.method_51469(); int air=0; for(int x=-2;x<=2;x++) for(int z=-2;z<=2;z++) if(world.method_8320(pos.method_10069(x,0,z)).method_26215()&&world.method_8320(pos.method_10069(x,1,z)).method_26215()) air++; return air>14; }
    /**
     * Pays out once, as soon as any tracked mob is removed or dead. The flag blocks repeats, and
     * an empty list never pays.
     */
    private static void rewardIfTrackedDead(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { if(Boolean.TRUE.equals(active.data.get("rewarded"))) return; for(var e:entities(active,"mobs")) if(e.method_31481()||!e.method_5805()) { manager.randomPlayer().ifPresent(p->{ p.method_31548().method_7398(new class_1799(class_1802.field_8054,3)); p.method_31548().method_7398(new class_1799(class_1802.field_8620,2)); }); active.data.put("rewarded",true); return; } }
    /**
     * Each player rolls separately at 50%.
     */
    private static void rewardDeadBosses(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { for(var p:manager.players()) if(manager.random().method_43057()<0.5f) p.method_31548().method_7398(new class_1799(class_1802.field_8634,1)); }
    private static void removeTrackedMobs(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { for(var e:entities(active,"mobs")) if(e!=null&&e.method_5805()) e.method_31472(); }

    private static net.minecraft.class_1299<? extends class_1308> randomBasicHostile(AnomalyManager manager) {
        var base = new net.minecraft.class_1299[]{net.minecraft.class_1299.field_6051, net.minecraft.class_1299.field_6137, net.minecraft.class_1299.field_6079, net.minecraft.class_1299.field_6071, net.minecraft.class_1299.field_6123};
        var nether = new net.minecraft.class_1299[]{net.minecraft.class_1299.field_6046, net.minecraft.class_1299.field_6105, net.minecraft.class_1299.field_6091, net.minecraft.class_1299.field_6117, net.minecraft.class_1299.field_6099};
        // This depends on GameStage order. From NETHER onward, 35% of picks come from the second
        // pool.
        if (manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && manager.random().method_43057() < 0.35f) return nether[manager.random().method_43048(nether.length)];
        return base[manager.random().method_43048(base.length)];
    }
    /**
     * A Fisher-Yates shuffle over copies of slots 0 to 8, written back and then synced.
     */
    private static void shuffleAllHotbars(AnomalyManager manager) { for (var p : manager.players()) { var list = new ArrayList<class_1799>(); for (int i=0;i<9;i++) list.add(p.method_31548().method_5438(i).method_7972()); for (int i=list.size()-1;i>0;i--){int j=manager.random().method_43048(i+1); var t=list.get(i); list.set(i,list.get(j)); list.set(j,t);} for (int i=0;i<9;i++) p.method_31548().method_5447(i,list.get(i)); p.field_7512.method_7623(); } }
    /**
     * Max health is set only if the attribute exists, then the mob is healed to its max. Both
     * effects last 1200 ticks.
     */
    private static void buffBoss(net.minecraft.class_1308 mob, String name, double hp, int strength) { mob.method_5665(class_2561.method_43470(name)); mob.method_5880(true); if(mob.method_5996(net.minecraft.class_5134.field_23716)!=null)mob.method_5996(net.minecraft.class_5134.field_23716).method_6192(hp); mob.method_6033(mob.method_6063()); mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5912,1200,0)); mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5910,1200,strength)); }
    /**
     * Returns null for a null position or a failed creation, so callers must check.
     */
    private static <T extends class_1308> T spawnMob(AnomalyManager manager, net.minecraft.class_1299<T> type, class_3218 world, class_2338 pos) { if(pos==null)return null; T e = type.method_5883(world, net.minecraft.class_3730.field_16467); if(e==null)return null; e.method_5808(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5,manager.random().method_43057()*360f,0); world.method_8649(e); return e; }

        /**
         * Same as spawnMob, for types only known as a wildcard.
         */
        private static class_1308 spawnMobRaw(AnomalyManager manager, net.minecraft.class_1299<? extends class_1308> type, class_3218 world, class_2338 pos) { if(pos==null)return null; class_1308 e=type.method_5883(world, net.minecraft.class_3730.field_16467); if(e==null)return null; e.method_5808(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5,manager.random().method_43057()*360f,0); world.method_8649(e); return e; }

    /**
     * The result is an immutable empty list when the key is missing, so add through list() or
     * entitiesList() instead.
     */
    private static List<class_1297> entities(AnomalyEvent.ActiveEvent active, String key) { Object o=active.data.get(key); return o instanceof List<?> l ? (List<class_1297>) l : List.of(); }
    /**
     * Falls back to "marks" when "positions" is not a list.
     */
    private static List<class_2338> positions(AnomalyEvent.ActiveEvent active) { Object o=active.data.get("positions"); return o instanceof List<?> l ? (List<class_2338>) l : active.data.get("marks") instanceof List<?> m ? (List<class_2338>) m : List.of(); }
    /**
     * Fills slots from 0 and skips empty stacks. Stacks past the container size are dropped, and
     * nothing happens if the block entity is of another type.
     */
    private static void fillChest(class_3218 world, class_2338 pos, List<class_1799> stacks) { if(world.method_8321(pos) instanceof net.minecraft.class_2595 chest){int i=0; for(var s:stacks) if(!s.method_7960() && i<chest.method_5439()) chest.method_5447(i++,s);} }
    /**
     * Gives the perimeter cells only: 8r for r > 0 (r = 2 gives 16) and just the center for r = 0.
     */
    private static List<class_2338> ring(class_2338 c, int r){List<class_2338> out=new ArrayList<>(); for(int x=-r;x<=r;x++)for(int z=-r;z<=r;z++) if(Math.abs(x)==r||Math.abs(z)==r) out.add(c.method_10069(x,0,z)); return out;}
    /**
     * Same perimeter as ring(), one level lower.
     */
    private static List<class_2338> squareRing(class_2338 c,int r){List<class_2338> out=new ArrayList<>(); for(int x=-r;x<=r;x++)for(int z=-r;z<=r;z++) if(Math.abs(x)==r||Math.abs(z)==r) out.add(c.method_10069(x,-1,z)); return out;}
    /**
     * The spawned entity stays in the world even if the reflective call fails.
     */
    private static void chargeCreeperByReflection(class_3218 world, net.minecraft.class_1548 creeper) {
        try {
            var e = net.minecraft.class_1299.field_6112.method_5883(world, net.minecraft.class_3730.field_16467);
            if (e != null) {
                e.method_5808(creeper.method_23317(), creeper.method_23318(), creeper.method_23321(), 0, 0);
                world.method_8649(e);
                // Looked up by name; any failure leaves the creeper uncharged
                java.lang.reflect.Method m = net.minecraft.class_1548.class.getMethod("onStruckByLightning", net.minecraft.class_3218.class, e.getClass());
                m.invoke(creeper, world, e);
            }
        } catch (Exception ignored) {}
    }
}
