// Stand-in for the game's registry key: the registry's id and the entry's id.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 method_29177) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.method_29177(), id);
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registryId) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), registryId);
    }
}
