// Stand-in for GeckoLib 4's BakedGeoModel: only what Hinged and the renderers use.
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
