// Stand-in for the game's registry: a map from id to value.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /**
     * This registry is never frozen; the game's registries refuse entries once frozen.
     */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        if (registry.entries.putIfAbsent(key.method_29177(), entry) != null) {
            throw new IllegalStateException("Duplicate registration: " + key.method_29177());
        }
        return entry;
    }

    public T method_10223(class_2960 id) {
        return entries.get(id);
    }
}
