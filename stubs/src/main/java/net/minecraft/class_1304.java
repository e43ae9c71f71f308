// Stand-in for the game's equipment slot.
package net.minecraft;

public enum class_1304 {
    field_6173, field_6174, field_6169
}
