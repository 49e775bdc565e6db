// Stand-in for Minecraft 1.20.1's LevelRenderer: only what Hinged uses.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
    public static int m_109541_(BlockGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; } // getLightColor: no light engine, sky and block light 15
}
