// Stand-in for Minecraft 1.20.1's Entity: only what Hinged uses.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private final RandomSource random = RandomSource.m_216327_();
    private double x, y, z;
    private float yRot;
    private boolean shiftKeyDown, invulnerable;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; } // level
    protected void setLevel(Level level) { this.level = level; } // host: moved to another level
    public RandomSource m_217043_() { return random; } // getRandom
    /**
     * Only stores the coordinates; Minecraft's setPos also moves the bounding box and the entity's
     * block and chunk position.
     */
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos
    public void m_146922_(float yRot) { this.yRot = yRot; } // setYRot
    public Direction m_6350_() { return Direction.m_122364_(yRot); } // getDirection
    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; } // setShiftKeyDown
    public boolean m_20147_() { return invulnerable; } // isInvulnerable
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; } // setInvulnerable
}
