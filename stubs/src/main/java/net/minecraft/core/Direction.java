// Stand-in for Minecraft 1.20.1's Direction: only what Hinged uses.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int m_122429_() { return stepX; } // getStepX
    public int m_122430_() { return stepY; } // getStepY
    public int m_122431_() { return stepZ; } // getStepZ
    public Direction m_122424_() { return values()[ordinal() ^ 1]; } // getOpposite
    public float m_122435_() { return (data2d & 3) * 90; } // toYRot

    public Direction m_122427_() { // getClockWise
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return m_122407_(data2d + 1);
    }


    /**
     * A negative value wraps by floorMod, so -1 gives EAST; Minecraft takes the absolute
     * remainder, giving WEST.
     */
    public static Direction m_122407_(int value) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod(value, 4)]; } // from2DDataValue
    public static Direction m_122364_(double yRot) { return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5) & 3); } // fromYRot

    @Override
    public String m_7912_() { return name().toLowerCase(Locale.ROOT); }

    public enum Axis { X, Y, Z }
}
