// Stand-in for Minecraft 1.20.1's LevelRenderer: only what Hinged and the host use.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class LevelRenderer {
    public static int m_109541_(BlockGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; } // getLightColor: no light engine, sky and block light 15

    public void renderLevel(PoseStack poseStack, float partialTick, Camera camera) { // host: a frame of the client level as mods see it: block entities at their place from the camera, then the stage events
        Minecraft minecraft = Minecraft.m_91087_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, partialTick, camera));
        Vec3 at = camera.m_90583_();
        for (BlockEntity blockEntity : minecraft.f_91073_.blockEntities.values()) {
            BlockPos pos = blockEntity.m_58899_();
            poseStack.m_85836_();
            poseStack.m_85837_(pos.m_123341_() - at.f_82479_, pos.m_123342_() - at.f_82480_, pos.m_123343_() - at.f_82481_);
            minecraft.m_167982_().m_112267_(blockEntity, partialTick, poseStack, buffers);
            poseStack.m_85849_();
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, poseStack, partialTick, camera));
        buffers.m_109911_();
    }
}
