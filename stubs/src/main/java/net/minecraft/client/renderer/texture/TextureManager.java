// Stand-in for Minecraft 1.20.1's TextureManager: only what Hinged uses; it keeps the registered textures.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, DynamicTexture texture) { textures.put(location, texture); } // register
}
