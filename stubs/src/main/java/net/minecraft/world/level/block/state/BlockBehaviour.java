// Stand-in for Minecraft 1.20.1's BlockBehaviour: the overridable block methods Hinged uses, with plain defaults.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; } // use
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; } // updateShape
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {} // neighborChanged
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {} // tick
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; } // canSurvive
    public boolean m_7899_(BlockState state) { return false; } // isSignalSource

    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) { // getDestroyProgress, bare hands
        float hardness = properties.destroyTime;
        // The player is ignored, whereas Minecraft divides by 100 rather than 30 when the player
        // cannot harvest the block and scales by the player's dig speed.
        return hardness < 0 ? 0.0F : hardness == 0 ? 1.0F : 1.0F / hardness / 30.0F;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); } // getShape
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); } // getOcclusionShape
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_5940_(state, level, pos, context); } // getVisualShape
    /**
     * Fluids are ignored, whereas Minecraft also requires an empty fluid state before skylight
     * passes.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !m_5940_(state, level, pos, CollisionContext.m_82749_()).isFullBlock(); } // propagatesSkylightDown
    /**
     * Gives 15 whenever skylight is stopped, whereas Minecraft gives the maximum only for
     * solid-rendering blocks and 1 for other blocks that stop skylight.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return m_7420_(state, level, pos) ? 0 : 15; } // getLightBlock
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return m_7420_(state, level, pos) ? 1.0F : 0.2F; } // getShadeBrightness
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; } // getRenderShape
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); } // getFluidState
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; } // rotate
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; } // mirror

    public static class Properties {
        public MapColor mapColor;
        public SoundType soundType;
        public float destroyTime;
        public float explosionResistance;
        public boolean canOcclude = true;
        public boolean dynamicShape;
        public boolean noLootTable;
        public boolean replaceable;

        /**
         * Sound and map colour start null, whereas Minecraft's properties default to
         * SoundType.STONE and MapColor.NONE.
         */
        public static Properties m_284310_() { return new Properties(); } // of
        public Properties m_284180_(MapColor color) { mapColor = color; return this; } // mapColor
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0.0F, resistance); return this; } // strength
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; } // sound
        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion
        public Properties m_60988_() { dynamicShape = true; return this; } // dynamicShape
        public Properties m_222994_() { noLootTable = true; return this; } // noLootTable
        public Properties replaceable() { replaceable = true; return this; }
    }
}
