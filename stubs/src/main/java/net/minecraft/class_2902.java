// Stand-in for the game's heightmaps.
package net.minecraft;

public final class class_2902 {
    private class_2902() {
    }

    public enum class_2903 {
        field_13203
    }
}
