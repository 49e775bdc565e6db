// Stand-in for Minecraft 1.20.1's BakedModel (with Forge's additions): only what Hinged uses.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface BakedModel {
    boolean m_7521_(); // isCustomRenderer

    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }
    default List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) { return List.of(RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png"))); } // item models draw from the block atlas
}
