// Stand-in for the game's mob goal: the mob it belongs to. Goals are held, not run.
package net.minecraft;

public abstract class class_1352 {
    protected final class_1308 mob;

    protected class_1352(class_1308 mob) {
        this.mob = mob;
    }
}
