/*
 * Runs a multi-block door made of several blocks of this one type, told apart by PART. The
 * controller part at the placement origin alone holds a LargeDoorBlockEntity, and every other part
 * finds it through controllerPos, the inverse of positionOf. Placement checks every part position,
 * writes the remaining parts, then copies the door id and lock from the item into the block
 * entity. Clicks, power changes, neighbour changes and scheduled ticks are all routed to the
 * controller: toggle chooses between binding a key, closing, unlocking with a key and opening, and
 * setDoorOpen flips OPEN on every part and manages the leaf collision blocks in front of the side
 * columns. Shapes come from the door definition's hitboxes, rotated to the facing.
 */
package com.ellenor.hinged.block;

import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.DoorHitbox;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.data.KeyUseMode;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlockEntities;
import com.ellenor.hinged.registry.ModBlocks;
import com.ellenor.hinged.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * FACING, OPEN and the two mount flags are written with the same values to every part by
 * placement, and setDoorOpen writes OPEN to every part, so any part's state can be used to rebuild
 * the whole layout.
 */
public final class LargeDoorBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<DoorPart> PART = EnumProperty.m_61587_("part", DoorPart.class);
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * When either mount flag is true the door lies flat: positionOf turns rows into depth steps
     * along facing, the height and support checks are skipped, and the survival check always
     * passes.
     */
    public static final BooleanProperty FLOOR_MOUNTED = BooleanProperty.m_61465_("floor_mounted");
    public static final BooleanProperty CEILING_MOUNTED = BooleanProperty.m_61465_("ceiling_mounted");

    public LargeDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(PART, DoorPart.MIDDLE_1)
                .m_61124_(OPEN, false)
                .m_61124_(FLOOR_MOUNTED, false)
                .m_61124_(CEILING_MOUNTED, false)
                .m_61124_(WATERLOGGED, false));
    }

    /**
     * Returning null refuses the placement. The state returned is only the origin block's, with
     * PART MIDDLE_1; the other parts are written after placement, each with its own water check,
     * since WATERLOGGED here reflects only the fluid at origin.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos origin = context.m_8083_();
        Direction facing = context.m_8125_().m_122424_();
        DoorDefinition definition = DoorDefinitionManager.get(LargeDoorItem.getDoorId(context.m_43722_()));
        if (!canPlaceDoor(context, origin, facing, definition)) {
            return null;
        }
        return m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(PART, DoorPart.MIDDLE_1)
                .m_61124_(FLOOR_MOUNTED, definition.isFloorMounted())
                .m_61124_(CEILING_MOUNTED, definition.isCeilingMounted())
                .m_61124_(WATERLOGGED, context.m_43725_().m_6425_(origin).m_192917_(Fluids.f_76193_));
    }

    /**
     * Every part position must accept placement, and bottom-row parts of upright doors need a
     * sturdy top face on the block below them.
     */
    private boolean canPlaceDoor(BlockPlaceContext context, BlockPos origin, Direction facing, DoorDefinition definition) {
        Level level = context.m_43725_();
        // An upright door needs four rows above origin within the level's build height; flat doors
        // skip this check.
        if (!definition.isHorizontalMounted() && origin.m_123342_() + DoorDefinition.HEIGHT > level.m_151558_()) {
            return false;
        }
        // For an upright door, each row 0 part checks the block beneath it, which matches the
        // survival rule for the bottom row; higher rows will rest on the door's own lower parts
        // once they are placed.
        for (DoorPart part : DoorPart.values()) {
            BlockPos target = positionOf(origin, facing, part, definition.isHorizontalMounted());
            if (!level.m_8055_(target).m_60629_(context)) {
                return false;
            }
            if (!definition.isHorizontalMounted() && part.row() == 0) {
                BlockPos support = target.m_7495_();
                if (!level.m_8055_(support).m_60783_(level, support, Direction.UP)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void m_6402_(Level level, BlockPos origin, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, origin, state, placer, stack);
        Direction facing = state.m_61143_(FACING);
        String doorId = LargeDoorItem.getDoorId(stack);
        DoorDefinition definition = DoorDefinitionManager.get(doorId);
        // The origin block already holds the placed state; only the other parts are written here,
        // each with its own water check, and without neighbour updates, so the half-built door
        // doesn't react to its own parts before its id and lock are set.
        for (DoorPart part : DoorPart.values()) {
            if (!part.isController()) {
                BlockPos target = positionOf(origin, facing, part, definition.isHorizontalMounted());
                boolean waterlogged = level.m_6425_(target).m_192917_(Fluids.f_76193_);
                level.m_7731_(target, state.m_61124_(PART, part)
                        .m_61124_(FLOOR_MOUNTED, definition.isFloorMounted())
                        .m_61124_(CEILING_MOUNTED, definition.isCeilingMounted())
                        .m_61124_(WATERLOGGED, waterlogged), 2);
            }
        }
        // The block entity gets its id and lock only after all parts exist. A lock id on the item
        // takes priority over the definition: the door takes it and stays locked only if the item
        // says so, so a door dropped by onDestroyedByPlayer comes back in the same lock state.
        // Without a lock on the item, a definition that starts locked applies its own lock id.
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            door.setDoorId(doorId);
            String itemLockId = LargeDoorItem.getLockId(stack);
            if (!itemLockId.isBlank()) {
                door.setLockId(itemLockId);
                if (!LargeDoorItem.isLocked(stack)) {
                    door.unlock(false);
                }
            } else if (definition.startsLocked()) {
                door.setLockId(definition.lockId());
            }
            // Power is checked at once on the server, so a door placed next to an active signal
            // opens straight away unless it is locked.
            if (!level.m_5776_()) {
                updateRedstone(level, origin, state, door, definition);
            }
        }
    }

    /**
     * Any part redirects to the controller. Toggling runs only on the server.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.m_5776_()) {
            // Any clicked part is resolved to the controller position, because only that block
            // holds the block entity and the lock.
            toggle(level, controllerPos(pos, state), player, hand);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * Checks run in a fixed order: a sneaking player holding a key binds it, an open door closes,
     * a locked door needs a matching key, and anything else opens. Every refusal ends in
     * playUnusable. player may be null; then no key can be found, so a closed locked door stays
     * shut.
     */
    public void toggle(Level level, BlockPos origin, @Nullable Player player, InteractionHand hand) {
        BlockState controller = level.m_8055_(origin);
        // Returns early when origin doesn't hold this block, for example after the door has been
        // removed.
        if (!controller.m_60713_(this)) {
            return;
        }
        LargeDoorBlockEntity door = level.m_7702_(origin) instanceof LargeDoorBlockEntity blockEntity ? blockEntity : null;
        // Without a block entity, the first definition from DoorDefinitionManager supplies the
        // sounds and clearance.
        DoorDefinition definition = DoorDefinitionManager.get(door != null ? door.getDoorId() : DoorDefinitionManager.first().id());
        ItemStack held = player == null ? ItemStack.f_41583_ : player.m_21120_(hand);
        // Sneaking with a key binds it to (or re-keys) the door instead of opening it.
        boolean binding = player != null && player.m_6144_() && held.m_41720_() instanceof KeyItem;
        if (binding) {
            if (controller.m_61143_(OPEN) || door == null) {
                playUnusable(level, origin, definition);
                return;
            }
            String keyLockId = KeyItem.getLockId(held);
            String doorLockId = door.getLockId();
            // A locked door can't be re-keyed, so binding works only while the door is unlocked.
            if (door.isLocked()) {
                playUnusable(level, origin, definition);
                return;
            }
            // A key that already has a lock id must name this door's lock, and the door then takes
            // the key's key id through relock. A blank key can claim only a door with no lock id;
            // it gets a fresh random UUID, written to both the key and the door.
            if (!keyLockId.isBlank()) {
                if (doorLockId.isBlank() || !doorLockId.equals(keyLockId)) {
                    playUnusable(level, origin, definition);
                    return;
                }
                door.relock(KeyItem.getKeyId(held));
            } else if (!doorLockId.isBlank()) {
                playUnusable(level, origin, definition);
                return;
            } else {
                String newLockId = UUID.randomUUID().toString();
                KeyItem.setLockId(held, newLockId);
                door.lockWithAnimation(newLockId, KeyItem.getKeyId(held));
            }
            player.m_21011_(hand, true);
            playConfiguredSound(level, origin, definition, "unlock", SoundEvents.f_12012_);
            return;
        }

        if (controller.m_61143_(OPEN)) {
            if (!hasClearance(level, origin, controller, definition, definition.closingClearance())) {
                playUnusable(level, origin, definition);
                return;
            }
            setDoorOpen(level, origin, controller, false, player, definition);
            return;
        }

        if (door != null && door.isLocked()) {
            if (door.isPendingOpen()) {
                playUnusable(level, origin, definition);
                return;
            }
            // The hand used for the click is searched first, then the other hand.
            KeyUse keyUse = player == null ? null : findMatchingKey(player, hand, door.getLockId());
            if (keyUse == null || !hasClearance(level, origin, controller, definition, definition.openingClearance())) {
                playUnusable(level, origin, definition);
                return;
            }
            playConfiguredSound(level, origin, definition, "unlock", SoundEvents.f_12012_);
            player.m_21011_(keyUse.hand(), true);
            // This is read before consumeKey, which may shrink a single-use stack to nothing.
            // Regular keys carry their own lock-on-close flag; other keys follow the definition,
            // re-locking unless the definition stays unlocked.
            boolean lockOnClose = KeyItem.isRegularKey(keyUse.stack())
                    ? KeyItem.locksOnClose(keyUse.stack())
                    : !definition.staysUnlocked();
            consumeKey(player, keyUse);
            // With a delay, the door is only marked pending; the tick scheduled at origin later
            // unlocks and opens it after checking clearance again, and a second key use during the
            // wait is refused by the pending check above.
            if (definition.unlockDelayTicks() == 0) {
                door.unlock(lockOnClose);
                setDoorOpen(level, origin, controller, true, player, definition);
            } else {
                door.setPendingLockOnClose(lockOnClose);
                door.setPendingOpen(true);
                level.m_186460_(origin, this, definition.unlockDelayTicks());
            }
            return;
        }

        if (!hasClearance(level, origin, controller, definition, definition.openingClearance())) {
            playUnusable(level, origin, definition);
            return;
        }
        setDoorOpen(level, origin, controller, true, player, definition);
    }

    /**
     * Returns false as soon as a block covered by a clearance box is neither part of this door,
     * nor replaceable, nor this door's own leaf collision block. Boxes are listed per part in
     * sixteenths of a block and may reach beyond that part's block.
     */
    private boolean hasClearance(Level level, BlockPos origin, BlockState controller, DoorDefinition definition, List<DoorHitbox> clearance) {
        if (clearance.isEmpty()) {
            return true;
        }
        Direction facing = controller.m_61143_(FACING);
        boolean horizontalMounted = definition.isHorizontalMounted();
        Set<BlockPos> doorBlocks = new HashSet<>();
        Set<BlockPos> movingLeafBlocks = new HashSet<>();
        for (DoorPart part : DoorPart.values()) {
            BlockPos doorPos = positionOf(origin, facing, part, horizontalMounted);
            doorBlocks.add(doorPos);
            // Leaf positions are one step along facing from each side part that has leaf hitboxes,
            // the same spots where setDoorOpen places leaf collision blocks.
            if (part.isSide() && hasLeafCollision(definition, part)) {
                movingLeafBlocks.add(doorPos.m_121945_(facing));
            }
        }
        for (DoorPart part : DoorPart.values()) {
            BlockPos base = positionOf(origin, facing, part, horizontalMounted);
            for (DoorHitbox box : clearance) {
                if (!box.appliesTo(part)) {
                    continue;
                }
                VoxelShape shape = rotatedBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ(), facing);
                // rotatedBox returns an empty shape for a facing that isn't horizontal, and such
                // boxes are skipped before their bounds are read.
                if (shape.m_83281_()) {
                    continue;
                }
                AABB bounds = shape.m_83215_().m_82338_(base);
                // Small epsilon keeps boxes touching a block face from spilling into the neighbour.
                int minX = Mth.m_14107_(bounds.f_82288_ + 1.0E-7);
                int minY = Mth.m_14107_(bounds.f_82289_ + 1.0E-7);
                int minZ = Mth.m_14107_(bounds.f_82290_ + 1.0E-7);
                // For a box spanning 0 to 16 on X at base x 5, the bounds run from 5.0 to 6.0; 6.0
                // minus the epsilon floors to 5, so only column 5 is checked, not 5 and 6.
                int maxX = Mth.m_14107_(bounds.f_82291_ - 1.0E-7);
                int maxY = Mth.m_14107_(bounds.f_82292_ - 1.0E-7);
                int maxZ = Mth.m_14107_(bounds.f_82293_ - 1.0E-7);
                for (BlockPos checked : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
                    BlockPos immutable = checked.m_7949_();
                    if (doorBlocks.contains(immutable)) {
                        continue;
                    }
                    BlockState existing = level.m_8055_(immutable);
                    // A leaf collision block counts as clear only where this door's own leaf goes.
                    // Any replaceable state counts as clear anywhere.
                    if (movingLeafBlocks.contains(immutable) && existing.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get()) || existing.m_247087_()) {
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Column 0 never has a leaf. Negative columns use the left leaf hitboxes and positive columns
     * use the right.
     */
    private static boolean hasLeafCollision(DoorDefinition definition, DoorPart part) {
        return part.column() < 0 ? !definition.leafLeftHitboxes().isEmpty() : part.column() > 0 && !definition.leafRightHitboxes().isEmpty();
    }

    /**
     * The movement cooldown starts first. OPEN is flipped on every part, then leaf collision
     * blocks are added or removed, then the block entity's auto-close and redstone flags are
     * updated.
     */
    private void setDoorOpen(Level level, BlockPos origin, BlockState controller, boolean opening, @Nullable Player player, DoorDefinition definition) {
        Direction facing = controller.m_61143_(FACING);
        // The cooldown starts before any block is written, so a redstone update that the leaf
        // blocks cause waits for the end of this movement.
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            door.markMovement(level.m_46467_(), definition.animationTicks());
        }
        for (DoorPart part : DoorPart.values()) {
            BlockPos doorPos = positionOf(origin, facing, part, definition.isHorizontalMounted());
            BlockState doorState = level.m_8055_(doorPos);
            if (doorState.m_60713_(this)) {
                // Uses flag 2 as placement does, and only blocks still of this type are changed,
                // so a partly removed door is not rebuilt.
                level.m_7731_(doorPos, doorState.m_61124_(OPEN, opening), 2);
            }
            if (part.isSide() && hasLeafCollision(definition, part)) {
                BlockPos leafPos = doorPos.m_121945_(facing);
                // A leaf block is placed only over a replaceable state or an existing leaf block,
                // so opening never overwrites other blocks. MIRRORED is true for positive columns.
                if (opening) {
                    BlockState existing = level.m_8055_(leafPos);
                    if (existing.m_247087_() || existing.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())) {
                        boolean waterlogged = level.m_6425_(leafPos).m_192917_(Fluids.f_76193_);
                        level.m_7731_(leafPos, ModBlocks.DOOR_LEAF_COLLISION.get().m_49966_()
                                .m_61124_(DoorLeafBlock.FACING, facing)
                                .m_61124_(DoorLeafBlock.MIRRORED, part.column() > 0)
                                .m_61124_(DoorLeafBlock.WATERLOGGED, waterlogged), 3);
                    }
                } else if (level.m_8055_(leafPos).m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())) {
                    // Closing removes only leaf collision blocks, leaving any other block at that
                    // spot, and picks the replacement state from the leaf's own WATERLOGGED.
                    BlockState leafState = level.m_8055_(leafPos);
                    level.m_7731_(leafPos, leafState.m_61143_(DoorLeafBlock.WATERLOGGED) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        level.m_142346_(player, opening ? GameEvent.f_157796_ : GameEvent.f_157793_, origin);
        playConfiguredSound(level, origin, definition, opening ? "open" : "close", opening ? SoundEvents.f_12056_ : SoundEvents.f_12055_);
        // Redstone and auto-close bookkeeping run after the blocks have changed. Opening under
        // power marks the door as opened by redstone, so losing power closes it. Closing clears
        // both that flag and the auto-close, applies a pending re-lock, and if power is still
        // present schedules a tick after the animation, where updateRedstone reopens an unlocked
        // door.
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            if (opening && door.isRedstonePowered()) door.setRedstoneOpened(true);
            // An autoCloseTicks value of 0 or less turns auto-close off.
            if (opening && definition.autoCloseTicks() > 0) {
                door.scheduleAutoClose(level.m_46467_(), definition.autoCloseTicks());
                level.m_186460_(origin, this, definition.autoCloseTicks());
            } else if (!opening) {
                door.clearAutoClose();
                door.setRedstoneOpened(false);
                if (door.isPendingLockOnClose()) {
                    door.relock();
                }
                if (door.isRedstonePowered()) {
                    level.m_186460_(origin, this, definition.animationTicks());
                }
            }
        }
    }

    @Nullable
    private static KeyUse findMatchingKey(Player player, InteractionHand preferredHand, String lockId) {
        ItemStack preferred = player.m_21120_(preferredHand);
        if (KeyItem.matches(preferred, lockId)) {
            return new KeyUse(preferred, preferredHand);
        }
        InteractionHand otherHand = preferredHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack other = player.m_21120_(otherHand);
        return KeyItem.matches(other, lockId) ? new KeyUse(other, otherHand) : null;
    }

    /**
     * Nothing is spent when the player has instabuild. SINGLE_USE and DURABILITY each take
     * one unit from the stack, and the DURABILITY callback acts on the hand the key was in; other
     * modes cost nothing.
     */
    private static void consumeKey(Player player, KeyUse keyUse) {
        if (player.m_150110_().f_35937_) {
            return;
        }
        KeyDefinition definition = KeyDefinitionManager.get(KeyItem.getKeyId(keyUse.stack()));
        if (definition.useMode() == KeyUseMode.SINGLE_USE) {
            keyUse.stack().m_41774_(1);
        } else if (definition.useMode() == KeyUseMode.DURABILITY) {
            keyUse.stack().m_41622_(1, player, entity -> entity.m_21190_(keyUse.hand()));
        }
    }

    private static void playConfiguredSound(Level level, BlockPos origin, DoorDefinition definition, String action, SoundEvent fallback) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(DoorDefinitionManager.soundLocation(definition, action));
        // Pitch varies randomly between 0.95 and 1.05. A sound id not found in the registry falls
        // back to the given sound.
        level.m_5594_(null, origin, sound != null ? sound : fallback, SoundSource.BLOCKS, 1.0F, 0.95F + level.f_46441_.m_188501_() * 0.1F);
    }

    private static void playUnusable(Level level, BlockPos origin, DoorDefinition definition) {
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            door.triggerUnusableAnimation();
        }
        playConfiguredSound(level, origin, definition, "unusable", SoundEvents.f_12055_);
    }

    /**
     * Clears every part that is still this block, plus any leaf collision block in front of a side
     * part, picking each replacement from that block's WATERLOGGED. The layout is read from the
     * controller; if origin no longer holds this block, the parts are located as for an upright
     * door.
     */
    void removeWholeDoor(LevelAccessor level, BlockPos origin, Direction facing) {
        BlockState controller = level.m_8055_(origin);
        boolean horizontalMounted = controller.m_60713_(this) && isHorizontalMounted(controller);
        for (DoorPart part : DoorPart.values()) {
            BlockPos doorPos = positionOf(origin, facing, part, horizontalMounted);
            BlockState doorState = level.m_8055_(doorPos);
            if (doorState.m_60713_(this)) {
                level.m_7731_(doorPos, doorState.m_61143_(WATERLOGGED) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
            }
            if (part.isSide()) {
                BlockPos leafPos = doorPos.m_121945_(facing);
                BlockState leafState = level.m_8055_(leafPos);
                if (leafState.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())) {
                    level.m_7731_(leafPos, leafState.m_61143_(DoorLeafBlock.WATERLOGGED) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * This handles delayed unlocks, redstone, auto-close and support for the whole door. The state
     * is re-read after each step because each step can change OPEN.
     */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ticks are scheduled at origin in this class, so this normally resolves to the same
        // position.
        BlockPos origin = controllerPos(pos, state);
        BlockState controller = level.m_8055_(origin);
        if (!controller.m_60713_(this)) {
            return;
        }
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            DoorDefinition definition = DoorDefinitionManager.get(door.getDoorId());
            // The pending flag is cleared first, so the delayed unlock runs at most once. An
            // already open door just drops it, and a blocked path leaves the door locked with the
            // unusable feedback.
            if (door.isPendingOpen()) {
                door.setPendingOpen(false);
                if (!controller.m_61143_(OPEN)) {
                    if (hasClearance(level, origin, controller, definition, definition.openingClearance())) {
                        door.unlock(door.isPendingLockOnClose());
                        setDoorOpen(level, origin, controller, true, null, definition);
                    } else {
                        playUnusable(level, origin, definition);
                    }
                }
                controller = level.m_8055_(origin);
            }
            updateRedstone(level, origin, controller, door, definition);
            controller = level.m_8055_(origin);
            // A negative auto-close time means no auto-close is set.
            if (controller.m_60713_(this) && controller.m_61143_(OPEN) && door.getAutoCloseAt() >= 0L) {
                // With a deadline at tick 1200 and the time at 1190, the tick is asked for again
                // 10 ticks later. Once the deadline has passed while powered, the difference is
                // negative and the floor of 1 polls every tick.
                if (level.m_46467_() < door.getAutoCloseAt() || door.isRedstonePowered()) {
                    // The level keeps one pending tick per position, so the tick asked for by a
                    // later opening may have been dropped: this asks again for the deadline, or for
                    // the next tick while power holds the door open.
                    level.m_186460_(origin, this, (int) Math.max(1L, door.getAutoCloseAt() - level.m_46467_()));
                } else if (door.canMove(level.m_46467_())) {
                    if (hasClearance(level, origin, controller, definition, definition.closingClearance())) {
                        setDoorOpen(level, origin, controller, false, null, definition);
                    } else {
                        playUnusable(level, origin, definition);
                        // The closing path is blocked, so the close is tried again every 20 ticks
                        // until the path clears.
                        level.m_186460_(origin, this, 20);
                    }
                } else {
                    level.m_186460_(origin, this, door.movementCooldownRemaining(level.m_46467_()));
                }
            }
            // Support is checked last, for every part, so a door that lost support is removed after
            // any move made in this tick.
            for (DoorPart part : DoorPart.values()) {
                BlockPos partPos = positionOf(origin, controller.m_61143_(FACING), part, isHorizontalMounted(controller));
                BlockState partState = level.m_8055_(partPos);
                if (partState.m_60713_(this) && !m_7898_(partState, level, partPos)) {
                    removeWholeDoor(level, origin, controller.m_61143_(FACING));
                    break;
                }
            }
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        if (level.m_5776_()) {
            return;
        }
        BlockPos origin = controllerPos(pos, state);
        BlockState controller = level.m_8055_(origin);
        if (!controller.m_60713_(this)) {
            return;
        }
        if (level.m_7702_(origin) instanceof LargeDoorBlockEntity door) {
            updateRedstone(level, origin, controller, door, DoorDefinitionManager.get(door.getDoorId()));
        }
    }

    /**
     * An unlocked door opens under power. A door closes on loss of power only if power opened it,
     * so a door opened by hand stays open. During the movement cooldown, a tick is scheduled for
     * when the cooldown ends. A blocked opening does nothing, while a blocked closing plays the
     * unusable feedback.
     */
    private void updateRedstone(Level level, BlockPos origin, BlockState controller, LargeDoorBlockEntity door, DoorDefinition definition) {
        boolean powered = isDoorPowered(level, origin, controller.m_61143_(FACING));
        door.setRedstonePowered(powered);
        boolean shouldOpen = powered && !door.isLocked();
        boolean shouldClose = !powered && door.wasOpenedByRedstone();
        boolean open = controller.m_61143_(OPEN);
        if (shouldOpen && !open) {
            if (!door.canMove(level.m_46467_())) {
                level.m_186460_(origin, this, door.movementCooldownRemaining(level.m_46467_()));
            } else if (hasClearance(level, origin, controller, definition, definition.openingClearance())) {
                door.setRedstoneOpened(true);
                setDoorOpen(level, origin, controller, true, null, definition);
            }
        } else if (shouldClose && open) {
            if (!door.canMove(level.m_46467_())) {
                level.m_186460_(origin, this, door.movementCooldownRemaining(level.m_46467_()));
            } else if (hasClearance(level, origin, controller, definition, definition.closingClearance())) {
                setDoorOpen(level, origin, controller, false, null, definition);
            } else {
                playUnusable(level, origin, definition);
            }
        }
    }

    /**
     * The door counts as powered when any single part position receives a signal.
     */
    private static boolean isDoorPowered(Level level, BlockPos origin, Direction facing) {
        for (DoorPart part : DoorPart.values()) {
            BlockState controller = level.m_8055_(origin);
            boolean horizontalMounted = controller.m_60713_(ModBlocks.LARGE_DOOR.get()) && isHorizontalMounted(controller);
            if (level.m_276867_(positionOf(origin, facing, part, horizontalMounted))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        // A failed survival check doesn't break this block directly. It asks for a tick at the
        // controller one tick later, and the tick handler removes the whole door at once.
        if (!m_7898_(state, level, currentPos)) {
            BlockPos origin = controllerPos(currentPos, state);
            level.m_186460_(origin, this, 1);
        }
        return super.m_7417_(state, direction, neighborState, level, currentPos, neighborPos);
    }

    /**
     * Locked doors and flat doors always survive. Bottom-row parts of upright doors need a sturdy
     * top face on the block below; higher rows only need this block below them.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (isLocked(level, pos, state)) {
            return true;
        }
        if (isHorizontalMounted(state)) return true;
        DoorPart part = state.m_61143_(PART);
        if (part.row() == 0) {
            BlockPos below = pos.m_7495_();
            return level.m_8055_(below).m_60783_(level, below, Direction.UP);
        }
        // Higher rows survive while the block below is this door, so only the bottom row depends
        // on the world beneath.
        return level.m_8055_(pos.m_7495_()).m_60713_(this);
    }

    /**
     * Returns false for states lacking PART or FACING, so it accepts any block state; otherwise
     * the answer comes from the controller's block entity.
     */
    public static boolean isLocked(BlockGetter level, BlockPos pos, BlockState state) {
        if (!state.m_61138_(PART) || !state.m_61138_(FACING)) {
            return false;
        }
        BlockPos origin = controllerPos(pos, state);
        return level.m_7702_(origin) instanceof LargeDoorBlockEntity door && door.isLocked();
    }

    /**
     * With a block hardness of 2 and a definition hardness of 4, the progress from the superclass
     * is halved.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // A locked door can't be mined, except by a player in creative mode. Otherwise
        // the door's own hardness takes the place of the block's, as progress goes with its inverse.
        return isLocked(level, pos, state) && !player.m_7500_() ? 0.0F
                : super.m_5880_(state, player, level, pos) * state.m_60800_(level, pos) / definitionAt(level, pos, state).hardness();
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Returning false keeps a locked door in place for a player not in creative mode.
        if (isLocked(level, pos, state) && !player.m_7500_()) {
            return false;
        }
        // The id, lock id and lock state are read before removeWholeDoor deletes the controller
        // and its block entity. The dropped item carries them, and placing it restores the same
        // door through m_6402_. Creative players remove the door without a drop.
        if (!level.m_5776_()) {
            BlockPos origin = controllerPos(pos, state);
            String doorId = level.m_7702_(origin) instanceof LargeDoorBlockEntity door ? door.getDoorId() : DoorDefinitionManager.first().id();
            String lockId = level.m_7702_(origin) instanceof LargeDoorBlockEntity door ? door.getLockId() : "";
            boolean locked = level.m_7702_(origin) instanceof LargeDoorBlockEntity door && door.isLocked();
            level.m_5898_(null, 2001, pos, Block.m_49956_(state));
            removeWholeDoor(level, origin, state.m_61143_(FACING));
            if (!player.m_7500_()) {
                ItemStack drop = new ItemStack(ModItems.LARGE_DOOR.get());
                LargeDoorItem.setDoorId(drop, doorId);
                if (!lockId.isBlank()) {
                    LargeDoorItem.setLockId(drop, lockId);
                    LargeDoorItem.setLocked(drop, locked);
                }
                m_49840_(level, pos, drop);
            }
        }
        return true;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // A locked door gets a fixed, very high resistance; otherwise the definition sets it.
        return isLocked(level, pos, state) ? 3_600_000.0F : definitionAt(level, pos, state).resistance();
    }

    /**
     * Assumes an upright door.
     */
    public static BlockPos positionOf(BlockPos origin, Direction facing, DoorPart part) {
        return positionOf(origin, facing, part, false);
    }

    /**
     * Rows and columns become world offsets from the controller at origin. The column steps
     * against the direction clockwise of facing. The row either rises straight up or, for flat
     * doors, becomes a depth offset along facing. For an upright door, a part at column 1, row 2
     * sits one step counterclockwise of facing and two blocks above origin.
     */
    public static BlockPos positionOf(BlockPos origin, Direction facing, DoorPart part, boolean horizontalMounted) {
        BlockPos lateral = origin.m_5484_(facing.m_122427_(), -part.column());
        return horizontalMounted
                ? lateral.m_5484_(facing, floorDepthOffset(part.row()))
                : lateral.m_6630_(part.row());
    }

    /**
     * This inverts positionOf, so any part can find the controller that holds the block entity.
     * For the column 1, row 2 upright part, it moves one step clockwise of facing and two
     * blocks down.
     */
    public static BlockPos controllerPos(BlockPos pos, BlockState state) {
        DoorPart part = state.m_61143_(PART);
        BlockPos lateral = pos.m_5484_(state.m_61143_(FACING).m_122427_(), part.column());
        return isHorizontalMounted(state)
                ? lateral.m_5484_(state.m_61143_(FACING), -floorDepthOffset(part.row()))
                : lateral.m_6625_(part.row());
    }

    private static boolean isHorizontalMounted(BlockState state) {
        return state.m_61143_(FLOOR_MOUNTED) || state.m_61143_(CEILING_MOUNTED);
    }

    // Maps a door row to its depth offset along the facing when the door lies flat.
    private static int floorDepthOffset(int row) {
        // A flat door therefore spans from two steps against facing to one step along it: row 3 at
        // -2, row 2 at -1, row 0 at origin and row 1 at +1. Any other row throws.
        return switch (row) {
            case 0 -> 0;
            case 1 -> 1;
            case 2 -> -1;
            case 3 -> -2;
            default -> throw new IllegalArgumentException("Invalid floor row " + row);
        };
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the controller gets a block entity; all other parts reach it through controllerPos.
        return state.m_61143_(PART).isController() ? new LargeDoorBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker exists only on the client, and only on the controller, where it drives
        // clientTick.
        if (!level.m_5776_() || !state.m_61143_(PART).isController()) {
            return null;
        }
        return m_152132_(type, ModBlockEntities.LARGE_DOOR.get(), (tickLevel, tickPos, tickState, tickEntity) -> LargeDoorBlockEntity.clientTick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A closed door uses the closed hitboxes for this part. When open, a door that opens
        // vertically shows its closed shape raised by the configured distance, plus the pieces of
        // lower rows raised into this block. Other doors keep a shape only on side columns, taken
        // from the left or right open hitboxes.
        Direction facing = state.m_61143_(FACING);
        DoorPart part = state.m_61143_(PART);
        DoorDefinition definition = definitionAt(level, pos, state);
        VoxelShape closed = shapeFromHitboxes(definition.closedHitboxes(), part, facing);
        if (!state.m_61143_(OPEN)) {
            return closed;
        }
        if (definition.opensVertically()) {
            // The distance is configured in pixels; dividing by 16 turns it into blocks for the
            // offset.
            double distance = definition.verticalOpenDistancePixels() / 16.0;
            VoxelShape raisedShape = closed.m_83216_(0.0, distance, 0.0);
            return Shapes.m_83110_(raisedShape, verticalAccessibleShape(definition, part, facing));
        }
        if (definition.opensAsTrapdoor()) {
            if (!part.isSide()) return Shapes.m_83040_();
            return shapeFromHitboxes(part.column() < 0 ? definition.openLeftHitboxes() : definition.openRightHitboxes(), part, facing);
        }
        if (!part.isSide()) return Shapes.m_83040_();
        return shapeFromHitboxes(part.column() < 0 ? definition.openLeftHitboxes() : definition.openRightHitboxes(), part, facing);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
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

    /**
     * When the controller has no block entity, the first definition from DoorDefinitionManager is
     * used.
     */
    static DoorDefinition definitionAt(BlockGetter level, BlockPos pos, BlockState state) {
        BlockPos origin = controllerPos(pos, state);
        return level.m_7702_(origin) instanceof LargeDoorBlockEntity door
                ? DoorDefinitionManager.get(door.getDoorId())
                : DoorDefinitionManager.first();
    }

    /**
     * Returns the union of every box that applies to this part, rotated to facing, or an empty
     * shape when none applies.
     */
    static VoxelShape shapeFromHitboxes(List<DoorHitbox> hitboxes, DoorPart part, Direction facing) {
        VoxelShape shape = Shapes.m_83040_();
        for (DoorHitbox box : hitboxes) {
            if (!box.appliesTo(part)) {
                continue;
            }
            shape = Shapes.m_83110_(shape, rotatedBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ(), facing));
        }
        return shape;
    }

    // Collects the parts of the raised door's closed hitboxes that end up inside the target block.
    private static VoxelShape verticalAccessibleShape(DoorDefinition definition, DoorPart target, Direction facing) {
        VoxelShape shape = Shapes.m_83040_();
        double distance = definition.verticalOpenDistancePixels();
        double targetMin = target.row() * 16.0;
        double targetMax = targetMin + 16.0;
        for (int sourceRow = 0; sourceRow < DoorDefinition.HEIGHT; sourceRow++) {
            DoorPart source = DoorPart.at(target.column(), sourceRow);
            for (DoorHitbox box : definition.closedHitboxes()) {
                if (!box.appliesTo(source)) {
                    continue;
                }
                double movedMin = sourceRow * 16.0 + box.minY() + distance;
                double movedMax = sourceRow * 16.0 + box.maxY() + distance;
                double clippedMin = Math.max(targetMin, movedMin);
                double clippedMax = Math.min(targetMax, movedMax);
                if (clippedMin >= clippedMax) {
                    continue;
                }
                shape = Shapes.m_83110_(shape, rotatedBox(
                        box.minX(),
                        clippedMin - targetMin,
                        box.minZ(),
                        box.maxX(),
                        clippedMax - targetMin,
                        box.maxZ(),
                        facing));
            }
        }
        return shape;
    }

    /**
     * Boxes are written for NORTH in sixteenths of a block. SOUTH mirrors both X and Z, and WEST
     * and EAST swap the axes. For example, X 0 to 4 and Z 0 to 2 facing SOUTH become X 12 to 16
     * and Z 14 to 16.
     */
    private static VoxelShape rotatedBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, Direction facing) {
        return switch (facing) {
            case NORTH -> Block.m_49796_(minX, minY, minZ, maxX, maxY, maxZ);
            case SOUTH -> Block.m_49796_(16.0 - maxX, minY, 16.0 - maxZ, 16.0 - minX, maxY, 16.0 - minZ);
            case WEST -> Block.m_49796_(minZ, minY, 16.0 - maxX, maxZ, maxY, 16.0 - minX);
            case EAST -> Block.m_49796_(16.0 - maxZ, minY, minX, 16.0 - minZ, maxY, maxX);
            default -> Shapes.m_83040_();
        };
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged part reports a water state, so water stays inside the door's blocks.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons can't push any part, so a piston can't split a door apart.
        return PushReaction.BLOCK;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING turns. Each part keeps its column and row, so positionOf and controllerPos
        // still match after rotation.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is applied as the rotation that m_54846_ gives for the current facing.
        return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Each property set in the constructor's default state must be registered here.
        builder.m_61104_(FACING, PART, OPEN, WATERLOGGED, FLOOR_MOUNTED, CEILING_MOUNTED);
    }

    /**
     * Pairs a matched key with the hand holding it, so the swing and the durability break callback
     * use that hand rather than the clicked one.
     */
    private record KeyUse(ItemStack stack, InteractionHand hand) {}
}
