/*
 * Draws the large door item in one of two ways. When the stack's door id has an icon texture and
 * the item is shown in the GUI, it draws a flat two-sided quad with that texture and skips the
 * GeckoLib model. In every other case the parent GeoItemRenderer draws the model. The overrides
 * here shrink the model in preRender and drop one of the two lock bones in renderRecursively,
 * depending on whether the stack counts as locked. The lock check reads the parent's
 * currentItemStack, and the scale choice reads its renderPerspective.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.item.LargeDoorItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class LargeDoorItemRenderer extends GeoItemRenderer<LargeDoorItem> {
    public LargeDoorItemRenderer() {
        super(new LargeDoorItemGeoModel());
    }

    /**
     * Chooses between the icon quad and the GeckoLib model for each draw; the early return after
     * renderIcon keeps the parent from also drawing the model over the icon.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ResourceLocation iconTexture = ClientDoorTextures.getIcon(LargeDoorItem.getDoorId(stack));
        // Both conditions must hold. A door with no icon texture falls through to the model even
        // in the GUI, and a door with an icon still shows the model in contexts other than the
        // GUI.
        if (iconTexture != null && transformType == ItemDisplayContext.GUI) {
            renderIcon(iconTexture, stack, poseStack, buffer, packedLight, packedOverlay);
            return;
        }

        super.m_108829_(stack, transformType, poseStack, buffer, packedLight, packedOverlay);
    }

    @Override
    public void preRender(PoseStack poseStack, LargeDoorItem animatable, BakedGeoModel baseModel,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, baseModel, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // The parent's preRender runs first, so this factor is applied on top of its transforms.
        // The factor is the same on all three axes: 0.23 in the GUI and 0.34 everywhere else.
        float scale = this.renderPerspective == ItemDisplayContext.GUI ? 0.23F : 0.34F;
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(0.0F, -2.0F, 0.0F);
    }

    @Override
    public void renderRecursively(PoseStack poseStack, LargeDoorItem animatable, GeoBone bone, RenderType renderType,
                                  MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                  float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // With no current stack every bone is drawn; otherwise the door definition and the stack's
        // lock id decide which lock bone is left out.
        if (this.currentItemStack != null) {
            DoorDefinition definition = DoorDefinitionManager.get(LargeDoorItem.getDoorId(this.currentItemStack));
            // A stack counts as locked if its door starts locked or if it carries a non-blank lock
            // id. For example, a door that does not start locked, with lock id "", is unlocked, so
            // the bone named lockBone is skipped and the unlocked lock bone is drawn.
            boolean locked = definition.startsLocked() || !LargeDoorItem.getLockId(this.currentItemStack).isBlank();
            // Returning before the super call leaves out this bone and its child bones too, since
            // the parent's renderRecursively is where children are visited.
            if (!locked && bone.getName().equals(definition.lockBone())) {
                return;
            }

            // The isBlank guard keeps a door with no unlocked-lock bone from hiding a bone whose
            // name happens to be blank.
            if (locked && !definition.unlockedLockBone().isBlank() && bone.getName().equals(definition.unlockedLockBone())) {
                return;
            }
        }

        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private static void renderIcon(ResourceLocation texture, ItemStack stack, PoseStack poseStack,
                                   MultiBufferSource buffer, int packedLight, int packedOverlay) {
        VertexConsumer consumer = ItemRenderer.m_115222_(buffer, RenderType.m_110458_(texture), false,
                stack.m_41790_());
        PoseStack.Pose pose = poseStack.m_85850_();
        float minX = 0.01F;
        float maxX = 0.99F;
        float minY = 0.01F;
        float maxY = 0.99F;
        // The two faces sit 0.01 on either side of z 0.5, so they never share a plane, over the
        // square from 0.01 to 0.99.
        float front = 0.51F;
        float back = 0.49F;

        // Front face: the corners run counter-clockwise seen from +Z, and V is 1 at minY and 0 at
        // maxY so the texture's top row lands at the top; normal Z is +1.
        vertex(consumer, pose, minX, minY, front, 0.0F, 1.0F, packedLight, packedOverlay, 1.0F);
        vertex(consumer, pose, maxX, minY, front, 1.0F, 1.0F, packedLight, packedOverlay, 1.0F);
        vertex(consumer, pose, maxX, maxY, front, 1.0F, 0.0F, packedLight, packedOverlay, 1.0F);
        vertex(consumer, pose, minX, maxY, front, 0.0F, 0.0F, packedLight, packedOverlay, 1.0F);

        // Back face: the same four corners in reverse order, so it winds the other way seen from
        // -Z, with matching UVs per corner and normal Z -1.
        vertex(consumer, pose, minX, maxY, back, 0.0F, 0.0F, packedLight, packedOverlay, -1.0F);
        vertex(consumer, pose, maxX, maxY, back, 1.0F, 0.0F, packedLight, packedOverlay, -1.0F);
        vertex(consumer, pose, maxX, minY, back, 1.0F, 1.0F, packedLight, packedOverlay, -1.0F);
        vertex(consumer, pose, minX, minY, back, 0.0F, 1.0F, packedLight, packedOverlay, -1.0F);
    }

    /**
     * Writes one vertex in this order: x, y, z through the pose's first matrix, the four 255
     * values, then u and v, packedOverlay and packedLight. Next comes the normal (0, 0, normalZ)
     * through the pose's second matrix, and m_5752_ closes the vertex.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, int packedLight, int packedOverlay, float normalZ) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(packedOverlay)
                .m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0F, 0.0F, normalZ)
                .m_5752_();
    }
}
