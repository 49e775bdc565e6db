// Stand-in for Minecraft 1.20.1's Block (with Forge's IForgeBlock hooks): only what Hinged and the host use.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        STATE_IDS.addAll(f_49792_.m_61056_());
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {} // createBlockStateDefinition
    protected final void m_49959_(BlockState state) { defaultState = state; } // registerDefaultState
    public final BlockState m_49966_() { return defaultState; } // defaultBlockState
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; } // getStateDefinition

    public static int m_49956_(BlockState state) { return STATE_IDS.indexOf(state); } // getId

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { // box, in pixels
        return new VoxelShape(List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    public String m_7705_() { // getDescriptionId
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }

    @Nullable public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); } // getStateForPlacement
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {} // setPlacedBy
    public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {} // destroy

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) { // popResource
        // The item always spawns at the exact block centre when the level is not client-side,
        // whereas Minecraft also checks the block-drops game rule, offsets the spawn at random and
        // sets a pickup delay.
        if (!level.m_5776_() && !stack.m_41619_()) level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Only swaps in the fluid's block, whereas Forge's default first calls playerWillDestroy,
        // which this stub never does.
        return level.m_7731_(pos, fluid.m_76188_(), level.m_5776_() ? 11 : 3);
    }

    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) { return properties.explosionResistance; }

    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.NORMAL; }
}
