// Stand-in for the game's attribute constants.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = attribute("max_health", 20.0);
    public static final class_6880<class_1320> field_23717 = attribute("follow_range", 32.0);
    public static final class_6880<class_1320> field_23718 = attribute("knockback_resistance", 0.0);
    public static final class_6880<class_1320> field_23719 = attribute("movement_speed", 0.7);
    public static final class_6880<class_1320> field_23721 = attribute("attack_damage", 2.0);
    public static final class_6880<class_1320> field_23724 = attribute("armor", 0.0);

    private class_5134() {
    }

    /**
     * The game's attributes carry a clamped min/max range and are registered; here only a name and
     * default are given.
     */
    private static class_6880<class_1320> attribute(String name, double defaultValue) {
        return class_6880.method_40223(new class_1320(name, defaultValue));
    }
}
