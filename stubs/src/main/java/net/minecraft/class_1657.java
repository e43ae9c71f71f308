// Stand-in for the game's player.
package net.minecraft;

/**
 * An inventory, the screen it has open, and its main hand read from the selected hotbar slot.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    public final class_1703 field_7498 = new class_1703();
    public class_1703 field_7512 = field_7498;

    protected class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_7391() : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) {
            inventory.method_5447(inventory.method_67532(), stack);
        } else {
            super.method_5673(slot, stack);
        }
    }

    public abstract boolean method_68878();

    public abstract void method_7353(class_2561 message, boolean overlay);
}
