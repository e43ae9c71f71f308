// Stand-in for the game's mob navigation: walks straight towards a target on each tick.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * The distance is ignored and a path is always returned, where the game searches and can
     * return null.
     */
    public class_11 method_6349(class_1297 entity, int distance) {
        return new class_11(entity.method_24515());
    }

    public boolean method_6334(class_11 path, double speed) {
        return method_6337(path.target().method_10263() + 0.5, path.target().method_10264(), path.target().method_10260() + 0.5, speed);
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    void tick() {
        if (target == null) {
            return;
        }
        class_243 offset = new class_243(target.field_1352 - mob.method_23317(), 0, target.field_1350 - mob.method_23321());
        if (offset.method_1033() < 1.0) {
            target = null;
            return;
        }
        class_243 step = offset.method_1029().method_1021(0.1 * speed);
        mob.method_18800(step.field_1352, mob.method_18798().field_1351, step.field_1350);
    }
}
