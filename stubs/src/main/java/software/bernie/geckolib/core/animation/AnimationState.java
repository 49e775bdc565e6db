// Stand-in for GeckoLib 4's AnimationState: only what Hinged uses.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Carries only the animatable and the partial tick, whereas GeckoLib's also holds limb swing,
 * movement and extra data.
 */
public class AnimationState<T extends GeoAnimatable> {
    public final T animatable;
    public final float partialTick;
    AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick) { this.animatable = animatable; this.partialTick = partialTick; }

    public AnimationController<T> getController() { return controller; }
    public PlayState setAndContinue(RawAnimation animation) { controller.setAnimation(animation); return PlayState.CONTINUE; }
}
