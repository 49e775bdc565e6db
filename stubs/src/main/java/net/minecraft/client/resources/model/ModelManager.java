// Stand-in for Minecraft 1.20.1's ModelManager: only what Hinged uses; it answers the models baked from the resources or the missing model.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>(); // baked models by location
    private final BakedModel missing = new SimpleBakedModel(ResourceLocation.fromNamespaceAndPath("minecraft", "builtin/missing"), false);

    public BakedModel getModel(ResourceLocation location) { return models.getOrDefault(location, missing); }
    public BakedModel m_119409_() { return missing; } // getMissingModel
    public void load(Collection<ResourceLocation> locations) { locations.forEach(this::bake); } // host: a reload bakes the models it was asked for
    public BakedModel itemModel(ResourceLocation location) { if (!models.containsKey(location)) bake(location); return getModel(location); } // each item's model, baked as the reload does for every item

    private void bake(ResourceLocation location) { // a model json found in the resources; one that is absent or unreadable stays missing
        try (Reader reader = new InputStreamReader(Minecraft.m_91087_().m_91098_().m_215593_(ResourceLocation.fromNamespaceAndPath(location.m_135827_(), "models/" + location.m_135815_() + ".json")).m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            models.put(location, new SimpleBakedModel(location, json.has("parent") && json.get("parent").getAsString().endsWith("builtin/entity")));
        } catch (IOException | RuntimeException exception) {
            models.remove(location);
        }
    }
}
