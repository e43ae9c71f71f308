// Stand-in for the game's namespaced identifier.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /**
     * Accepts any strings, while the game rejects invalid characters in either part.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
