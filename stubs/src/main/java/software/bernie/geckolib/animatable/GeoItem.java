// Stand-in for GeckoLib 4's GeoItem: only what Hinged uses.
package software.bernie.geckolib.animatable;

import java.util.HashSet;
import java.util.Set;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoItem extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED_ANIMATABLES = new HashSet<>();

    /**
     * Only adds the animatable to a set, whereas GeckoLib also registers it for syncing animations
     * over the network.
     */
    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED_ANIMATABLES.add(animatable); }

    @Override
    default double getTick(Object itemStack) { return RenderUtils.getCurrentTick(); }
}
