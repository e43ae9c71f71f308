// Stand-in for the game's random source; wraps java.util.Random.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    private class_5819(Random random) {
        this.random = random;
    }

    public static class_5819 method_43047() {
        return new class_5819(new Random());
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Inclusive at both ends.
     */
    public int method_39332(int min, int max) {
        // If min exceeds max this gives min, while the game's version throws because the bound is
        // not positive.
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }

    public long method_43055() {
        return random.nextLong();
    }

    public boolean method_43056() {
        return random.nextBoolean();
    }

    public float method_43057() {
        return random.nextFloat();
    }

    public double method_43058() {
        return random.nextDouble();
    }
}
