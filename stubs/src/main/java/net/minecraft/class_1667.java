// Stand-in for the game's arrow: it flies and falls like any entity.
package net.minecraft;

public class class_1667 extends class_1297 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }
}
