// Stand-in for the game's default attribute registry: the attributes each entity type starts with.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    private static final class_5132 GENERIC = class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23717)
            .method_26867(class_5134.field_23718).method_26867(class_5134.field_23719).method_26867(class_5134.field_23721).method_26867(class_5134.field_23724)
            .method_26866();

    private class_5135() {
    }

    public static void put(class_1299<? extends class_1309> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }

    /**
     * A type without registered attributes gets every attribute at its default value.
     */
    public static Map<class_6880<class_1320>, Double> method_26873(class_1299<?> type) {
        class_5132 container = DEFAULTS.get(type);
        return container != null ? container.values : GENERIC.values;
    }
}
