// Stand-in for the game's block constants.
package net.minecraft;

/**
 * Blocks are named by their field; field_10124 is air, field_10382 and field_10164 are fluids,
 * field_10034 carries a chest's block entity, and field_10219 is the ground the stand-in world is
 * made of.
 */
public final class class_2246 {
    /**
     * Each block is named by its field name, so its name text shows that field name, where the
     * game gives a translatable name built from the block's id; none of these blocks is registered
     * either.
     */
    public static final class_2248 field_9987 = new class_2248("field_9987", false, false, null);
    public static final class_2248 field_9997 = new class_2248("field_9997", false, false, null);
    public static final class_2248 field_10002 = new class_2248("field_10002", false, false, null);
    public static final class_2248 field_10027 = new class_2248("field_10027", false, false, null);
    public static final class_2248 field_10029 = new class_2248("field_10029", false, false, null);
    public static final class_2248 field_10030 = new class_2248("field_10030", false, false, null);
    public static final class_2248 field_10033 = new class_2248("field_10033", false, false, null);
    public static final class_2248 field_10034 = new class_2248("field_10034", false, false, class_2595::new);
    public static final class_2248 field_10036 = new class_2248("field_10036", false, false, null);
    public static final class_2248 field_10049 = new class_2248("field_10049", false, false, null);
    public static final class_2248 field_10091 = new class_2248("field_10091", false, false, null);
    public static final class_2248 field_10092 = new class_2248("field_10092", false, false, null);
    public static final class_2248 field_10102 = new class_2248("field_10102", false, false, null);
    public static final class_2248 field_10114 = new class_2248("field_10114", false, false, null);
    /**
     * Beyond the air and fluid flags these blocks carry no settings such as hardness or collision,
     * and each has a single state, unlike the game's blocks, which carry settings and often have
     * several states.
     */
    public static final class_2248 field_10124 = new class_2248("field_10124", true, false, null);
    public static final class_2248 field_10161 = new class_2248("field_10161", false, false, null);
    public static final class_2248 field_10164 = new class_2248("field_10164", false, true, null);
    public static final class_2248 field_10166 = new class_2248("field_10166", false, false, null);
    public static final class_2248 field_10171 = new class_2248("field_10171", false, false, null);
    public static final class_2248 field_10174 = new class_2248("field_10174", false, false, null);
    public static final class_2248 field_10175 = new class_2248("field_10175", false, false, null);
    public static final class_2248 field_10179 = new class_2248("field_10179", false, false, null);
    public static final class_2248 field_10206 = new class_2248("field_10206", false, false, null);
    public static final class_2248 field_10212 = new class_2248("field_10212", false, false, null);
    public static final class_2248 field_10219 = new class_2248("field_10219", false, false, null);
    public static final class_2248 field_10224 = new class_2248("field_10224", false, false, null);
    public static final class_2248 field_10225 = new class_2248("field_10225", false, false, null);
    public static final class_2248 field_10255 = new class_2248("field_10255", false, false, null);
    public static final class_2248 field_10263 = new class_2248("field_10263", false, false, null);
    public static final class_2248 field_10266 = new class_2248("field_10266", false, false, null);
    public static final class_2248 field_10271 = new class_2248("field_10271", false, false, null);
    public static final class_2248 field_10272 = new class_2248("field_10272", false, false, null);
    public static final class_2248 field_10277 = new class_2248("field_10277", false, false, null);
    public static final class_2248 field_10286 = new class_2248("field_10286", false, false, null);
    public static final class_2248 field_10295 = new class_2248("field_10295", false, false, null);
    public static final class_2248 field_10316 = new class_2248("field_10316", false, false, null);
    public static final class_2248 field_10340 = new class_2248("field_10340", false, false, null);
    public static final class_2248 field_10343 = new class_2248("field_10343", false, false, null);
    public static final class_2248 field_10382 = new class_2248("field_10382", false, true, null);
    public static final class_2248 field_10384 = new class_2248("field_10384", false, false, null);
    public static final class_2248 field_10395 = new class_2248("field_10395", false, false, null);
    public static final class_2248 field_10398 = new class_2248("field_10398", false, false, null);
    public static final class_2248 field_10442 = new class_2248("field_10442", false, false, null);
    public static final class_2248 field_10445 = new class_2248("field_10445", false, false, null);
    public static final class_2248 field_10458 = new class_2248("field_10458", false, false, null);
    public static final class_2248 field_10471 = new class_2248("field_10471", false, false, null);
    public static final class_2248 field_10491 = new class_2248("field_10491", false, false, null);
    public static final class_2248 field_10499 = new class_2248("field_10499", false, false, null);
    public static final class_2248 field_10506 = new class_2248("field_10506", false, false, null);
    public static final class_2248 field_10515 = new class_2248("field_10515", false, false, null);
    public static final class_2248 field_10523 = new class_2248("field_10523", false, false, null);
    public static final class_2248 field_10525 = new class_2248("field_10525", false, false, null);
    public static final class_2248 field_10535 = new class_2248("field_10535", false, false, null);
    public static final class_2248 field_10538 = new class_2248("field_10538", false, false, null);
    public static final class_2248 field_10540 = new class_2248("field_10540", false, false, null);
    public static final class_2248 field_10566 = new class_2248("field_10566", false, false, null);
    public static final class_2248 field_10576 = new class_2248("field_10576", false, false, null);
    public static final class_2248 field_10625 = new class_2248("field_10625", false, false, null);
    public static final class_2248 field_22090 = new class_2248("field_22090", false, false, null);
    public static final class_2248 field_22091 = new class_2248("field_22091", false, false, null);
    public static final class_2248 field_22423 = new class_2248("field_22423", false, false, null);
    public static final class_2248 field_23152 = new class_2248("field_23152", false, false, null);
    public static final class_2248 field_23869 = new class_2248("field_23869", false, false, null);
    public static final class_2248 field_27114 = new class_2248("field_27114", false, false, null);
    public static final class_2248 field_27115 = new class_2248("field_27115", false, false, null);
    public static final class_2248 field_27159 = new class_2248("field_27159", false, false, null);
    public static final class_2248 field_27879 = new class_2248("field_27879", false, false, null);
    public static final class_2248 field_28681 = new class_2248("field_28681", false, false, null);
    public static final class_2248 field_28685 = new class_2248("field_28685", false, false, null);
    public static final class_2248 field_28896 = new class_2248("field_28896", false, false, null);
    public static final class_2248 field_29031 = new class_2248("field_29031", false, false, null);
    public static final class_2248 field_29222 = new class_2248("field_29222", false, false, null);
    public static final class_2248 field_31037 = new class_2248("field_31037", false, false, null);
    public static final class_2248 field_37568 = new class_2248("field_37568", false, false, null);
    public static final class_2248 field_37570 = new class_2248("field_37570", false, false, null);

    private class_2246() {
    }
}
