// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: only what Hinged and the host use; it makes the registered renderers and renders with them.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public void load(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) { providers.forEach((type, provider) -> renderers.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context()))); } // host: a reload makes each registered renderer

    @Nullable @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) { return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_()); } // getRenderer

    public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) { // render
        BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
        if (renderer != null) renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, LevelRenderer.m_109541_(blockEntity.m_58904_(), blockEntity.m_58899_()), 10 << 16);
    }
}
