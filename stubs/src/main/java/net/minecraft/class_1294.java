// Stand-in for the game's status effect constants.
package net.minecraft;

/**
 * Each constant wraps a fresh, empty class_1291, so effects here differ only by identity and do
 * nothing; the game's effects are registered with their own behaviour.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5898 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5899 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5901 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5902 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5903 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5904 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5905 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5906 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5907 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5909 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5910 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5911 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5912 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5916 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5917 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5918 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5919 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_5924 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_38092 = class_6880.method_40223(new class_1291());

    private class_1294() {
    }
}
