// Stand-in for Minecraft 1.20.1's Explosion: what Hinged and the host's explosions use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    public final Level level;
    public final Vec3 center;
    public final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Vec3 center, float radius) { this.level = level; this.center = center; this.radius = radius; }

    public List<BlockPos> m_46081_() { return toBlow; } // getToBlow
}
