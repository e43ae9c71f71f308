// Stand-in for the game's command source.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * The server, the player who runs the command, and that player's permission level. Feedback and
 * errors go to the player's chat.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }

    public void method_9213(class_2561 message) {
        player.show("error", message);
    }
}
