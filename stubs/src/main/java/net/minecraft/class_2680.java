// Stand-in for the game's block state: here one state per block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block.air;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_31709() {
        return block.blockEntity != null;
    }

    /**
     * A full block: neither air nor a fluid.
     */
    public boolean method_26212(class_1937 world, class_2338 pos) {
        return !block.air && !block.fluid;
    }

    public class_3610 method_26227() {
        return block.fluid ? class_3610.FLUID : class_3610.EMPTY;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
