// Stand-in for Minecraft 1.20.1's ModelManager: only what Hinged uses; it answers registered models or the missing model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    public final Map<ResourceLocation, BakedModel> models = new HashMap<>(); // baked models by location
    private final BakedModel missing = new SimpleBakedModel(ResourceLocation.fromNamespaceAndPath("minecraft", "builtin/missing"), false);

    public BakedModel getModel(ResourceLocation location) { return models.getOrDefault(location, missing); }
    public BakedModel m_119409_() { return missing; } // getMissingModel
}
