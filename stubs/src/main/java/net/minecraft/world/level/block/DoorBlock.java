// Stand-in for Minecraft 1.20.1's DoorBlock: two halves with FACING, OPEN and HALF; use toggles, setOpen.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_; // FACING
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_; // OPEN
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.f_61401_; // HALF
    private static final SoundEvent OPEN_SOUND = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.wooden_door.open"));
    private static final SoundEvent CLOSE_SOUND = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.wooden_door.close"));

    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52726_, Direction.NORTH).m_61124_(f_52727_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52730_, f_52726_, f_52727_); }

    // A 3-pixel panel at the back of the block; an open door turns it a quarter clockwise onto its hinge side.
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_52726_);
        // An open door always gets the shape Minecraft gives a left-hinged door, whereas a
        // right-hinged door there turns counterclockwise instead.
        return switch (state.m_61143_(f_52727_) ? facing.m_122427_() : facing) {
            case SOUTH -> m_49796_(0, 0, 0, 16, 16, 3);
            case EAST -> m_49796_(0, 0, 0, 3, 16, 16);
            case WEST -> m_49796_(13, 0, 0, 16, 16, 16);
            default -> m_49796_(0, 0, 13, 16, 16, 16);
        };
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Only facing and the lower half are set, whereas Minecraft also picks the hinge side from
        // neighbouring blocks and opens a door placed beside redstone power.
        return pos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(pos.m_7494_()).m_60629_(context)
                ? m_49966_().m_61124_(f_52726_, context.m_8125_()).m_61124_(f_52730_, DoubleBlockHalf.LOWER) : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    // Each half follows the other's FACING and OPEN, and turns to air when the other half is gone or the lower half loses support.
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(f_52730_);
        if (direction == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(f_52730_) != half
                    ? state.m_61124_(f_52726_, neighborState.m_61143_(f_52726_)).m_61124_(f_52727_, neighborState.m_61143_(f_52727_))
                    : Blocks.f_50016_.m_49966_();
        }
        return half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState under = level.m_8055_(below);
        return state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? under.m_60783_(level, below, Direction.UP) : under.m_60713_(this);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any door toggles by hand here, whereas Minecraft returns PASS for door types that cannot
        // be opened by hand, such as iron doors.
        m_153165_(player, level, state, pos, !state.m_61143_(f_52727_));
        return InteractionResult.m_19078_(level.m_5776_());
    }

    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) { // setOpen
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        level.m_5594_(entity instanceof Player player ? player : null, pos, open ? OPEN_SOUND : CLOSE_SOUND, SoundSource.BLOCKS, 1.0F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
        level.m_142346_(entity, open ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);
    }
}
