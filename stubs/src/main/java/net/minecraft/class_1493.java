// Stand-in for the game's mob: a wolf.
package net.minecraft;

public class class_1493 extends class_1308 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }
}
