// Stand-in for GeckoLib 4's GeoModel: only what Hinged uses; it loads the bone tree of its .geo.json.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Each model here is read from the resource manager on first use and kept for the object's life,
 * whereas GeckoLib reads models into a shared cache on resource reload.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) { return getModelResource(animatable); }
    public ResourceLocation getTextureResource(T animatable, GeoRenderer<T> renderer) { return getTextureResource(animatable); }

    public BakedGeoModel getBakedModel(ResourceLocation location) { return bakedModels.computeIfAbsent(location, GeoModel::load); }

    public void handleAnimations(T animatable, AnimationState<T> state) {
        // Only runs each controller's state handler, whereas GeckoLib also advances the animations
        // and sets the bone transforms from them.
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(0).getAnimationControllers().values()) controller.process(state);
    }

    private static BakedGeoModel load(ResourceLocation location) {
        try (Reader reader = new InputStreamReader(Minecraft.m_91087_().m_91098_().m_215593_(location).m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject geometry = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, JsonObject> json = new LinkedHashMap<>();
            // Only bone names, parents, pivots and rotations are read; cubes and the rest of the
            // geometry, which GeckoLib bakes, are skipped.
            if (geometry.has("bones")) for (JsonElement bone : geometry.getAsJsonArray("bones")) json.put(bone.getAsJsonObject().get("name").getAsString(), bone.getAsJsonObject());
            Map<String, GeoBone> built = new HashMap<>();
            List<GeoBone> top = new ArrayList<>();
            for (String name : json.keySet()) bone(name, json, built, top);
            return new BakedGeoModel(top);
        } catch (IOException exception) {
            throw new UncheckedIOException("Unable to load model " + location, exception);
        }
    }

    private static GeoBone bone(String name, Map<String, JsonObject> json, Map<String, GeoBone> built, List<GeoBone> top) {
        GeoBone done = built.get(name);
        if (done != null) return done;
        JsonObject object = json.get(name);
        String parentName = object.has("parent") ? object.get("parent").getAsString() : null;
        GeoBone parent = json.containsKey(parentName) ? bone(parentName, json, built, top) : null;
        GeoBone bone = new GeoBone(parent, name);
        vector(object, "pivot", bone.pivot);
        vector(object, "rotation", bone.rotation).mul((float) Math.PI / 180);
        (parent == null ? top : parent.getChildBones()).add(bone);
        built.put(name, bone);
        return bone;
    }

    private static Vector3f vector(JsonObject object, String key, Vector3f into) {
        JsonArray values = object.getAsJsonArray(key);
        return values == null ? into : into.set(values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat());
    }
}
