// Stand-in for the game's title packet.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596 {
    @Override
    public void apply(class_3222 player) {
        player.show("title", text);
    }
}
