// Stand-in for GeckoLib 4's ParticleKeyframeEvent: only what Hinged uses.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;

/**
 * Unlike GeckoLib's, this event carries no animation tick and no controller.
 */
public class ParticleKeyframeEvent<T extends GeoAnimatable> {
    private final T animatable;
    private final ParticleKeyframeData keyframeData;

    public ParticleKeyframeEvent(T animatable, ParticleKeyframeData keyframeData) { this.animatable = animatable; this.keyframeData = keyframeData; }

    public T getAnimatable() { return animatable; }
    public ParticleKeyframeData getKeyframeData() { return keyframeData; }
}
