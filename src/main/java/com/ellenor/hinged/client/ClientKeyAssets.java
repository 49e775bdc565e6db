/*
 * Loads and caches key images the same way the door textures are loaded: loadAll builds an icon
 * map and a lock texture map keyed by key id. Each image comes from a namespaced resource or from
 * a file inside the key's definition directory, and is registered as a dynamic texture under
 * hinged:dynamic/keys/. Unlike the door loader, every failure stores or returns null, so callers
 * must supply their own default; KeyLockGeoModel uses the iron block texture.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.ellenor.hinged.Hinged;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;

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

public final class ClientKeyAssets {
    private static final Map<String, ResourceLocation> ICONS = new HashMap<>();
    /**
     * Only definitions whose hasLockAppearance is true get an entry here.
     */
    private static final Map<String, ResourceLocation> LOCK_TEXTURES = new HashMap<>();

    private ClientKeyAssets() {
    }

    public static void loadAll() {
        ICONS.clear();
        LOCK_TEXTURES.clear();
        for (KeyDefinition definition : KeyDefinitionManager.all()) {
            if (!definition.icon().isBlank()) {
                // When loading fails this stores a null value, which getIcon reports the same as a
                // missing entry.
                ICONS.put(definition.id(), loadIcon(definition));
            }
            if (definition.hasLockAppearance()) {
                LOCK_TEXTURES.put(definition.id(), load(definition, definition.lockTexture(), "lock"));
            }
        }
    }

    @Nullable
    public static ResourceLocation getIcon(String keyId) {
        return ICONS.get(keyId);
    }

    /**
     * The key id is first mapped through lockAppearance, so a key shares the lock texture of
     * whichever definition that returns. The result is null when that definition's texture failed
     * to load or was never loaded.
     */
    public static ResourceLocation getLockTexture(String keyId) {
        KeyDefinition definition = KeyDefinitionManager.lockAppearance(keyId);
        return LOCK_TEXTURES.get(definition.id());
    }

    private static ResourceLocation loadIcon(KeyDefinition definition) {
        return load(definition, definition.icon(), "icon");
    }

    private static ResourceLocation load(
            KeyDefinition definition, String configured, String type) {
        // A colon marks a namespaced resource; any other string is a path relative to the key's
        // definition directory.
        if (configured.contains(":")) {
            ResourceLocation location = ResourceLocation.m_135820_(configured);
            if (location == null) return null;
            try {
                Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(location);
                try (InputStream stream = resource.m_215507_()) {
                    return register(definition, stream, type, location.toString());
                }
            } catch (IOException exception) {
                Hinged.LOGGER.error("Could not load {} for key '{}' from {}", type, definition.id(), location, exception);
                return null;
            }
        }
        // Normalising both absolute paths collapses ".." before the startsWith check, so for
        // example "../x.png" is rejected.
        Path directory = KeyDefinitionManager.directoryFor(definition.id()).toAbsolutePath().normalize();
        Path textureFile = directory.resolve(configured).toAbsolutePath().normalize();
        // A path outside the directory and a missing file both return null without logging, while
        // I/O errors below are logged.
        if (!textureFile.startsWith(directory) || !Files.isRegularFile(textureFile)) {
            return null;
        }
        try (InputStream stream = Files.newInputStream(textureFile)) {
            return register(definition, stream, type, textureFile.toString());
        } catch (IOException exception) {
            Hinged.LOGGER.error("Could not load {} for key '{}' from {}", type, definition.id(), textureFile, exception);
            return null;
        }
    }

    private static ResourceLocation register(
            KeyDefinition definition, InputStream stream, String type, String source) throws IOException {
        NativeImage image = NativeImage.m_85058_(stream);
        // The keys segment keeps these locations apart from door textures, which use
        // dynamic/<id>/<type>. For example, key "brass" with type "lock" becomes
        // hinged:dynamic/keys/brass/lock.
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
                "hinged", "dynamic/keys/" + definition.id() + "/" + type);
        Minecraft.m_91087_().m_91097_().m_118495_(
                location, new DynamicTexture(image));
        Hinged.LOGGER.info("Loaded {} for key '{}': {}",
                type, definition.id(), source);
        return location;
    }
}
