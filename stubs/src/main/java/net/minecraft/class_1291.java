// Stand-in for the game's status effect.
package net.minecraft;

public final class class_1291 {
}
