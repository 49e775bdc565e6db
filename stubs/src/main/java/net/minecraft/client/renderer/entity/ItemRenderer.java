// Stand-in for Minecraft 1.20.1's ItemRenderer: only what Hinged uses; drawing records the model into the buffer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public final Map<Item, BakedModel> itemModels = new HashMap<>(); // each item's model
    private final ModelManager modelManager;

    public ItemRenderer(ModelManager modelManager) { this.modelManager = modelManager; }

    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) { return itemModels.getOrDefault(stack.m_41720_(), modelManager.m_119409_()); } // getModel
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType renderType, boolean isItem, boolean foil) { return buffers.m_6299_(renderType); } // getFoilBuffer: no glint layer
    public void m_115189_(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack, VertexConsumer buffer) { buffer.drawn.add(model.toString()); } // renderModelLists
}
