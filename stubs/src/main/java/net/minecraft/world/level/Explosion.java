// Stand-in for Minecraft 1.20.1's Explosion: what Hinged and the host's explosions use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    public final Level level;
    public final Vec3 center;
    public final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Vec3 center, float radius) { this.level = level; this.center = center; this.radius = radius; }


    // host: explode and finalizeExplosion for blocks. A block is blown where the blast's strength (radius less 0.75 a block)
    // outlasts (resistance + 0.3) * 0.3, as along a ray, without shadowing; Detonate may take blocks out; the rest become air.
    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos c = new BlockPos((int) Math.floor(center.f_82479_), (int) Math.floor(center.f_82480_), (int) Math.floor(center.f_82481_));
        for (BlockPos pos : BlockPos.m_121976_(c.m_123341_() - r, c.m_123342_() - r, c.m_123343_() - r, c.m_123341_() + r, c.m_123342_() + r, c.m_123343_() + r)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            double distance = Math.sqrt(pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_));
            if (radius - 0.75 * distance - (state.m_60734_().getExplosionResistance(state, level, pos, this) + 0.3F) * 0.3F > 0) toBlow.add(pos.m_7949_());
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, toBlow));
        for (BlockPos pos : toBlow) if (!level.m_8055_(pos).m_60795_()) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
