// Stand-in for the game's spawn reason.
package net.minecraft;

public enum class_3730 {
    field_16461, field_16467
}
