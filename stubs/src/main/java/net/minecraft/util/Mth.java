// Stand-in for Minecraft 1.20.1's Mth: only what Hinged uses.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); } // lerp
    public static int m_14107_(double value) { int i = (int) value; return value < i ? i - 1 : i; } // floor
}
