// Stand-in for the game's network packet: what it does once it reaches the player.
package net.minecraft;

public interface class_2596 {
    void apply(class_3222 player);
}
