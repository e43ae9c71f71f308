// Stand-in for the game's server: one world and the player list.
package net.minecraft.server;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private final class_3324 playerManager = new class_3324();

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    /**
     * One server tick of the world; the host then runs the end-of-tick listeners.
     */
    public void tickWorlds() {
        overworld.tick();
    }
}
