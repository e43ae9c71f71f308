// Stand-in for the game's mob: goals, navigation and despawning.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected int field_6194;
    private final class_1408 navigation = new class_1408(this);
    private boolean persistent;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {
    }

    public class_1355 goals() {
        return field_6201;
    }

    public class_1355 targetGoals() {
        return field_6185;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    /**
     * A target steers the mob's goals, which the stand-in does not run.
     */
    public void method_5980(class_1309 target) {
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean method_17326() {
        return persistent;
    }

    public boolean method_5974(double distanceSquared) {
        return true;
    }

    /**
     * A mob that is not persistent and may despawn is removed when no player is within 128 blocks.
     */
    protected void checkDespawn() {
        if (method_17326() || !(method_73183() instanceof class_3218 world)) {
            return;
        }
        double nearest = Double.MAX_VALUE;
        for (class_3222 player : world.method_18456()) {
            nearest = Math.min(nearest, method_5858(player));
        }
        if (nearest > 128 * 128 && method_5974(nearest)) {
            method_31472();
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        navigation.tick();
        checkDespawn();
    }
}
