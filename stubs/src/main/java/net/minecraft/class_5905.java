// Stand-in for the game's title fade-timing packet; timing is not shown.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {
    @Override
    public void apply(class_3222 player) {
    }
}
