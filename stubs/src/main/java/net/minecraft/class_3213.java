// Stand-in for the game's server boss bar.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The players who see it. A player is shown the name when added and whenever its text changes.
 */
public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name, color, style);
    }

    @Override
    public void method_5413(class_2561 name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.method_5413(name);
        if (changed) {
            players.forEach(player -> player.show("boss bar", name));
        }
    }

    public void method_14088(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
            player.show("boss bar", name);
        }
    }

    public void method_14089(class_3222 player) {
        players.remove(player);
    }

    public Collection<class_3222> method_14092() {
        return Collections.unmodifiableList(players);
    }
}
