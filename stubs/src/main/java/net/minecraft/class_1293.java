// Stand-in for the game's running status effect: which effect and for how long.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public class_6880<class_1291> method_5579() {
        return effect;
    }

    /**
     * Counts one tick down; false once the effect has run out.
     */
    boolean tick() {
        return --duration > 0;
    }
}
