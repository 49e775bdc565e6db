// Stand-in for Minecraft 1.20.1's BlockGetter: only what Hinged uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos); // getBlockState

    @Nullable BlockEntity m_7702_(BlockPos pos); // getBlockEntity

    FluidState m_6425_(BlockPos pos); // getFluidState
}
