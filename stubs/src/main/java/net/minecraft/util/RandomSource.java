// Stand-in for Minecraft 1.20.1's RandomSource: only what Hinged uses.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float m_188501_(); // nextFloat
    double m_188583_(); // nextGaussian

    static RandomSource m_216327_() { return m_216335_(System.nanoTime()); } // create

    static RandomSource m_216335_(long seed) { // create(seed)
        Random random = new Random(seed);
        return new RandomSource() {
            public float m_188501_() { return random.nextFloat(); }
            public double m_188583_() { return random.nextGaussian(); }
        };
    }
}
