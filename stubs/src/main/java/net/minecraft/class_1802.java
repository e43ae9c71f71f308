// Stand-in for the game's item constants: plain items with the default stack size.
package net.minecraft;

public final class class_1802 {
    /**
     * Each item is built straight from default settings and none is put in a registry, unlike the
     * game, which registers every item under its own id.
     */
    public static final class_1792 field_8054 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8062 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8071 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8102 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8107 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8176 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8183 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8229 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8251 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8255 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8281 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8296 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8301 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8377 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8436 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8449 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8463 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8475 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8477 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8511 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8523 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8528 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8620 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8634 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8695 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8699 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8713 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8743 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8777 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8802 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8810 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8814 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8827 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8894 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_27063 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_33400 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_38746 = new class_1792(new class_1792.class_1793());

    private class_1802() {
    }
}
