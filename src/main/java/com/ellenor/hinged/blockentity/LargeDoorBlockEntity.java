/*
 * Holds a large door's lock, redstone, movement-cooldown and auto-close state, and turns it into
 * client-side progress values and GeckoLib animation choices. The lock, pending-open and unusable
 * setters (and setDoorId) push a block update through the same path as setChangedAndSync, while
 * the redstone, cooldown and auto-close setters only call m_6596_. The tag written by m_183515_ is
 * read back by m_142466_, which onDataPacket also calls on the client. clientTick advances the
 * open, unlock, relock and unusable progress each tick from the door definition's tick counts; the
 * partialTick getters and the two animation controllers read the same fields. relockSequence and
 * unusableSequence are compared with observed copies, so each increment restarts its animation
 * once on the client.
 */
package com.ellenor.hinged.blockentity;

import com.ellenor.hinged.animation.DoorParticleKeyframes;
import com.ellenor.hinged.block.LargeDoorBlock;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.registry.ModBlockEntities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block entity for the large door.
 *
 * <p>Hosts the GeckoLib animatable together with the door and lock state
 * (lock ids, pending open, redstone, auto close) and the client-side
 * animation progress derived from it.
 */
public final class LargeDoorBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Every clip except DOOR_UNUSABLE holds its last frame, so a phase's pose stays put until the
     * controller switches phase; the unusable clip plays through once.
     */
    private static final RawAnimation DOOR_CLOSED = RawAnimation.begin().thenPlayAndHold("door.closed");
    private static final RawAnimation DOOR_OPEN = RawAnimation.begin().thenPlayAndHold("door.open");
    private static final RawAnimation DOOR_CLOSE = RawAnimation.begin().thenPlayAndHold("door.close");
    private static final RawAnimation DOOR_UNUSABLE = RawAnimation.begin().thenPlay("door.unusable");
    private static final RawAnimation LOCK_LOCKED = RawAnimation.begin().thenPlayAndHold("lock.locked");
    private static final RawAnimation LOCK_UNLOCK = RawAnimation.begin().thenPlayAndHold("lock.unlock");
    private static final RawAnimation LOCK_UNLOCKED = RawAnimation.begin().thenPlayAndHold("lock.unlocked");
    private static final RawAnimation LOCK_RELOCK = RawAnimation.begin().thenPlayAndHold("lock.relock");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Bone names mapped to world positions, written by updateParticleLocator and read by
     * getParticleLocator.
     */
    private final Map<String, Vec3> particleLocators = new HashMap<>();
    /**
     * Always the id of a definition returned by DoorDefinitionManager, starting with the first
     * one.
     */
    private String doorId = DoorDefinitionManager.first().id();
    /**
     * A blank lockId means the door has no lock; isLocked is false then, whatever the locked flag
     * says.
     */
    private String lockId = "";
    private String lockKeyId = "";
    private boolean locked;
    private boolean lockOnClose;
    private boolean pendingOpen;
    private boolean pendingLockOnClose;
    private boolean redstonePowered;
    private boolean redstoneOpened;
    /**
     * Game time from which canMove returns true.
     */
    private long movementCooldownUntil;
    /**
     * -1 means no auto close is scheduled.
     */
    private long autoCloseAt = -1L;
    /**
     * Client-only progress from 0 (closed) to 1 (open); it is not saved, so it starts at 0 after
     * each load.
     */
    private float openProgress;
    private float previousOpenProgress;
    private float unlockProgress;
    private float previousUnlockProgress;
    /**
     * -1 marks "no relock running"; 0 to 1 is a running relock.
     */
    private float relockProgress = -1.0F;
    private float previousRelockProgress = -1.0F;
    /**
     * Set once the door has opened or a relock was triggered, so a closed, locked door plays the
     * relock instead of snapping to locked.
     */
    private boolean openCycleSeen;
    /**
     * Bumped for each unusable trigger; clientTick and doorAnimation each keep their own copy to
     * spot new triggers.
     */
    private int unusableSequence;
    private int observedUnusableSequence;
    private int animatedUnusableSequence = -1;
    /**
     * Start at -1 so the first controller call always counts as a phase change and resets the
     * animation.
     */
    private int doorAnimationPhase = -1;
    private int lockAnimationPhase = -1;
    private int relockSequence;
    private int observedRelockSequence;
    /**
     * Guards the one-time copy of loaded sequences into the observed counters.
     */
    private boolean loaded;
    /**
     * -1 means idle; 0 to 1 is a running unusable animation.
     */
    private float unusableProgress = -1.0F;
    private float previousUnusableProgress = -1.0F;

    public LargeDoorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LARGE_DOOR.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, LargeDoorBlockEntity entity) {
        entity.previousOpenProgress = entity.openProgress;
        DoorDefinition definition = DoorDefinitionManager.get(entity.doorId);
        // A new relock sequence forces a fresh relock: unlock is shown full and relock starts at
        // 0, so the locked-and-closed branch below advances it from 0 this same tick.
        if (entity.observedRelockSequence != entity.relockSequence) {
            entity.observedRelockSequence = entity.relockSequence;
            entity.openCycleSeen = true;
            entity.previousUnlockProgress = 1.0F;
            entity.unlockProgress = 1.0F;
            entity.previousRelockProgress = 0.0F;
            entity.relockProgress = 0.0F;
        }
        // Moves openProgress one step toward the target and snaps when within a step; with
        // animationTicks 20 the step is 0.05, so from 0.97 toward 1 the delta 0.03 snaps to 1.
        final float target = state.m_61143_(LargeDoorBlock.OPEN) ? 1.0F : 0.0F;
        final float step = 1.0F / Math.max(1, definition.animationTicks());
        final float delta = target - entity.openProgress;
        if (Math.abs(delta) <= step) {
            entity.openProgress = target;
        } else {
            entity.openProgress += Math.signum(delta) * step;
        }
        // Previous values are copied before any branch changes the current ones, so the
        // partialTick getters see the last two ticks.
        entity.previousUnlockProgress = entity.unlockProgress;
        entity.previousRelockProgress = entity.relockProgress;
        // While an open is pending, unlock ramps by 1/unlockDelayTicks, e.g. 10 ticks gives 0.1
        // per tick, and any relock is cancelled.
        if (entity.pendingOpen) {
            final float unlockStep = 1.0F / Math.max(1, definition.unlockDelayTicks());
            entity.unlockProgress = Math.min(1.0F, entity.unlockProgress + unlockStep);
            entity.relockProgress = -1.0F;
            entity.previousRelockProgress = -1.0F;
        } else if (state.m_61143_(LargeDoorBlock.OPEN) || entity.openProgress > 0.0F) {
            if (state.m_61143_(LargeDoorBlock.OPEN)) {
                entity.openCycleSeen = true;
            }
            if (entity.openCycleSeen) {
                entity.unlockProgress = 1.0F;
            }
            entity.relockProgress = -1.0F;
            entity.previousRelockProgress = -1.0F;
        } else if (entity.isLocked() && entity.openCycleSeen) {
            entity.unlockProgress = 1.0F;
            if (entity.relockProgress < 0.0F) {
                entity.relockProgress = 0.0F;
                entity.previousRelockProgress = 0.0F;
            } else {
                entity.relockProgress = Math.min(1.0F, entity.relockProgress + 1.0F / Math.max(1, definition.relockTicks()));
            }
            if (entity.relockProgress >= 1.0F) {
                entity.unlockProgress = 0.0F;
                entity.openCycleSeen = false;
            }
        } else {
            // Resting state: unlock follows the lock and no relock runs.
            entity.unlockProgress = entity.isLocked() ? 0.0F : 1.0F;
            entity.relockProgress = -1.0F;
            entity.previousRelockProgress = -1.0F;
        }

        // A new trigger restarts at 0; then progress grows by 1/animationTicks and, on the tick
        // after it reaches 1, both values return to -1. With 4 ticks: 0, 0.25, 0.5, 0.75, 1, then
        // -1.
        if (entity.observedUnusableSequence != entity.unusableSequence) {
            entity.observedUnusableSequence = entity.unusableSequence;
            entity.previousUnusableProgress = 0.0F;
            entity.unusableProgress = 0.0F;
        } else if (entity.unusableProgress >= 0.0F) {
            entity.previousUnusableProgress = entity.unusableProgress;
            if (entity.unusableProgress >= 1.0F) {
                entity.previousUnusableProgress = -1.0F;
                entity.unusableProgress = -1.0F;
            } else {
                entity.unusableProgress = Math.min(1.0F, entity.unusableProgress + 1.0F / Math.max(1, definition.animationTicks()));
            }
        }
    }

    public float getOpenProgress(float partialTick) {
        // Combines partialTick with the last two clientTick values through Mth.m_14179_.
        return Mth.m_14179_(partialTick, previousOpenProgress, openProgress);
    }

    public float getUnlockProgress(float partialTick) {
        return Mth.m_14179_(partialTick, previousUnlockProgress, unlockProgress);
    }

    public float getRelockProgress(float partialTick) {
        // Checks both values so a frame never mixes the -1 idle marker into a running relock.
        if (relockProgress < 0.0F || previousRelockProgress < 0.0F) {
            return -1.0F;
        }
        return Mth.m_14179_(partialTick, previousRelockProgress, relockProgress);
    }

    /**
     * Order matters: unlocked never shows the locked model, a pending open keeps it shown, an open
     * or moving door hides it, and with no relock running it shows. During a relock the locked
     * model appears once elapsed ticks reach relockModelSwapTicks; with relockTicks 20 and swap at
     * 8, progress 0.4 gives 8 and swaps.
     */
    public boolean shouldRenderLockedLock(float partialTick) {
        final DoorDefinition definition = DoorDefinitionManager.get(this.doorId);
        if (!isLocked()) {
            return false;
        }
        if (pendingOpen) {
            return true;
        }
        if (m_58900_().m_61143_(LargeDoorBlock.OPEN) || openProgress > 0.0F) {
            return false;
        }
        final float relock = getRelockProgress(partialTick);
        if (relock < 0.0F) {
            return true;
        }
        return relock * definition.relockTicks() >= definition.relockModelSwapTicks();
    }

    public boolean shouldRenderUnlockedLock(float partialTick) {
        return !shouldRenderLockedLock(partialTick);
    }

    public float getUnusableProgress(float partialTick) {
        // Same guard as getRelockProgress: -1 unless an unusable animation is running in both
        // ticks.
        if (unusableProgress < 0.0F || previousUnusableProgress < 0.0F) {
            return -1.0F;
        }
        return Mth.m_14179_(partialTick, previousUnusableProgress, unusableProgress);
    }

    /**
     * Unusable takes priority over open and close. A change of phase number resets the controller,
     * and a new unusableSequence resets it even while already in phase 3, so back-to-back triggers
     * restart the clip.
     */
    private PlayState doorAnimation(AnimationState<LargeDoorBlockEntity> state) {
        final int phase;
        final RawAnimation animation;
        if (unusableProgress >= 0.0F) {
            phase = 3;
            animation = DOOR_UNUSABLE;
        } else if (m_58900_().m_61143_(LargeDoorBlock.OPEN)) {
            phase = 1;
            animation = DOOR_OPEN;
        } else if (openProgress > 0.0F) {
            phase = 2;
            animation = DOOR_CLOSE;
        } else {
            phase = 0;
            animation = DOOR_CLOSED;
        }
        final boolean repeatedUnusable = phase == 3 && animatedUnusableSequence != unusableSequence;
        if (phase != doorAnimationPhase || repeatedUnusable) {
            state.getController().forceAnimationReset();
            doorAnimationPhase = phase;
            if (phase == 3) {
                animatedUnusableSequence = unusableSequence;
            }
        }
        return state.setAndContinue(animation);
    }

    /**
     * Not locked and locked-but-open share phase 2, so moving between them does not reset
     * LOCK_UNLOCKED. A pending open wins over an open door, and a relock only plays while the door
     * is closed.
     */
    private PlayState lockAnimation(AnimationState<LargeDoorBlockEntity> state) {
        final int phase;
        final RawAnimation animation;
        if (!isLocked()) {
            phase = 2;
            animation = LOCK_UNLOCKED;
        } else if (pendingOpen) {
            phase = 1;
            animation = LOCK_UNLOCK;
        } else if (m_58900_().m_61143_(LargeDoorBlock.OPEN) || openProgress > 0.0F) {
            phase = 2;
            animation = LOCK_UNLOCKED;
        } else if (relockProgress >= 0.0F) {
            phase = 3;
            animation = LOCK_RELOCK;
        } else {
            phase = 0;
            animation = LOCK_LOCKED;
        }
        if (phase != lockAnimationPhase) {
            state.getController().forceAnimationReset();
            lockAnimationPhase = phase;
        }
        return state.setAndContinue(animation);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Both controllers use 0 transition ticks and share one particle keyframe handler.
        final AnimationController<LargeDoorBlockEntity> door = new AnimationController<>(this, "door", 0, this::doorAnimation);
        final AnimationController<LargeDoorBlockEntity> lock = new AnimationController<>(this, "lock", 0, this::lockAnimation);
        door.setParticleKeyframeHandler(DoorParticleKeyframes::emit);
        lock.setParticleKeyframeHandler(DoorParticleKeyframes::emit);
        registrar.add(door, lock);
    }

    public void updateParticleLocator(String name, Vec3 worldPosition) {
        // A later update for the same name replaces the earlier position.
        particleLocators.put(name, worldPosition);
    }

    /**
     * Falls back in order: the exact name, then for "lock" the definition's lockParentBone entry,
     * then a point derived from the block position.
     */
    public Vec3 getParticleLocator(String name) {
        final Vec3 located = particleLocators.get(name);
        if (located != null) {
            return located;
        }
        final DoorDefinition definition = DoorDefinitionManager.get(this.doorId);
        if ("lock".equals(name)) {
            final Vec3 parentLock = particleLocators.get(definition.lockParentBone());
            if (parentLock != null) {
                return parentLock;
            }
        }
        return Vec3.m_82539_(this.f_58858_).m_82520_(0.0, 0.5, 0.0);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    public String getDoorId() {
        return doorId;
    }

    public String getLockId() {
        return lockId;
    }

    public String getLockKeyId() {
        return lockKeyId;
    }

    public boolean isLocked() {
        // Both the flag and a non-blank lockId are required.
        return locked && !lockId.isBlank();
    }

    public boolean shouldLockOnClose() {
        return lockOnClose;
    }

    public boolean isPendingLockOnClose() {
        return pendingLockOnClose;
    }

    public boolean isRedstonePowered() {
        return redstonePowered;
    }

    public boolean wasOpenedByRedstone() {
        return redstoneOpened;
    }

    public long getAutoCloseAt() {
        return autoCloseAt;
    }

    public boolean canMove(long gameTime) {
        return gameTime >= movementCooldownUntil;
    }

    /**
     * Never below 1, even once the cooldown has passed: with movementCooldownUntil 100, time 90
     * gives 10 and time 105 gives 1.
     */
    public int movementCooldownRemaining(long gameTime) {
        return (int) Math.max(1L, movementCooldownUntil - gameTime);
    }

    public boolean isPendingOpen() {
        return pendingOpen;
    }

    public void setDoorId(String doorId) {
        // Stores the id of whatever definition DoorDefinitionManager.get returns, not the argument
        // itself.
        this.doorId = DoorDefinitionManager.get(doorId).id();
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public void setLockId(String lockId) {
        setLock(lockId, "");
    }

    /**
     * Null arguments become empty strings, and locked is derived from the id; no relock animation
     * is requested.
     */
    public void setLock(String lockId, String lockKeyId) {
        this.lockId = lockId == null ? "" : lockId;
        this.lockKeyId = lockKeyId == null ? "" : lockKeyId;
        this.locked = !this.lockId.isBlank();
        setChangedAndSync();
    }

    /**
     * Like setLock, but a resulting lock bumps relockSequence so clients play the relock.
     */
    public void lockWithAnimation(String lockId, String lockKeyId) {
        this.lockId = lockId == null ? "" : lockId;
        this.lockKeyId = lockKeyId == null ? "" : lockKeyId;
        this.locked = !this.lockId.isBlank();
        if (this.locked) {
            this.relockSequence++;
        }
        setChangedAndSync();
    }

    /**
     * Keeps lockId and lockKeyId so relock can restore the lock later; both lock-on-close flags
     * take the same value.
     */
    public void unlock(boolean lockOnClose) {
        this.locked = false;
        this.lockOnClose = lockOnClose;
        this.pendingLockOnClose = lockOnClose;
        setChangedAndSync();
    }

    public void relock() {
        relock(lockKeyId);
    }

    /**
     * Does nothing without a lockId. A null key becomes an empty string, both lock-on-close flags
     * clear, and the sequence bump replays the relock on clients.
     */
    public void relock(String lockKeyId) {
        if (lockId.isBlank()) {
            return;
        }
        this.lockKeyId = lockKeyId == null ? "" : lockKeyId;
        locked = true;
        lockOnClose = false;
        pendingLockOnClose = false;
        relockSequence++;
        setChangedAndSync();
    }

    public void setPendingLockOnClose(boolean pendingLockOnClose) {
        this.pendingLockOnClose = pendingLockOnClose;
        setChangedAndSync();
    }

    /**
     * Only marks the entity changed; no block update is sent.
     */
    public void setRedstonePowered(boolean redstonePowered) {
        this.redstonePowered = redstonePowered;
        m_6596_();
    }

    public void setRedstoneOpened(boolean redstoneOpened) {
        this.redstoneOpened = redstoneOpened;
        m_6596_();
    }

    public void markMovement(long gameTime, int durationTicks) {
        // Duration is at least 1 tick: time 200 with 0 gives 201.
        this.movementCooldownUntil = gameTime + Math.max(1, durationTicks);
        m_6596_();
    }

    public void scheduleAutoClose(long gameTime, int delayTicks) {
        // A delay of 0 or less clears any scheduled close instead.
        this.autoCloseAt = delayTicks > 0 ? gameTime + delayTicks : -1L;
        m_6596_();
    }

    public void clearAutoClose() {
        this.autoCloseAt = -1L;
        m_6596_();
    }

    public void setPendingOpen(boolean pendingOpen) {
        this.pendingOpen = pendingOpen;
        setChangedAndSync();
    }

    /**
     * Only the counter is sent; clients detect the change and restart the animation.
     */
    public void triggerUnusableAnimation() {
        unusableSequence++;
        setChangedAndSync();
    }

    private void setChangedAndSync() {
        m_6596_();
        // The block update with flag 3 is sent only when a level is set and m_5776_ is false.
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Blank lock ids are left out of the tag, and progress values and observed counters are never
     * saved.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("DoorId", doorId);
        if (!lockId.isBlank()) {
            tag.m_128359_("LockId", lockId);
        }
        if (!lockKeyId.isBlank()) {
            tag.m_128359_("LockKeyId", lockKeyId);
        }
        tag.m_128379_("Locked", locked);
        tag.m_128379_("LockOnClose", lockOnClose);
        tag.m_128379_("PendingOpen", pendingOpen);
        tag.m_128379_("PendingLockOnClose", pendingLockOnClose);
        tag.m_128379_("RedstonePowered", redstonePowered);
        tag.m_128379_("RedstoneOpened", redstoneOpened);
        tag.m_128356_("MovementCooldownUntil", movementCooldownUntil);
        tag.m_128356_("AutoCloseAt", autoCloseAt);
        tag.m_128405_("UnusableSequence", unusableSequence);
        tag.m_128405_("RelockSequence", relockSequence);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.doorId = DoorDefinitionManager.get(tag.m_128461_("DoorId")).id();
        this.lockId = tag.m_128461_("LockId");
        this.lockKeyId = tag.m_128461_("LockKeyId");
        // Without a Locked entry the flag is taken from whether a lockId is present; a missing
        // AutoCloseAt becomes -1.
        this.locked = tag.m_128441_("Locked") ? tag.m_128471_("Locked") : !lockId.isBlank();
        this.lockOnClose = tag.m_128471_("LockOnClose");
        this.pendingOpen = tag.m_128471_("PendingOpen");
        this.pendingLockOnClose = tag.m_128471_("PendingLockOnClose");
        this.redstonePowered = tag.m_128471_("RedstonePowered");
        this.redstoneOpened = tag.m_128471_("RedstoneOpened");
        this.movementCooldownUntil = tag.m_128454_("MovementCooldownUntil");
        this.autoCloseAt = tag.m_128441_("AutoCloseAt") ? tag.m_128454_("AutoCloseAt") : -1L;
        this.unusableSequence = tag.m_128451_("UnusableSequence");
        this.relockSequence = tag.m_128451_("RelockSequence");
        // The first load, as when a client meets the door on joining or coming into range, counts
        // the loaded sequences as observed, so earlier relocks and unusable triggers don't replay.
        if (!loaded) {
            loaded = true;
            this.observedUnusableSequence = unusableSequence;
            this.observedRelockSequence = relockSequence;
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        final CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Corners are offset (-3,0,-3) and (4,5,4) from the block position, so the door's model is
        // not culled to one block.
        return new AABB(this.f_58858_.m_7918_(-3, 0, -3), this.f_58858_.m_7918_(4, 5, 4));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Sends the same packet as getUpdatePacket.
        return getUpdatePacket();
    }
}
