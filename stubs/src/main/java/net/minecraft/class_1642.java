// Stand-in for the game's mob: a zombie.
package net.minecraft;

public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Only the look and size of a baby differ, which the stand-in does not model.
     */
    public void method_7217(boolean baby) {
    }
}
