// Stand-in for the game's entity type.
package net.minecraft;

/**
 * How to make one, its size and its eye height. The vanilla types are named by their field where
 * the stand-in does not need more.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1548> field_6046 = new class_1299<>("creeper", class_1548::new, 0.6F, 1.7F, 1.44F);
    /**
     * This and the other types made with class_1588::new build that class directly, at 0.6 by
     * 1.95, where in the game that class is abstract and each type has a class of its own.
     */
    public static final class_1299<class_1588> field_6050 = new class_1299<>("field_6050", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", class_1642::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item", class_1542::new, 0.25F, 0.25F, 0.21F);
    public static final class_1299<class_1493> field_6055 = new class_1299<>("wolf", class_1493::new, 0.6F, 0.85F, 0.72F);
    public static final class_1299<class_1541> field_6063 = new class_1299<>("tnt", class_1541::new, 0.98F, 0.98F, 0.83F);
    public static final class_1299<class_1588> field_6069 = new class_1299<>("field_6069", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1642> field_6071 = new class_1299<>("field_6071", class_1642::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6076 = new class_1299<>("field_6076", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6078 = new class_1299<>("field_6078", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6079 = new class_1299<>("field_6079", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6084 = new class_1299<>("field_6084", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1540> field_6089 = new class_1299<>("falling_block", class_1540::new, 0.98F, 0.98F, 0.83F);
    public static final class_1299<class_1560> field_6091 = new class_1299<>("enderman", class_1560::new, 0.6F, 2.9F, 2.46F);
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", (type, world) -> null, 0.6F, 1.8F, 1.53F);
    public static final class_1299<class_1545> field_6099 = new class_1299<>("blaze", class_1545::new, 0.6F, 1.8F, 1.53F);
    public static final class_1299<class_1588> field_6105 = new class_1299<>("field_6105", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6107 = new class_1299<>("field_6107", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1588> field_6109 = new class_1299<>("field_6109", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1538> field_6112 = new class_1299<>("lightning_bolt", class_1538::new, 0.0F, 0.0F, 0.00F);
    public static final class_1299<class_1588> field_6117 = new class_1299<>("field_6117", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1667> field_6122 = new class_1299<>("arrow", class_1667::new, 0.5F, 0.5F, 0.42F);
    public static final class_1299<class_1588> field_6123 = new class_1299<>("field_6123", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1614> field_6125 = new class_1299<>("silverfish", class_1614::new, 0.4F, 0.3F, 0.26F);
    public static final class_1299<class_1588> field_6134 = new class_1299<>("field_6134", class_1588::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_1667> field_6135 = new class_1299<>("field_6135", class_1667::new, 0.5F, 0.5F, 0.42F);
    public static final class_1299<class_1613> field_6137 = new class_1299<>("skeleton", class_1613::new, 0.6F, 1.99F, 1.69F);
    public static final class_1299<class_1640> field_6145 = new class_1299<>("witch", class_1640::new, 0.6F, 1.95F, 1.66F);
    /**
     * class_1308 is abstract in the game, so there it cannot be built this way.
     */
    public static final class_1299<class_1308> field_17713 = new class_1299<>("field_17713", class_1308::new, 0.6F, 1.95F, 1.66F);
    public static final class_1299<class_4836> field_22281 = new class_1299<>("piglin", class_4836::new, 0.6F, 1.95F, 1.66F);

    private final String name;
    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    class_1299(String name, class_4049<T> factory, float width, float height, float eyeHeight) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        // The spawn reason is ignored, and there is no check that the type is enabled in the
        // world, which in the game makes this return null.
        return factory.create(this, world);
    }

    float width() {
        return width;
    }

    float height() {
        return height;
    }

    float eyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        return name;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            // The spawn group is dropped, where the game keeps it in the built type.
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_55687(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public class_1300<T> method_27299(int range) {
            // The tracking range here and the update rate below are dropped, where the game stores
            // both in the type.
            return this;
        }

        public class_1300<T> method_27300(int rate) {
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(key.method_29177().toString(), factory, width, height, eyeHeight != null ? eyeHeight : height * 0.85F);
        }
    }
}
