// Stand-in for the game's player manager: the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /**
     * Joins the player and places it in its world.
     */
    public void addPlayer(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : players) {
            player.method_7353(message, overlay);
        }
    }
}
