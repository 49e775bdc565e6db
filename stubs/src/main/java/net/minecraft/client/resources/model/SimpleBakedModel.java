// Stand-in for Minecraft 1.20.1's SimpleBakedModel: a baked model known by its location.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record SimpleBakedModel(ResourceLocation location, boolean customRenderer) implements BakedModel {
    @Override public boolean m_7521_() { return customRenderer; }
    @Override public String toString() { return location.toString(); }
}
