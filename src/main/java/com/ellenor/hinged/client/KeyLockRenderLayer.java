/*
 * Draws a key lock on large doors in two phases. renderForBone records the pose of the door bone
 * named by lockParentBone, and render replays that pose for the same door, applies the
 * definition's lock transform and draws KeyLockGeoModel through a separate GeoObjectRenderer. The
 * captured fields carry the pose from the first phase to the second, and render clears them after
 * each draw.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.DoorLockTransform;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class KeyLockRenderLayer extends GeoRenderLayer<LargeDoorBlockEntity> {
    private final GeoObjectRenderer<LargeDoorBlockEntity> lockRenderer =
            new GeoObjectRenderer<>(new KeyLockGeoModel());
    /**
     * These fields belong to the layer instance and are shared by every door it draws, which is
     * why render checks that capturedDoor is the door being drawn.
     */
    private Matrix4f capturedPose;
    private Matrix3f capturedNormal;
    private LargeDoorBlockEntity capturedDoor;

    public KeyLockRenderLayer(GeoRenderer<LargeDoorBlockEntity> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(
            PoseStack poseStack, LargeDoorBlockEntity door, GeoBone bone, RenderType renderType,
            MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int packedLight,
            int packedOverlay) {
        DoorDefinition definition = DoorDefinitionManager.get(door.getDoorId());
        // Door-specific locks, doors with a blank lock id and every bone other than lockParentBone
        // leave nothing captured.
        if (definition.doorSpecificLock() || door.getLockId().isBlank()
                || !bone.getName().equals(definition.lockParentBone())) {
            return;
        }
        // The matrices are copied because the stack's entries keep changing as later bones are
        // drawn.
        capturedPose = new Matrix4f(poseStack.m_85850_().m_252922_());
        capturedNormal = new Matrix3f(poseStack.m_85850_().m_252943_());
        capturedDoor = door;
    }

    @Override
    public void render(
            PoseStack poseStack, LargeDoorBlockEntity door, BakedGeoModel bakedModel,
            RenderType renderType, MultiBufferSource buffers, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {
        // When nothing was captured for this exact door, no lock is drawn.
        if (capturedDoor != door || capturedPose == null || capturedNormal == null) return;
        DoorDefinition definition = DoorDefinitionManager.get(door.getDoorId());
        DoorLockTransform transform = definition.lockTransform();
        // Pushing keeps the overwritten pose and the transform steps from leaking into the rest of
        // the door render; the matching pop comes after the lock is drawn.
        poseStack.m_85836_();
        poseStack.m_85850_().m_252922_().set(capturedPose);
        poseStack.m_85850_().m_252943_().set(capturedNormal);
        // Positions and pivots are in sixteenths of a block, so positionX 8 becomes 0.5. The steps
        // run as translate to position, rotate X then Y then Z, scale, then translate by the
        // negative pivot. The pivot point therefore lands on the position, and rotation and scale
        // happen around it.
        poseStack.m_85837_(transform.positionX() / 16.0, transform.positionY() / 16.0, transform.positionZ() / 16.0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(transform.rotationX()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(transform.rotationY()));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(transform.rotationZ()));
        poseStack.m_85841_(transform.scaleX(), transform.scaleY(), transform.scaleZ());
        poseStack.m_85837_(
                -transform.pivotX() / 16.0, -transform.pivotY() / 16.0, -transform.pivotZ() / 16.0);

        // Offset the lock model so it sits centred on the captured bone.
        poseStack.m_85837_(-0.5d, -0.51d, -0.5d);
        // The render type follows the texture KeyLockGeoModel picks for this door.
        RenderType lockRenderType = lockRenderer.getRenderType(door, lockRenderer.getTextureLocation(door), buffers, partialTick);
        lockRenderer.render(poseStack, door, buffers, lockRenderType, buffers.m_6299_(lockRenderType), packedLight);
        poseStack.m_85849_();
        // Clearing the fields stops a later frame without a capture from redrawing the lock at an
        // old pose.
        capturedPose = null;
        capturedNormal = null;
        capturedDoor = null;
    }
}
