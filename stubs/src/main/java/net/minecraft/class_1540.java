// Stand-in for the game's falling block: it falls and, on landing, becomes its block again.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 state = class_2246.field_10124.method_9564();

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Takes the block out of the world at pos and lets it fall from there.
     */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 falling = new class_1540(class_1299.field_6089, world);
        falling.state = state;
        falling.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(falling);
        return falling;
    }

    public class_2680 method_6962() {
        return state;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_24828()) {
            method_73183().method_8652(method_24515(), state, 3);
            method_31472();
        }
    }
}
