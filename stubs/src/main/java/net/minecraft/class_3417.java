// Stand-in for the game's sound event constants; some are registry entries, as the mod reads them.
package net.minecraft;

public final class class_3417 {
    /**
     * The game registers each sound event under an identifier; here each constant is a bare new
     * object with no id and no registration, so two constants differ only by object identity.
     */
    public static final class_3414 field_14574 = new class_3414();
    public static final class_3414 field_14600 = new class_3414();
    /**
     * In the game such an entry is a reference into the sound registry; here method_40223 wraps an
     * unregistered object directly, so it has no key.
     */
    public static final class_6880<class_3414> field_14622 = class_6880.method_40223(new class_3414());
    public static final class_6880<class_3414> field_14624 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_14627 = new class_3414();
    public static final class_3414 field_14669 = new class_3414();
    public static final class_3414 field_14671 = new class_3414();
    public static final class_3414 field_14690 = new class_3414();
    public static final class_3414 field_14696 = new class_3414();
    public static final class_3414 field_14700 = new class_3414();
    public static final class_3414 field_14702 = new class_3414();
    public static final class_3414 field_14703 = new class_3414();
    public static final class_3414 field_14716 = new class_3414();
    public static final class_3414 field_14718 = new class_3414();
    public static final class_6880<class_3414> field_14725 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_14726 = new class_3414();
    public static final class_3414 field_14731 = new class_3414();
    public static final class_3414 field_14762 = new class_3414();
    public static final class_3414 field_14785 = new class_3414();
    public static final class_3414 field_14786 = new class_3414();
    public static final class_3414 field_14792 = new class_3414();
    public static final class_6880<class_3414> field_14793 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_14802 = new class_3414();
    public static final class_3414 field_14833 = new class_3414();
    public static final class_3414 field_14859 = new class_3414();
    public static final class_3414 field_14865 = new class_3414();
    public static final class_3414 field_14869 = new class_3414();
    public static final class_3414 field_14879 = new class_3414();
    public static final class_3414 field_14891 = new class_3414();
    public static final class_3414 field_14904 = new class_3414();
    public static final class_3414 field_14919 = new class_3414();
    public static final class_3414 field_14962 = new class_3414();
    public static final class_3414 field_14967 = new class_3414();
    public static final class_3414 field_14982 = new class_3414();
    public static final class_3414 field_14986 = new class_3414();
    public static final class_3414 field_14993 = new class_3414();
    public static final class_3414 field_15013 = new class_3414();
    public static final class_3414 field_15026 = new class_3414();
    public static final class_3414 field_15045 = new class_3414();
    public static final class_6880<class_3414> field_15047 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_15057 = new class_3414();
    public static final class_3414 field_15081 = new class_3414();
    public static final class_3414 field_15130 = new class_3414();
    public static final class_3414 field_15131 = new class_3414();
    public static final class_6880<class_3414> field_15150 = class_6880.method_40223(new class_3414());
    public static final class_6880<class_3414> field_15152 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_15163 = new class_3414();
    public static final class_3414 field_15168 = new class_3414();
    public static final class_3414 field_15197 = new class_3414();
    public static final class_3414 field_15200 = new class_3414();
    public static final class_3414 field_15228 = new class_3414();
    public static final class_3414 field_16865 = new class_3414();
    public static final class_3414 field_17265 = new class_3414();
    public static final class_3414 field_19197 = new class_3414();
    public static final class_3414 field_19344 = new class_3414();
    public static final class_3414 field_21875 = new class_3414();
    public static final class_3414 field_21951 = new class_3414();
    public static final class_3414 field_23116 = new class_3414();
    public static final class_6880<class_3414> field_23117 = class_6880.method_40223(new class_3414());
    public static final class_3414 field_26980 = new class_3414();
    public static final class_3414 field_28081 = new class_3414();
    public static final class_3414 field_28976 = new class_3414();
    public static final class_3414 field_38060 = new class_3414();
    public static final class_3414 field_38068 = new class_3414();
    public static final class_3414 field_38070 = new class_3414();
    public static final class_3414 field_38830 = new class_3414();
    public static final class_3414 field_43154 = new class_3414();

    private class_3417() {
    }
}
