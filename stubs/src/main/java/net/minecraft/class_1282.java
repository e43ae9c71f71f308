// Stand-in for the game's damage source: its kind and, for an attack, the attacker.
package net.minecraft;

public record class_1282(String kind, class_1297 attacker) {
}
