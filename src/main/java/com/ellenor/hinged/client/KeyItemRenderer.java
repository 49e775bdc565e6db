/*
 * Draws key item stacks by picking a baked model from the key's definition: the generated icon
 * model, then the configured model, with the tripwire hook's own item model as the fallback. It
 * then renders every pass and render type of that model into the buffers.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.item.KeyItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class KeyItemRenderer extends BlockEntityWithoutLevelRenderer {
    public KeyItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(
            ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight, int packedOverlay) {
        // The key id stored on the stack selects the definition whose icon and model strings drive
        // the choice below.
        KeyDefinition definition = KeyDefinitionManager.get(KeyItem.getKeyId(stack));
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        BakedModel model;
        // The icon model is the one ClientEvents registered before baking, so getModel can find
        // it.
        if (!definition.icon().isBlank()) {
            model = Minecraft.m_91087_().m_91304_().getModel(
                    KeyDefinitionManager.generatedIconModel(definition.id()));
        } else if (definition.model().equals("minecraft:item/tripwire_hook")) {
            // The hook string is never registered as an extra model, so its model is taken from a
            // real tripwire hook stack.
            model = itemRenderer.m_174264_(new ItemStack(Items.f_42109_), null, null, 0);
        } else {
            ResourceLocation modelLocation = ResourceLocation.m_135820_(definition.model());
            // An unparseable string maps to the missing model, which the next check then replaces.
            model = modelLocation == null
                    ? Minecraft.m_91087_().m_91304_().m_119409_()
                    : Minecraft.m_91087_().m_91304_().getModel(modelLocation);
            // The missing model, or a model that fails the m_7521_ check, is swapped for the hook
            // so the key still draws something.
            if (model == Minecraft.m_91087_().m_91304_().m_119409_() || model.m_7521_()) {
                model = itemRenderer.m_174264_(new ItemStack(Items.f_42109_), null, null, 0);
            }
        }
        // Each render pass is drawn once for each of its render types, with the buffer for each
        // type fetched through m_115222_.
        for (BakedModel passModel : model.getRenderPasses(stack, true)) {
            for (RenderType renderType : passModel.getRenderTypes(stack, true)) {
                VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                        buffers, renderType, true, stack.m_41790_());
                itemRenderer.m_115189_(
                        passModel, stack, packedLight, packedOverlay, poseStack, vertexConsumer);
            }
        }
    }
}
