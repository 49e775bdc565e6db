// Stand-in for GeckoLib 4's AnimationController: only what Hinged uses; keyframes are not played, the host fires them.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Nothing moves bones: a controller here only records the current animation and the tick it
 * started, which GeckoLib's controller uses to pose bones each frame.
 */
public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private ParticleKeyframeHandler<T> particleKeyframeHandler;
    private RawAnimation currentRawAnimation;
    private double animationStartTick;
    private boolean needsAnimationReset;

    /**
     * The transition time is ignored, whereas GeckoLib uses it to blend from the previous pose
     * into a new animation.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
    public double getAnimationStartTick() { return animationStartTick; }
    public AnimationController<T> setParticleKeyframeHandler(ParticleKeyframeHandler<T> handler) { particleKeyframeHandler = handler; return this; }
    public void forceAnimationReset() { needsAnimationReset = true; }

    public void setAnimation(RawAnimation animation) { // a new or reset animation starts over at the current tick
        if (animation == currentRawAnimation && !needsAnimationReset) return;
        currentRawAnimation = animation;
        animationStartTick = animatable.getTick(animatable);
        needsAnimationReset = false;
    }

    public PlayState process(AnimationState<T> state) { // runs the state handler, as each render does
        state.controller = this;
        PlayState playState = stateHandler.handle(state);
        if (playState == PlayState.STOP) currentRawAnimation = null;
        return playState;
    }

    public void fireParticleKeyframe(ParticleKeyframeData data) { // host: a particle keyframe was reached
        if (particleKeyframeHandler != null) particleKeyframeHandler.handle(new ParticleKeyframeEvent<>(animatable, data));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface ParticleKeyframeHandler<A extends GeoAnimatable> {
        void handle(ParticleKeyframeEvent<A> event);
    }
}
