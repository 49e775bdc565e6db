// Stand-in for Minecraft 1.20.1's Fluid (and FlowingFluid's getSource): only what Hinged uses; one still state per fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final FluidState state = new FluidState(this);

    public Fluid(int tickDelay) { this.tickDelay = tickDelay; }

    public int m_6718_(LevelReader level) { return tickDelay; } // getTickDelay
    public FluidState m_76145_() { return state; } // defaultFluidState
    public FluidState m_76068_(boolean falling) { return state; } // getSource: no flowing levels here
}
