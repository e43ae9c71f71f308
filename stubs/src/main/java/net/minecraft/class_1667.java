// Stand-in for the game's arrow.
package net.minecraft;

/**
 * It flies and falls like any entity, and is gone after lying on the ground for 1200 ticks.
 */
public class class_1667 extends class_1297 {
    private int groundTicks;

    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_24828() && ++groundTicks >= 1200) {
            method_31472();
        }
    }
}
