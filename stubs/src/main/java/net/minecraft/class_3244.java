// Stand-in for the game's server-side play connection.
package net.minecraft;

/**
 * The packets the mod sends are shown or applied as the client would.
 */
public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_14364(class_2596 packet) {
        packet.apply(player);
    }
}
