// Stand-in for Minecraft 1.20.1's LevelAccessor: only what Hinged uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock

    void m_186460_(BlockPos pos, Block block, int delay); // scheduleTick

    void m_186469_(BlockPos pos, Fluid fluid, int delay); // scheduleTick
}
