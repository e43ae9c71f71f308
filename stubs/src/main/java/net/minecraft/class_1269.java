// Stand-in for the game's result of using an item.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_52422 = new class_1269("success");
    public static final class_1269 field_5811 = new class_1269("pass");
    private final String name;

    private class_1269(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
