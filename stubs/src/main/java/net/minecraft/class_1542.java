// Stand-in for the game's item entity: a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 method_6983() {
        return stack;
    }

    /**
     * Players do not pick items up in the stand-in.
     */
    public void method_6982(int ticks) {
    }
}
