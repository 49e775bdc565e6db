/*
 * Builds and caches the client textures for door definitions. loadAll walks every definition and
 * passes each configured door texture and icon to load. load reads the image either as a
 * namespaced resource or as a file inside the definition's directory, and register uploads it as a
 * dynamic texture under a hinged location. The results go into two static maps keyed by door id,
 * which get and getIcon read while rendering. Until loadAll has run, get answers with the plank
 * fallback for every door.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.ellenor.hinged.Hinged;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Nullable;

public final class ClientDoorTextures {
    /**
     * Returned by get for any id missing from TEXTURES, and by load whenever a texture cannot be
     * read, so get never returns null.
     */
    private static final ResourceLocation FALLBACK = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/dark_oak_planks.png");
    /**
     * After loadAll this holds an entry for every definition, while ICONS only holds definitions
     * whose icon string is not blank.
     */
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();
    private static final Map<String, ResourceLocation> ICONS = new HashMap<>();

    private ClientDoorTextures() {
    }

    public static void loadAll() {
        // Clearing first drops entries for definitions that no longer exist when loadAll runs
        // again.
        TEXTURES.clear();
        ICONS.clear();
        for (DoorDefinition definition : DoorDefinitionManager.all()) {
            TEXTURES.put(definition.id(), load(definition, definition.texture(), "door"));
            // A blank icon leaves no ICONS entry, so getIcon returns null for that door.
            if (!definition.icon().isBlank()) {
                ICONS.put(definition.id(), load(definition, definition.icon(), "icon"));
            }
        }
    }

    public static ResourceLocation get(String doorId) {
        return TEXTURES.getOrDefault(doorId, FALLBACK);
    }

    @Nullable
    public static ResourceLocation getIcon(String doorId) {
        // A failed icon load stores FALLBACK rather than nothing, so a non-null result can still
        // be the plank texture.
        return ICONS.get(doorId);
    }

    private static ResourceLocation load(DoorDefinition definition, String configured, String type) {
        // A colon marks a namespaced resource such as "minecraft:textures/block/oak_planks.png";
        // any other string, such as "door.png", is a path relative to the definition's directory.
        if (configured.contains(":")) {
            ResourceLocation location = ResourceLocation.m_135820_(configured);
            // A string the parse rejects falls back to the planks without logging anything.
            if (location == null) return FALLBACK;
            try {
                Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(location);
                try (InputStream stream = resource.m_215507_()) {
                    return register(definition, stream, type, location.toString());
                }
            } catch (IOException exception) {
                Hinged.LOGGER.error("Could not load {} for '{}' from {}", type, definition.id(), location, exception);
                return FALLBACK;
            }
        }
        // Both paths are made absolute and normalised, so ".." segments collapse before the
        // startsWith check; for example "../other/door.png" resolves outside the directory and is
        // rejected.
        Path directory = DoorDefinitionManager.directoryFor(definition.id()).toAbsolutePath().normalize();
        Path textureFile = directory.resolve(configured).toAbsolutePath().normalize();
        if (!textureFile.startsWith(directory)) {
            Hinged.LOGGER.error("{} for '{}' escapes its definition directory: {}", type, definition.id(), configured);
            return FALLBACK;
        }
        if (!Files.isRegularFile(textureFile)) {
            Hinged.LOGGER.error("{} for '{}' does not exist: {}", type, definition.id(), textureFile);
            return FALLBACK;
        }
        try (InputStream stream = Files.newInputStream(textureFile)) {
            return register(definition, stream, type, textureFile.toString());
        } catch (IOException exception) {
            Hinged.LOGGER.error("Could not load {} for '{}' from {}", type, definition.id(), textureFile, exception);
            return FALLBACK;
        }
    }

    /**
     * The location depends only on the door id and the type, for example
     * hinged:dynamic/oak_gate/door, so a reload registers under the same name. A decode failure
     * surfaces as an IOException that both branches of load catch and turn into FALLBACK.
     */
    private static ResourceLocation register(DoorDefinition definition, InputStream stream, String type, String source) throws IOException {
        NativeImage image = NativeImage.m_85058_(stream);
        ResourceLocation dynamicLocation = ResourceLocation.fromNamespaceAndPath(
                "hinged", "dynamic/" + definition.id() + "/" + type);
        Minecraft.m_91087_().m_91097_().m_118495_(dynamicLocation, new DynamicTexture(image));
        Hinged.LOGGER.info("Loaded {} for '{}': {}",
                type, definition.id(), source);
        return dynamicLocation;
    }
}
