/*
 * Client-side animatable for one vanilla-door lock, fed with snapshot values through update. On
 * each frame the "lock" controller picks one of four held animations from pendingOpen, locked and
 * a relock window, and restarts only when that choice changes. Sequence counters mark new events:
 * a changed relock sequence opens a 20-tick relock window, and a changed feedback sequence starts
 * an 8-tick wobble read through rollDegrees. All timing uses the client level's game time, or 0
 * when there is no level.
 */
package com.ellenor.hinged.client;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class VanillaLockVisual implements GeoAnimatable {
    private static final RawAnimation LOCKED = RawAnimation.begin().thenPlayAndHold("lock.locked");
    private static final RawAnimation UNLOCK = RawAnimation.begin().thenPlayAndHold("lock.unlock");
    private static final RawAnimation UNLOCKED = RawAnimation.begin().thenPlayAndHold("lock.unlocked");
    private static final RawAnimation RELOCK = RawAnimation.begin().thenPlayAndHold("lock.relock");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private String keyId;
    private boolean locked;
    private boolean pendingOpen;
    private int relockSequence;
    private int feedbackSequence;
    private double relockUntil;
    private double feedbackUntil;
    private double feedbackStarted;
    /**
     * -1 matches none of the phases animate can pick, so its first call always resets the
     * controller.
     */
    private int phase = -1;

    public VanillaLockVisual(String keyId, boolean locked, boolean pendingOpen, int relockSequence, int feedbackSequence) {
        this.keyId = keyId;
        this.locked = locked;
        this.pendingOpen = pendingOpen;
        this.relockSequence = relockSequence;
        this.feedbackSequence = feedbackSequence;
        // A lock first seen locked plays the relock animation for its first 20 ticks, while -1
        // keeps the window shut for an unlocked one. feedbackUntil starts at 0, so rollDegrees
        // returns 0 until the feedback sequence changes.
        this.relockUntil = locked ? currentTick() + 20.0D : -1.0D;
    }

    public String keyId() {
        return keyId;
    }

    public void update(String keyId, boolean locked, boolean pendingOpen, int relockSequence, int feedbackSequence) {
        this.keyId = keyId;
        // Windows restart only when a sequence number changes, so the same snapshot passed in
        // every frame never keeps extending them.
        if (this.relockSequence != relockSequence) {
            this.relockSequence = relockSequence;
            this.relockUntil = currentTick() + 20.0D;
        }
        if (this.feedbackSequence != feedbackSequence) {
            this.feedbackSequence = feedbackSequence;
            this.feedbackStarted = currentTick();
            this.feedbackUntil = currentTick() + 8.0D;
        }
        this.locked = locked;
        this.pendingOpen = pendingOpen;
    }

    private PlayState animate(AnimationState<VanillaLockVisual> state) {
        RawAnimation animation;
        int nextPhase;
        // Priority order: a pending open wins over the lock state, and the relock window only
        // counts while the lock is locked.
        if (pendingOpen) {
            nextPhase = 1;
            animation = UNLOCK;
        } else if (!locked) {
            nextPhase = 2;
            animation = UNLOCKED;
        } else if (currentTick() < relockUntil) {
            nextPhase = 3;
            animation = RELOCK;
        } else {
            nextPhase = 0;
            animation = LOCKED;
        }
        // Resetting only on a phase change lets a held animation stay on its last frame across
        // calls, while a switch starts the new animation from its beginning.
        if (nextPhase != phase) {
            state.getController().forceAnimationReset();
            phase = nextPhase;
        }
        return state.setAndContinue(animation);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0 switches between animations with no blending.
        controllers.add(new AnimationController<>(this, "lock", 0, this::animate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        return currentTick();
    }

    private static double currentTick() {
        return Minecraft.m_91087_().f_91073_ == null ? 0.0D : Minecraft.m_91087_().f_91073_.m_46467_();
    }

    public float rollDegrees(float partialTick) {
        double now = currentTick() + partialTick;
        if (now >= feedbackUntil) return 0.0F;
        // The wobble runs two full sine cycles over the 8 ticks, with the swing shrinking linearly
        // from 10 degrees to 0. One tick in, progress 0.125 gives sin(0.5π) × 10 × 0.875 = 8.75
        // degrees; halfway through, sin(2π) gives 0.
        double progress = Math.max(0.0D, Math.min(1.0D, (now - feedbackStarted) / 8.0D));
        return (float) (Math.sin(progress * Math.PI * 4.0D) * 10.0D * (1.0D - progress));
    }
}
