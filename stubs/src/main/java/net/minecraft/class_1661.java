// Stand-in for the game's player inventory.
package net.minecraft;

/**
 * 36 main slots, the first 9 the hotbar, and the selected hotbar slot.
 */
public class class_1661 {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];
    private int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public int method_67532() {
        return selectedSlot;
    }

    public void method_61496(int slot) {
        this.selectedSlot = slot;
    }

    public class_1799 method_7391() {
        return main[selectedSlot];
    }

    /**
     * Fills matching stacks first, then empty slots.
     */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 slot = main[i];
            // Only the item is compared, where the game also compares the stacks' components and
            // tries the selected slot first.
            if (slot.method_31574(stack.method_7909())) {
                int moved = Math.min(stack.method_7947(), stack.method_7909().method_7882() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7939(slot.method_7947() + moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    /**
     * What does not fit is dropped at the player's feet.
     */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) {
            player.method_73183().method_8649(new class_1542(player.method_73183(), player.method_23317(), player.method_23318(), player.method_23321(), stack.method_7972()));
        }
    }
}
