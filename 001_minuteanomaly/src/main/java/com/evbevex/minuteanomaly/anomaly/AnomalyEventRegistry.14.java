package com.evbevex.minuteanomaly.anomaly;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

public final class AnomalyEventRegistry {
    private static void crystalDistortion2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The crystal work sits inside the player loop, so with two players online every crystal
        // spawns particles twice and nearby projectiles are pushed twice per tick.
        for (class_3222 p : c.players()) {
            for (class_2338 b : list(a, "crystals", class_2338.class)) {
                p.method_51469().method_65096(class_2398.field_11207, b.method_10263()+.5, b.method_10264()+1, b.method_10260()+.5, 10, .3, .8, .3, .03);
                // arrows passing near a crystal get pushed sideways
                for (class_1297 e : p.method_51469().method_8333(null, new class_238(b).method_1014(5.0D), ent -> ent.method_5864() == class_1299.field_6122 || ent.method_5864() == class_1299.field_6135)) {
                    e.method_5762(c.random().method_39332(-1,1)*.08D, 0.0D, c.random().method_39332(-1,1)*.08D);
                }
            }
        }
    }

    private static void crystalDistortion2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void brokenPhysics2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11204, class_3417.field_14891);
        a.data.put("physicsPhase", 0);
        a.data.put("vectorX", 1.0D);
        a.data.put("vectorZ", 0.0D);
        a.data.put("tempPhysics", new ArrayList<>());
    }

    private static void brokenPhysics2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // every 3 seconds: next phase and a new random push direction
        if (a.every(60)) {
            // The phase cycles 0, 1, 2, 3 and then wraps back to 0. Phase 3 falls to the default
            // label in the switch below.
            int phase = ((Integer) a.data.getOrDefault("physicsPhase", 0) + 1) % 4;
            a.data.put("physicsPhase", phase);
            // (cos, sin) of one angle is a unit vector, so push strength comes only from the
            // multipliers below. For example, an angle of π/2 gives (0, 1), a push along +z only.
            double angle = c.random().method_43058() * Math.PI * 2.0D;
            a.data.put("vectorX", Math.cos(angle));
            a.data.put("vectorZ", Math.sin(angle));
        }
        // These values are read after the possible update, so a tick that changes phase already
        // uses the new phase and vector. The casts rely on Start having stored an Integer and
        // Doubles.
        int phase = (Integer) a.data.getOrDefault("physicsPhase", 0);
        double vx = (Double) a.data.getOrDefault("vectorX", 1.0D);
        double vz = (Double) a.data.getOrDefault("vectorZ", 0.0D);
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            if (a.every(10)) world.method_65096(class_2398.field_11207, p.method_23317()+vx*2.0D, p.method_23318()+1.1D, p.method_23321()+vz*2.0D, 14, .45, .1, .45, .02);
            class_238 area = p.method_5829().method_1014(16.0D);
            for (class_1297 e : world.method_8333(p, area, class_1297::method_5805)) {
                if (e instanceof class_1542) {
                    // The flag is true only in phases 0 and 2. Every entity touched is recorded
                    // once, so brokenPhysics2End can reset the flag to false.
                    e.method_5875(phase == 0 || phase == 2);
                    List<class_1297> physics = list(a, "physicsNoGravity", class_1297.class);
                    if (!physics.contains(e)) physics.add(e);
                    e.method_5762(vx*.015D, .025D, vz*.015D);
                    continue;
                }
                // Items were handled above. Apart from the two projectile types, only class_1308
                // entities are pushed, and other entities are left alone.
                if (e.method_5864() != class_1299.field_6122 && e.method_5864() != class_1299.field_6135) {
                    if (e instanceof class_1308) e.method_5762(vx*.035D, phase==2 ? .08D : .015D, vz*.035D);
                    continue;
                }
                // Projectiles get the strongest sideways push: 0.08, against 0.035 for class_1308
                // and 0.015 for items.
                e.method_5762(vx*.08D, phase==2 ? .07D : 0.0D, vz*.08D);
            }
            if (a.every(35)) {
                // The candidate spot is two blocks above the player, offset by -5..5 on x and z.
                // Nothing spawns unless the state there passes method_26215.
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-5,5), 2, c.random().method_39332(-5,5));
                if (world.method_8320(pos).method_26215()) {
                    class_1540 falling = class_1540.method_40005(world, pos, c.random().method_43056() ? class_2246.field_10255.method_9564() : class_2246.field_10102.method_9564());
                    if (falling != null) {
                        falling.method_5762(vx*.22D, phase==2 ? .35D : .12D, vz*.22D);
                        entitiesList(a).add(falling);
                    }
                }
            }
            String phaseText = switch (phase) {
                case 0 -> "ITEMS ARE HOVERING";
                case 1 -> "ARROWS ARE BENDING";
                case 2 -> "BLOCKS FLY UP";
                default -> "SHORT STABILIZATION";
            };
            c.showActionbarThrottled(p, class_2561.method_43470("PHYSICS DISABLED \u2022 " + phaseText).method_27692(class_124.field_1075), a, 20);
        }
    }

    /**
     * The gravity flag is reset on both lists before anything is cleared, and data is cleared
     * last, after cleanupActiveEnd. Clearing earlier would leave these loops with nothing to
     * reset.
     */
    private static void brokenPhysics2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_1297 e : entities(a, "physicsNoGravity")) if (e != null) e.method_5875(false);
        for (class_1297 e : entities(a, "mobs")) if (e != null) e.method_5875(false);
        cleanupActiveEnd(c,a);
        a.data.clear();
    }

    private static void mobBlackout2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11233, class_3417.field_38070);
    }

    private static void mobBlackout2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            // The 35-tick effect is reapplied every tick, so it lasts as long as the event.
            // mobBlackout2End removes it.
            p.method_6092(new class_1293(class_1294.field_38092, 35, 0, true, false, false));
            for (class_1308 m : p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(18.0D), class_1309::method_5805)) {
                // While p.method_5715() is true, mobs get the 40-tick effect, except on ticks
                // where every(45) fires; on those ticks they target the player. Otherwise every
                // mob in range targets the player each tick.
                if (p.method_5715() && !a.every(45)) m.method_6092(new class_1293(class_1294.field_5919, 40, 0));
                else m.method_5980(p);
            }
            c.showActionbarThrottled(p, class_2561.method_43470(p.method_5715() ? "quiet — they are listening" : "they hear footsteps").method_27692(class_124.field_1063), a, 20);
        }
    }

    private static void mobBlackout2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_38092);
        cleanupActiveEnd(c,a);
    }

    private static void dimensionCollapse2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11214, class_3417.field_14669);
        for (class_3222 p : c.players()) {
            for (int i=0;i<3;i++) {
                var b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 10);
                list(a, "borders", class_2338.class).add(b);
                // A player's first, second and third block each use a different state. The
                // lifetime of durationTicks + 20 outlives the event by 20 ticks.
                c.temporaryBlock(p.method_51469(), b, i==0?class_2246.field_10515.method_9564(): i==1?class_2246.field_10471.method_9564():class_2246.field_37568.method_9564(), a.durationTicks+20);
            }
        }
    }

    private static void dimensionCollapse2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            boolean neutral = true;
            for (class_2338 b : list(a, "borders", class_2338.class)) {
                // The value compared here is a squared distance (worldInsideBlock2Tick takes its
                // root to show metres), so 12 means within about 3.46 blocks. Each border in range
                // adds its own damage, and borders placed for every player are checked against
                // each player.
                if (b.method_10262(p.method_24515()) < 12.0D) {
                    neutral = false;
                    p.method_6092(new class_1293(class_1294.field_5916, 40, 0));
                    if (a.every(30)) dealDamage(p, p.method_48923().method_48831(), 1.0F);
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470(neutral ? "neutral pocket" : "dimension borders cut").method_27692(neutral?class_124.field_1060:class_124.field_1061), a, 20);
        }
    }

    private static void dimensionCollapse2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void realityInfection2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_17741, class_3417.field_14986);
        for (class_3222 p : c.players()) {
            for (int i=0;i<3;i++) {
                var b = c.randomNearbyGround(p.method_51469(), p.method_24515(), 8);
                list(a, "nodes", class_2338.class).add(b);
                c.temporaryBlock(p.method_51469(), b, class_2246.field_37570.method_9564(), a.durationTicks+20);
            }
        }
    }

    private static void realityInfection2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(40)) return;
        for (class_3222 p : c.players()) {
            for (class_2338 n : list(a, "nodes", class_2338.class)) {
                // Four blocks per node every 40 ticks, offset -3..3 on x and z at the node's
                // height. Nodes from all players are processed once per player, so two players
                // double the spread.
                for (int i=0;i<4;i++) c.temporaryBlock(p.method_51469(), n.method_10069(c.random().method_39332(-3,3),0,c.random().method_39332(-3,3)), class_2246.field_37568.method_9564(), 80);
                for (class_1308 m : p.method_51469().method_8390(class_1308.class, new class_238(n).method_1014(6.0D), class_1309::method_5805)) {
                    m.method_6092(new class_1293(class_1294.field_5904, 60, 0));
                    m.method_5980(p);
                }
            }
        }
    }

    private static void realityInfection2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void glitchedChunk2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_29644, class_3417.field_14624.comp_349());
        for (class_3222 p : c.players()) {
            class_2338 base = p.method_24515();
            for (int i=0;i<18;i++) {
                // These positions are one block below the player's feet. The blocks revert after
                // 60 ticks, but the positions stay in "glitch" for the whole event, so the
                // particles and the effect below keep going.
                class_2338 b = base.method_10069(c.random().method_39332(-8,8), -1, c.random().method_39332(-8,8));
                list(a, "glitch", class_2338.class).add(b);
                c.temporaryBlock(p.method_51469(), b, c.random().method_43056() ? class_2246.field_10033.method_9564() : class_2246.field_9997.method_9564(), 60);
            }
        }
    }

    private static void glitchedChunk2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(30)) return;
        for (class_3222 p : c.players()) {
            for (class_2338 b : list(a, "glitch", class_2338.class)) {
                p.method_51469().method_65096(class_2398.field_29644, b.method_10263()+.5,b.method_10264()+1,b.method_10260()+.5, 8,.2,.5,.2,.02);
                // Squared distance under 3 means within about 1.73 blocks.
                if (b.method_10262(p.method_24515()) < 3.0D) p.method_6092(new class_1293(class_1294.field_5916,40,0));
            }
        }
    }

    private static void glitchedChunk2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void worldInsideBlock2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11215, class_3417.field_26980);
        for (class_3222 p : c.players()) {
            class_2338 entry = c.randomNearbySafe(p.method_51469(), p.method_24515(), 6);
            a.data.put("return_"+String.valueOf(p.method_5667()), p.method_24515().method_10062());
            a.data.put("entry_"+String.valueOf(p.method_5667()), entry.method_10062());
            c.temporaryBlock(p.method_51469(), entry, class_2246.field_27159.method_9564(), a.durationTicks+20);
            addTempItemMarker(a, p.method_51469(), entry, new class_1799(class_1802.field_27063), a.durationTicks+20);
        }
    }

    private static void worldInsideBlock2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            Object o = a.data.get("entry_"+String.valueOf(p.method_5667()));
            if (!(o instanceof class_2338 entry)) continue;
            double d = Math.sqrt(entry.method_10262(p.method_24515()));
            c.showActionbarThrottled(p, class_2561.method_43470("entrance inside block: "+Math.round(d)+"m").method_27692(class_124.field_1076), a, 20);
            // The "inside_" flag makes the reward one-time per player, keyed by that player's
            // method_5667 string.
            if (d < 2.0D && !Boolean.TRUE.equals(a.data.get("inside_"+String.valueOf(p.method_5667())))) {
                a.data.put("inside_"+String.valueOf(p.method_5667()), true);
                p.method_6092(new class_1293(class_1294.field_5907,120,1));
                p.method_31548().method_7398(new class_1799(class_1802.field_8620, 2));
            }
        }
    }

    private static void worldInsideBlock2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void worldCompression2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_23190, class_3417.field_15228);
    }

    private static void worldCompression2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            // Pressure falls linearly from 1 to 0 over the event and is clamped at 0 once age
            // passes duration. For example, age 150 of 600 gives 0.75, so the particle spread is
            // 4.5.
            double pressure = Math.max(0.0D, 1.0D - ((double) a.ageTicks / a.durationTicks));
            p.method_51469().method_65096(class_2398.field_23190, p.method_23317(), p.method_23318()+1.0D, p.method_23321(), 25, 6.0D*pressure, .6D, 6.0D*pressure, .06D);
            if (!openSpaceAround(p)) {
                p.method_6092(new class_1293(class_1294.field_5909,40,1));
                if (a.every(35)) dealDamage(p, p.method_48923().method_48831(), 1.0F);
                c.showActionbarThrottled(p, class_2561.method_43470("find an open area").method_27692(class_124.field_1061), a, 20);
            } else {
                c.showActionbarThrottled(p, class_2561.method_43470("space presses at the edges").method_27692(class_124.field_1064), a, 20);
            }
        }
    }

    private static void worldCompression2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void dealDamage(class_1297 target, class_1282 source, float amount) {
        // Null or non-living targets are skipped, and damage applies only when the entity's
        // method_73183 is a class_3218.
        if (target == null || !target.method_5805()) return;
        if (target.method_73183() instanceof class_3218 sw) {
            target.method_64397(sw, source, amount);
        }
    }

    private static void spawnShadow(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p, String nick) {
        class_3218 sw = p.method_51469();
        class_1642 shadow = spawnMob(c, class_1299.field_6051, sw, c.randomNearbySafe(sw, p.method_24515(), 6));
        if (shadow == null) return;
        shadow.method_5665(class_2561.method_43470(nick).method_27692(class_124.field_1064));
        shadow.method_5880(true);
        shadow.method_6092(new class_1293(class_1294.field_5912, a.durationTicks, 0));
        shadow.method_6092(new class_1293(class_1294.field_5904, a.durationTicks, 0));
        shadow.method_6092(new class_1293(class_1294.field_5907, a.durationTicks, 0));
        shadow.method_5980(p);
        list(a, "mobs", class_1297.class).add(shadow);
    }

    private static void buildTemporaryHouse(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        class_2680 wall = class_2246.field_29031.method_9564();
        class_2680 fake = class_2246.field_29222.method_9564();
        for (int x=-3;x<=3;x++) for (int z=-3;z<=3;z++) for (int y=0;y<=4;y++) {
            // This is a hollow 7x7 shell five blocks high: four perimeter layers of 24 blocks plus
            // a 49-block roof.
            boolean edge = Math.abs(x)==3 || Math.abs(z)==3 || y==4;
            if (!edge) continue;
            class_2338 pos = center.method_10069(x,y,z);
            if (pos.equals(center) || pos.equals(center.method_10084())) continue;
            // Only the y == 1 layer on the x == 3 and z == -3 sides can get the other state, with
            // a 15% chance per block.
            class_2680 state = (y==1 && (x==3 || z==-3) && c.random().method_43057() < 0.15f) ? fake : wall;
            c.temporaryBlock(sw,pos,state,a.durationTicks+40); list(a, "marks", class_2338.class).add(pos.method_10062());
        }
    }

    private static void buildMovingPath(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 start) {
        class_2338 cursor = start.method_10074();
        for (int i=0;i<12;i++) {
            cursor = cursor.method_10069(c.random().method_39332(-1,1),0,1+c.random().method_43048(2));
            // Steps 3, 7 and 11, that is 3 of the 12 blocks, use the first state.
            class_2680 state = i%4==3 ? class_2246.field_10002.method_9564() : class_2246.field_10171.method_9564();
            c.temporaryBlock(sw,cursor,state,a.durationTicks+30); list(a, "marks", class_2338.class).add(cursor.method_10062());
        }
    }

    private static void stealHotbarVisual(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p) {
        class_3218 sw = p.method_51469();
        int made = 0;
        // Only the first nine slots are read, empty stacks are skipped, and at most four one-item
        // copies are made.
        for (int i=0;i<9 && made<4;i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_7960()) continue;
            class_1799 copy = s.method_7972(); copy.method_7939(1);
            class_1542 e = new class_1542(sw, p.method_23317(), p.method_23318()+1.4D+made*.2D, p.method_23321(), copy);
            // The x spread (made - 1.5) * 0.06 gives -0.09, -0.03, 0.03 and 0.09 for copies 0 to
            // 3, symmetric around the player.
            e.method_6982(Short.MAX_VALUE); e.method_5762((made-1.5D)*.06D,.08D,.05D);
            sw.method_8649(e); list(a, "temp", class_1297.class).add(e); made++;
        }
    }

    private static void buildSkyPress(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        int y = center.method_10264() + 7;
        for (int x=-4;x<=4;x++) for (int z=-4;z<=4;z++) {
            // Clipping |x| + |z| > 7 removes only the four corners of the 9x9 square, leaving 77
            // blocks seven above center.
            if (Math.abs(x)+Math.abs(z)>7) continue;
            class_2338 p = new class_2338(center.method_10263()+x, y, center.method_10260()+z);
            c.temporaryBlock(sw,p,class_2246.field_23869.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(p.method_10062());
        }
    }

    private static void markMovingTrail(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int i=0;i<16;i++) {
            // Sixteen random offsets can repeat, so fewer distinct blocks may be placed while
            // duplicates still enter "marks".
            class_2338 p = center.method_10069(c.random().method_39332(-5,5), -1, c.random().method_39332(-5,5));
            c.temporaryBlock(sw,p,class_2246.field_10458.method_9564(),a.durationTicks+20); list(a, "marks", class_2338.class).add(p.method_10062());
        }
    }

    private static void buildChoiceArches(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int a2=-1;a2<=1;a2++) {
            // Three arches sit at x offsets -4, 0 and 4, five blocks along +z. Only each arch's
            // base is recorded in "marks".
            class_2338 base = center.method_10069(a2*4,0,5);
            for (int y=0;y<=3;y++) { c.temporaryBlock(sw,base.method_10069(-1,y,0),class_2246.field_10286.method_9564(),a.durationTicks+40); c.temporaryBlock(sw,base.method_10069(1,y,0),class_2246.field_10286.method_9564(),a.durationTicks+40); }
            c.temporaryBlock(sw,base.method_10069(0,3,0),class_2246.field_10174.method_9564(),a.durationTicks+40);
            list(a, "marks", class_2338.class).add(base.method_10062());
        }
    }

    private static void buildSarcophagus(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int x=-2;x<=2;x++) for (int z=-2;z<=2;z++) {
            // This keeps just the 16-block perimeter of the 5x5 square, with the core placed one
            // block above center.
            if (Math.abs(x)!=2 && Math.abs(z)!=2) continue;
            class_2338 p = center.method_10069(x,0,z);
            c.temporaryBlock(sw,p,class_2246.field_23869.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(p.method_10062());
        }
        class_2338 core = center.method_10084();
        c.temporaryBlock(sw,core,class_2246.field_37570.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(core.method_10062());
    }
}
