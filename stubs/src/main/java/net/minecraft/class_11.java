// Stand-in for the game's path: here straight to its target block.
package net.minecraft;

public record class_11(class_2338 target) {
}
