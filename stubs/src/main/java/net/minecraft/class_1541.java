// Stand-in for the game's primed TNT.
package net.minecraft;

/**
 * It burns down its fuse and is gone; the blast itself is not modelled.
 */
public class class_1541 extends class_1297 {
    private int fuse = 80;

    public class_1541(class_1299<? extends class_1541> type, class_1937 world) {
        super(type, world);
    }

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this(class_1299.field_6063, world);
        method_5814(x, y, z);
    }

    public void method_6967(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (--fuse <= 0) {
            method_31472();
        }
    }
}
