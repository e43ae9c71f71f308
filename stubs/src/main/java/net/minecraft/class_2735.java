// Stand-in for the game's packet that moves a player's selected hotbar slot.
package net.minecraft;

public record class_2735(int slot) implements class_2596 {
    @Override
    public void apply(class_3222 player) {
        player.method_31548().method_61496(slot);
    }
}
