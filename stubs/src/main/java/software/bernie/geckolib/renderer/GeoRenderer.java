// Stand-in for GeckoLib 4's GeoRenderer: only what Hinged uses; drawing a bone records its name in the buffer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();
    List<GeoRenderLayer<T>> getRenderLayers();

    default ResourceLocation getTextureLocation(T animatable) { return getGeoModel().getTextureResource(animatable, this); }
    /**
     * The render type is chosen here without asking the model, unlike GeckoLib, which defers to
     * the model's getRenderType.
     */
    default RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) { return RenderType.m_110458_(texture); }

    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, @Nullable RenderType renderType, @Nullable VertexConsumer buffer, float partialTick, int packedLight) {
        if (renderType == null) renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        if (buffer == null) buffer = bufferSource.m_6299_(renderType);
        BakedGeoModel model = getGeoModel().getBakedModel(getGeoModel().getModelResource(animatable, this));
        int overlay = 10 << 16; // OverlayTexture's NO_OVERLAY
        poseStack.m_85836_();
        preRender(poseStack, animatable, model, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        getGeoModel().handleAnimations(animatable, new AnimationState<>(animatable, partialTick));
        for (GeoBone bone : model.topLevelBones()) renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        // The pose is popped right after the layers, with no render events, postRender or
        // renderFinal step, unlike GeckoLib.
        for (GeoRenderLayer<T> layer : getRenderLayers()) layer.render(poseStack, animatable, model, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        poseStack.m_85849_();
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {}

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        // Hidden bones are recorded and recursed into like any other, unlike GeckoLib, which skips
        // the cubes of hidden bones.
        buffer.drawn.add(new VertexConsumer.Part(bone.getName(), poseStack)); // the bone's cubes, drawn whole
        if (!isReRender) for (GeoRenderLayer<T> layer : getRenderLayers()) layer.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        for (GeoBone child : bone.getChildBones()) renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
