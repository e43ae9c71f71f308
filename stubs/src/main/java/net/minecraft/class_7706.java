// Stand-in for the game's item group keys.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41062 = new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "field_41062"));

    private class_7706() {
    }
}
