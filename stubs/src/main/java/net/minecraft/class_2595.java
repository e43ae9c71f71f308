// Stand-in for a chest's block entity: 27 slots.
package net.minecraft;

import java.util.Arrays;

public class class_2595 extends class_2586 {
    private final class_1799[] slots = new class_1799[27];

    public class_2595() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() {
        return slots.length;
    }

    /**
     * Only stores the stack; the game's chest also caps its count and marks itself changed.
     */
    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
