// Stand-in for GeckoLib 4's GeoItemRenderer: only what Hinged uses.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected ItemStack currentItemStack;
    protected ItemDisplayContext renderPerspective;

    public GeoItemRenderer(GeoModel<T> model) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    /**
     * The layer list is always empty in this stub, so no render layer ever runs, unlike GeckoLib,
     * which returns the layers added to the renderer.
     */
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return List.of(); }
    public ItemStack getCurrentItemStack() { return currentItemStack; }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85837_(0.5, 0.51, 0.5);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        currentItemStack = stack;
        renderPerspective = displayContext;
        // The partial tick is always 0 and the GUI context takes the same path as the others,
        // unlike GeckoLib, which passes the frame time and draws GUI items through a separate
        // method.
        defaultRender(poseStack, (T) stack.m_41720_(), bufferSource, null, null, 0, packedLight);
    }
}
