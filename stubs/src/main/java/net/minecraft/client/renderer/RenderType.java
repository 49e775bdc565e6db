// Stand-in for Minecraft 1.20.1's RenderType: only what Hinged uses; a value naming its kind and texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); } // entityCutoutNoCull
}
