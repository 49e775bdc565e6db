// Stand-in for GeckoLib 4's GeoBlockRenderer: only what Hinged uses.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected Matrix4f blockRenderTranslations = new Matrix4f();

    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    public GeoBlockRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) { renderLayers.add(layer); return this; }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        blockRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85837_(0.5, 0, 0.5); // the model stands on the block's bottom centre, turned to the block's facing (north unturned)
        BlockState state = animatable.m_58900_();
        // Only the horizontal facing property turns the model here, whereas GeckoLib also reads
        // the six-way facing property and turns the model for up and down; for east, 180 - 270
        // gives -90 degrees, the same turn as GeckoLib's 270.
        if (state.m_61138_(HorizontalDirectionalBlock.f_54117_)) poseStack.m_252781_(Axis.f_252436_.m_252977_(180 - state.m_61143_(HorizontalDirectionalBlock.f_54117_).m_122435_()));
    }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        defaultRender(poseStack, animatable, bufferSource, null, null, partialTick, packedLight);
    }
}
