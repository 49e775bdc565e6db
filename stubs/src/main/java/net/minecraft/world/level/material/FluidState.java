// Stand-in for Minecraft 1.20.1's FluidState: only what Hinged and the host use.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_192917_(Fluid other) { return fluid == other; } // is
    public BlockState m_76188_() { return (fluid == Fluids.f_76193_ ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(); } // createLegacyBlock
}
