// Stand-in for the game's world.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A map of block states over flat ground (air above y = 63, the ground block at and below), the
 * block entities placed with them, and the entities in a list.
 */
public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = dimension("overworld");
    public static final class_5321<class_1937> field_25180 = dimension("the_nether");
    public static final class_5321<class_1937> field_25181 = dimension("the_end");
    private static final int BOTTOM_Y = -64;
    private static final int HEIGHT = 384;
    private static final int GROUND_Y = 63;

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    protected long time;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    private static class_5321<class_1937> dimension(String name) {
        return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", name));
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public boolean method_8608() {
        // This always gives false, so callers always take the server path; the game's world
        // reports true on the client side.
        return false;
    }

    public long method_75260() {
        return time;
    }

    public int method_31607() {
        return BOTTOM_Y;
    }

    public int method_31605() {
        return HEIGHT;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.method_10264() <= GROUND_Y && pos.method_10264() >= BOTTOM_Y ? class_2246.field_10219.method_9564() : class_2246.field_10124.method_9564();
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /**
     * Writes the state and replaces the block entity with the new block's own, if it has one.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored, so setting a block here causes no neighbour updates and no client
        // notifications, unlike the game's world.
        if (pos.method_10264() < BOTTOM_Y || pos.method_10264() >= BOTTOM_Y + HEIGHT) {
            return false;
        }
        blocks.put(pos.method_10062(), state);
        blockEntities.remove(pos);
        if (state.method_31709()) {
            blockEntities.put(pos.method_10062(), state.method_26204().blockEntity.get());
        }
        return true;
    }

    /**
     * The y just above the highest block in the column that is not air.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored and the column is scanned for any block that is not air;
        // the game reads the stored heightmap of the given type.
        for (int y = BOTTOM_Y + HEIGHT - 1; y >= BOTTOM_Y; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) {
                return y + 1;
            }
        }
        return BOTTOM_Y;
    }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public List<class_1297> entities() {
        return entities;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = method_8390(class_1297.class, box, predicate);
        out.remove(except);
        return out;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    /**
     * Sounds are not played by the stand-in.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }
}
