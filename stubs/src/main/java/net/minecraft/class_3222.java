// Stand-in for the game's server player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * What the player is shown is printed on standard output, one line each, prefixed with the
 * player's name.
 */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final String name;
    private class_1934 gameMode = class_1934.field_9215;
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world);
        this.server = server;
        this.name = name;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_73183();
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_7336(class_1934 gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    @Override
    public boolean method_68878() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        show(overlay ? "action bar" : "chat", message);
    }

    /**
     * A player who dies is announced and stands up again where it fell, healed and without effects.
     */
    @Override
    public void method_6078(class_1282 source) {
        server.method_3760().method_43514(class_2561.method_43470(name + " died"), false);
        method_6033(method_6063());
        method_6026().clear();
    }

    void show(String channel, class_2561 text) {
        System.out.println(name + " [" + channel + "] " + text.getString());
    }
}
