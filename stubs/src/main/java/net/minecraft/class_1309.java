// Stand-in for the game's living entity.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Health, attributes, status effects, equipment, jumping and death.
 */
public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private boolean dead;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5135.method_26873(type).forEach((attribute, base) -> attributes.put(attribute, new class_1324(base)));
        this.health = method_6063();
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public float method_6063() {
        class_1324 maxHealth = attributes.get(class_5134.field_23716);
        return maxHealth == null ? 20.0F : (float) maxHealth.method_6194();
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    public boolean method_6092(class_1293 effect) {
        // Any effect is accepted and replaces the one of the same kind, where the game can refuse
        // an effect and keeps the stronger or longer one.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_5998(class_1268 hand) {
        // Both hands give the main-hand stack, where the game gives the offhand stack for the off
        // hand.
        return method_6047();
    }

    public class_1268 method_6058() {
        return class_1268.field_5808;
    }

    /**
     * Arm swings are only seen by clients.
     */
    public void method_23667(class_1268 hand, boolean fromServer) {
    }

    /**
     * The stand-in world has no ladders or vines.
     */
    public boolean method_6101() {
        return false;
    }

    /**
     * Elytra flight is not modelled, so nobody glides.
     */
    public boolean method_6128() {
        return false;
    }

    public void method_6043() {
        method_18800(method_18798().field_1352, 0.42, method_18798().field_1350);
    }

    @Override
    protected double gravity() {
        return 0.08;
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (dead || method_5655() || amount <= 0) {
            return false;
        }
        method_6033(health - amount);
        if (health <= 0) {
            method_6078(source);
        }
        return true;
    }

    @Override
    public void method_5768(class_3218 world) {
        method_64397(world, world.method_48963().method_48830(), Float.MAX_VALUE);
    }

    /**
     * Runs once when health reaches zero; the entity is then removed.
     */
    public void method_6078(class_1282 source) {
        dead = true;
        // Removal happens at once, where the game first plays a short death animation.
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }
}
