// Stand-in for the game's block.
package net.minecraft;

import java.util.function.Supplier;

/**
 * One default state, whether it is air or a fluid, and the block entity it carries, if any.
 */
public class class_2248 {
    private final String name;
    final boolean air;
    final boolean fluid;
    final Supplier<class_2586> blockEntity;
    private final class_2680 defaultState;

    public class_2248(String name, boolean air, boolean fluid, Supplier<class_2586> blockEntity) {
        this.name = name;
        this.air = air;
        this.fluid = fluid;
        this.blockEntity = blockEntity;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_5250 method_9518() {
        return class_2561.method_43470(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
