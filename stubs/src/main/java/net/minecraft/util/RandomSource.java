// Stand-in for Minecraft's RandomSource: a seeded random number source (java.util.Random's generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Impl(new Random().nextLong()); }

    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    final class Impl implements RandomSource {
        private final Random random;
        Impl(long seed) { this.random = new Random(seed); }
        public int nextInt(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
        public boolean nextBoolean() { return random.nextBoolean(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
    }
}
