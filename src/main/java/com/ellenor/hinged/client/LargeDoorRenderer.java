/*
 * Draws large door block entities with the GeckoLib model plus a KeyLockRenderLayer. For every
 * bone visited, it first records the bone pivot's world position on the block entity as a particle
 * locator keyed by bone name. Only then does it decide whether to draw the bone, so lock bones
 * that end up hidden still get a locator. Drawing of the two lock bones depends on the door
 * definition and on what the block entity reports for the current partial tick.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.RenderUtils;

public final class LargeDoorRenderer extends GeoBlockRenderer<LargeDoorBlockEntity> {
    public LargeDoorRenderer(BlockEntityRendererProvider.Context context) {
        super(new LargeDoorGeoModel());
        addRenderLayer(new KeyLockRenderLayer(this));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, LargeDoorBlockEntity animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        captureParticleLocator(poseStack, animatable, bone);
        DoorDefinition definition = DoorDefinitionManager.get(animatable.getDoorId());
        String boneName = bone.getName();
        // Doors without a door-specific lock never draw either lock bone; the isBlank check stops
        // a blank unlocked-lock name from matching a bone with a blank name.
        if (!definition.doorSpecificLock()
                && (boneName.equals(definition.lockBone()) || !definition.unlockedLockBone().isBlank()
                && boneName.equals(definition.unlockedLockBone()))) {
            return;
        }

        // With a door-specific lock, each lock bone is drawn only while the block entity's
        // matching check returns true for this partialTick.
        if (boneName.equals(definition.lockBone()) && !animatable.shouldRenderLockedLock(partialTick)) {
            return;
        }
        if (!definition.unlockedLockBone().isBlank() && boneName.equals(definition.unlockedLockBone())
                && !animatable.shouldRenderUnlockedLock(partialTick)) {
            return;
        }

        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Computes the pivot's world position without drawing anything. A copy of the matrix is taken
     * after prepMatrixForBone. invertAndMultiplyMatrices with blockRenderTranslations then removes
     * the transform that was in place when this block's render began, leaving a block-relative
     * matrix. Finally translateLocal adds the block's position in world space.
     */
    private void captureParticleLocator(PoseStack poseStack, LargeDoorBlockEntity animatable, GeoBone bone) {
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        Matrix4f modelSpace = new Matrix4f(poseStack.m_85850_().m_252922_());
        Matrix4f baseSpace = RenderUtils.invertAndMultiplyMatrices(modelSpace, this.blockRenderTranslations);
        // For a door at block (10, 64, -3), a block-relative point of (0.5, 1, 0.5) ends at world
        // (10.5, 65, -2.5).
        BlockPos position = animatable.m_58899_();
        Matrix4f worldSpace = new Matrix4f(baseSpace)
                .translateLocal(new Vector3f(position.m_123341_(), position.m_123342_(), position.m_123343_()));
        // prepMatrixForBone ends by moving back from the pivot, so the pivot, in blocks, is
        // transformed to give its position turned and moved with the bone.
        Vector4f origin = worldSpace.transform(new Vector4f(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F, 1.0F));
        // Pairs with the m_85836_ call at the top, bracketing the prepMatrixForBone changes that
        // were made here only to read the matrix.
        poseStack.m_85849_();
        animatable.updateParticleLocator(bone.getName(), new Vec3(origin.x(), origin.y(), origin.z()));
    }

    @Override
    public boolean m_5932_(LargeDoorBlockEntity blockEntity) {
        return true;
    }
}
