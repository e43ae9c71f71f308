// Stand-in for the game's subtitle packet.
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
    @Override
    public void apply(class_3222 player) {
        player.show("subtitle", text);
    }
}
