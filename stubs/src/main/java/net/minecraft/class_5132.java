// Stand-in for the game's default attribute container: base values by attribute.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    final Map<class_6880<class_1320>, Double> values;

    private class_5132(Map<class_6880<class_1320>, Double> values) {
        this.values = values;
    }

    public static class_5133 method_26861() {
        return new class_5133();
    }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().defaultValue());
        }

        /**
         * Adds or replaces a value even after building, where the game's builder throws once
         * built.
         */
        public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public class_5132 method_26866() {
            return new class_5132(new LinkedHashMap<>(values));
        }
    }
}
