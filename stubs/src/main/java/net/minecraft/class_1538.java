// Stand-in for the game's lightning bolt: it lasts a few ticks; fire and damage are not modelled.
package net.minecraft;

public class class_1538 extends class_1297 {
    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    /**
     * A cosmetic bolt only differs in the fire and damage that the stand-in does not model.
     */
    public void method_29498(boolean cosmetic) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 >= 3) {
            method_31472();
        }
    }
}
