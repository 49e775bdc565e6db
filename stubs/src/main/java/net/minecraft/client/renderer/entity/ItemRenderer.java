// Stand-in for Minecraft 1.20.1's ItemRenderer: only what Hinged uses; drawing records the model into the buffer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRenderer {
    private final ModelManager modelManager;

    public ItemRenderer(ModelManager modelManager) { this.modelManager = modelManager; }

    public static ResourceLocation itemModel(Item item) { ResourceLocation id = ForgeRegistries.ITEMS.getKey(item); return ResourceLocation.fromNamespaceAndPath(id.m_135827_(), "item/" + id.m_135815_()); } // host: an item's model (the game's "<id>#inventory")
    /**
     * Level, entity and seed are ignored and no item overrides are resolved, unlike the game,
     * which resolves them.
     */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) { return modelManager.itemModel(itemModel(stack.m_41720_())); } // getModel
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType renderType, boolean isItem, boolean foil) { return buffers.m_6299_(renderType); } // getFoilBuffer: no glint layer
    public void m_115189_(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack, VertexConsumer buffer) { buffer.drawn.add(new VertexConsumer.Part(model.toString(), poseStack)); } // renderModelLists

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) { // renderStatic
        BakedModel model = m_174264_(stack, level, null, seed);
        poseStack.m_85836_();
        // No display-context transform precedes this shift, and empty stacks still draw, unlike
        // the game, which applies the model's transform for the context and skips empty stacks.
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        if (model.m_7521_()) IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, context, poseStack, buffers, packedLight, packedOverlay);
        else for (RenderType type : model.getRenderTypes(stack, true)) m_115189_(model, stack, packedLight, packedOverlay, poseStack, m_115222_(buffers, type, true, stack.m_41790_()));
        poseStack.m_85849_();
    }
}
