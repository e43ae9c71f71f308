// Stand-in for the game's particle type constants.
package net.minecraft;

public final class class_2398 {
    /**
     * These particle types are plain objects with no id, codec or always-show flag, and none is
     * registered, unlike the game's, which registers each one under an id.
     */
    public static final class_2400 field_11202 = new class_2400();
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2396<class_2388> field_11206 = new class_2396<>();
    public static final class_2400 field_11207 = new class_2400();
    public static final class_2400 field_11209 = new class_2400();
    public static final class_2400 field_11211 = new class_2400();
    public static final class_2400 field_11214 = new class_2400();
    public static final class_2400 field_11215 = new class_2400();
    public static final class_2396<class_11978> field_11216 = new class_2396<>();
    public static final class_2396<class_2388> field_11217 = new class_2396<>();
    public static final class_2400 field_11220 = new class_2400();
    public static final class_2400 field_11224 = new class_2400();
    public static final class_2400 field_11227 = new class_2400();
    public static final class_2400 field_11230 = new class_2400();
    public static final class_2400 field_11233 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_11237 = new class_2400();
    public static final class_2400 field_11239 = new class_2400();
    public static final class_2400 field_11240 = new class_2400();
    public static final class_2400 field_11246 = new class_2400();
    public static final class_2400 field_11247 = new class_2400();
    public static final class_2400 field_11249 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17741 = new class_2400();
    public static final class_2400 field_22246 = new class_2400();
    public static final class_2400 field_22247 = new class_2400();
    public static final class_2400 field_22248 = new class_2400();
    public static final class_2400 field_23114 = new class_2400();
    public static final class_2400 field_23190 = new class_2400();
    public static final class_2400 field_23956 = new class_2400();
    public static final class_2400 field_28013 = new class_2400();
    public static final class_2400 field_28803 = new class_2400();
    public static final class_2400 field_29642 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
    public static final class_2400 field_38002 = new class_2400();
    public static final class_2400 field_38908 = new class_2400();
    public static final class_2400 field_46763 = new class_2400();

    private class_2398() {
    }
}
