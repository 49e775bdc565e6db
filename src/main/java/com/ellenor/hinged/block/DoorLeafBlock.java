/*
 * Implements the invisible leaf block standing one step along FACING from a large door block and
 * routes clicks, breaking and outline queries to that backing position. Each lookup moves pos
 * opposite FACING and checks the large door is still there before delegating. Destroying a leaf
 * removes the whole door through the controller from LargeDoorBlock.controllerPos, and a leaf
 * whose door is gone becomes air or water on its next shape update.
 */
package com.ellenor.hinged.block;

import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlocks;
import com.ellenor.hinged.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A leaf has no behaviour of its own and defers to the LargeDoorBlock at its backing position, one
 * step opposite FACING.
 */
public final class DoorLeafBlock extends Block implements SimpleWaterloggedBlock {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
	public static final BooleanProperty MIRRORED = BooleanProperty.m_61465_("mirrored");
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

	public DoorLeafBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(this.f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(MIRRORED, false)
				.m_61124_(WATERLOGGED, false));
	}

	@Override
	public String m_7705_() {
		// Shares the large door's translation key, so the leaf shows the door's name.
		return ModBlocks.LARGE_DOOR.get().m_7705_();
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// For a leaf facing NORTH the door is one block south; the click goes on with the door's
		// own state and position, and PASS is returned if no door is there.
		BlockPos doorPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
		BlockState doorState = level.m_8055_(doorPos);
		if (doorState.m_60734_() instanceof LargeDoorBlock door) {
			return door.m_6227_(doorState, level, doorPos, player, hand, hit);
		}
		return InteractionResult.PASS;
	}

	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
		if (state.m_61143_(WATERLOGGED)) {
			// A waterlogged leaf schedules a water tick so the water it holds keeps flowing.
			level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
		}
		BlockPos backingPos = currentPos.m_121945_(state.m_61143_(FACING).m_122424_());
		// With no large door at the backing position the leaf replaces itself with water if
		// waterlogged, otherwise air, so an orphaned leaf clears when a neighbour update reaches
		// it.
		if (!level.m_8055_(backingPos).m_60713_(ModBlocks.LARGE_DOOR.get())) {
			return state.m_61143_(WATERLOGGED) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
		}
		return super.m_7417_(state, direction, neighborState, level, currentPos, neighborPos);
	}

	@Override
	public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {
		BlockPos backingPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
		BlockState backingState = level.m_8055_(backingPos);
		if (backingState.m_60734_() instanceof LargeDoorBlock door) {
			// Destroying the leaf tears down the entire door from its controller, oriented by the
			// backing block's FACING rather than the leaf's.
			door.removeWholeDoor(level, LargeDoorBlock.controllerPos(backingPos, backingState), backingState.m_61143_(LargeDoorBlock.FACING));
		}
	}

	@Override
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
		BlockPos backingPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
		BlockState backingState = level.m_8055_(backingPos);
		if (backingState.m_60734_() instanceof LargeDoorBlock door) {
			// A locked door cannot be broken through its leaf unless the player is in creative mode;
			// returning false keeps the leaf.
			if (LargeDoorBlock.isLocked(level, backingPos, backingState) && !player.m_7500_()) {
				return false;
			}
			// Removal and the drop run only on the server, yet both sides return true.
			if (!level.m_5776_()) {
				// Door id, lock id and locked flag are read before removeWholeDoor runs so the
				// drop can carry them; without a block entity the id falls back to the first
				// definition and the flags stay empty and false.
				BlockPos origin = LargeDoorBlock.controllerPos(backingPos, backingState);
				String doorId = level.m_7702_(origin) instanceof LargeDoorBlockEntity doorBlockEntity
						? doorBlockEntity.getDoorId()
						: DoorDefinitionManager.first().id();
				String lockId = level.m_7702_(origin) instanceof LargeDoorBlockEntity doorBlockEntity
						? doorBlockEntity.getLockId()
						: "";
				boolean locked = level.m_7702_(origin) instanceof LargeDoorBlockEntity doorBlockEntity
						&& doorBlockEntity.isLocked();
				level.m_5898_(null, 2001, pos, Block.m_49956_(backingState));
				door.removeWholeDoor(level, origin, backingState.m_61143_(LargeDoorBlock.FACING));
				if (!player.m_7500_()) {
					ItemStack drop = new ItemStack(ModItems.LARGE_DOOR.get());
					LargeDoorItem.setDoorId(drop, doorId);
					// Lock data is written only when a lock id exists, so otherwise the item
					// carries just the door id.
					if (!lockId.isBlank()) {
						LargeDoorItem.setLockId(drop, lockId);
						LargeDoorItem.setLocked(drop, locked);
					}
					m_49840_(level, pos, drop);
				}
			}
			return true;
		}
		return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
	}

	@Override
	public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		BlockPos backingPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
		BlockState backingState = level.m_8055_(backingPos);
		// Mining speed is the backing door's progress at its own position, so a leaf breaks as
		// fast as the door; without a door the default applies.
		return backingState.m_60713_(ModBlocks.LARGE_DOOR.get())
				? backingState.m_60625_(player, level, backingPos)
				: super.m_5880_(state, player, level, pos);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		Direction facing = state.m_61143_(FACING);
		BlockPos backingPos = pos.m_121945_(facing.m_122424_());
		BlockState backingState = level.m_8055_(backingPos);
		if (!backingState.m_60713_(ModBlocks.LARGE_DOOR.get())) {
			return Shapes.m_83040_();
		}
		// Columns below 0 use the left leaf hitboxes and the middle and right columns both use the
		// right ones, e.g. LEFT_2 picks leafLeftHitboxes and MIDDLE_2 picks leafRightHitboxes.
		DoorPart part = backingState.m_61143_(LargeDoorBlock.PART);
		DoorDefinition definition = LargeDoorBlock.definitionAt(level, backingPos, backingState);
		return LargeDoorBlock.shapeFromHitboxes(part.column() < 0 ? definition.leafLeftHitboxes() : definition.leafRightHitboxes(), part, facing);
	}

	@Override
	public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
		return Shapes.m_83040_();
	}

	@Override
	public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Empty collision: entities pass through the leaf and only the outline remains.
		return Shapes.m_83040_();
	}

	@Override
	public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
		// With a light block of 0 and full shade brightness, light and shading pass as if the
		// space were empty.
		return true;
	}

	@Override
	public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
		return 0;
	}

	@Override
	public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
		return 1.0F;
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public FluidState m_5888_(BlockState state) {
		// Reports a still water source while waterlogged.
		return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
	}

	@Override
	public PushReaction getPistonPushReaction(BlockState state) {
		// Pistons cannot move a leaf.
		return PushReaction.BLOCK;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Each property set in the constructor's default state must be registered here, or that
		// default state cannot be built.
		builder.m_61104_(FACING, MIRRORED, WATERLOGGED);
	}
}
