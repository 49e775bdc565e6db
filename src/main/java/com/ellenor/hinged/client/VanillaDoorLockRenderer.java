/*
 * Draws a GeckoLib lock model on vanilla doors for each lock the client holds in
 * ClientVanillaLocks, once per frame at the stage after block entities. Each packed position keeps
 * one VanillaLockVisual in VISUALS across frames so that its animation timing carries over.
 * Entries whose position has left ClientVanillaLocks are dropped at the start of each frame, and
 * the rest are refreshed from the latest snapshot before drawing. All locks go into the frame's
 * shared buffer source, which is ended once after the loop.
 */
package com.ellenor.hinged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.ellenor.hinged.network.VanillaLockSnapshotPacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

@Mod.EventBusSubscriber(modid = "hinged", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VanillaDoorLockRenderer {
    private static final GeoObjectRenderer<VanillaLockVisual> RENDERER = new GeoObjectRenderer<>(new VanillaKeyLockGeoModel());
    /**
     * Keys are the same packed longs used by ClientVanillaLocks.all(); only the render method
     * reads or writes this map.
     */
    private static final Map<Long, VanillaLockVisual> VISUALS = new HashMap<>();

    private VanillaDoorLockRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        PoseStack pose = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();

        // remove stale entries
        VISUALS.keySet().removeIf(packed -> !ClientVanillaLocks.all().containsKey(packed));

        for (Map.Entry<Long, VanillaLockSnapshotPacket.Entry> entry : ClientVanillaLocks.all().entrySet()) {
            BlockPos lower = BlockPos.m_122022_(entry.getKey());
            // A lock is skipped if it is farther from the camera than the 4096 limit measured by
            // m_203198_, or if its block is not a DoorBlock. Any visual it already has stays in
            // VISUALS but is not updated.
            if (lower.m_203198_(cameraPos.f_82479_, cameraPos.f_82480_, cameraPos.f_82481_) > 4096.0D) continue;
            BlockState state = minecraft.f_91073_.m_8055_(lower);
            if (!(state.m_60734_() instanceof DoorBlock)) continue;

            VanillaLockSnapshotPacket.Entry lockEntry = entry.getValue();
            // computeIfAbsent builds the visual from the snapshot only on first sight. update runs
            // on every frame, and on that first frame its sequence numbers already match, so it
            // restarts no window.
            VanillaLockVisual visual = VISUALS.computeIfAbsent(entry.getKey(),
                    ignored -> new VanillaLockVisual(lockEntry.keyId(), lockEntry.locked(),
                            lockEntry.pendingOpen(), lockEntry.relockSequence(), lockEntry.feedbackSequence()));
            visual.update(lockEntry.keyId(), lockEntry.locked(), lockEntry.pendingOpen(),
                    lockEntry.relockSequence(), lockEntry.feedbackSequence());
            pose.m_85836_();
            AABB collision = state.m_60808_(minecraft.f_91073_, lower).m_83215_();
            // Takes the centre of the door shape's bounding box in X and Z, so the lock follows
            // the thin door slab rather than the block centre; a shape spanning 0 to 0.1875 in X
            // gives doorX 0.09375.
            double doorX = (collision.f_82288_ + collision.f_82291_) * 0.5D;
            double doorZ = (collision.f_82290_ + collision.f_82293_) * 0.5D;
            // Offsets are camera-relative: the block corner plus the shape centre minus the camera
            // position, with Y lowered by 0.5.
            pose.m_85837_(lower.m_123341_() + doorX - cameraPos.f_82479_,
                    lower.m_123342_() - 0.5D - cameraPos.f_82480_,
                    lower.m_123343_() + doorZ - cameraPos.f_82481_);
            Direction facing = state.m_61143_(DoorBlock.f_52726_);
            // There are two rotations, first by the door's facing and then by the feedback roll
            // from rollDegrees. The 1.5 offsets before and after the roll make it turn about a
            // point 1.5 above the current origin rather than about the origin itself.
            pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            pose.m_85837_(0.0D, 1.5D, 0.0D);
            pose.m_252781_(Axis.f_252403_.m_252977_(visual.rollDegrees(event.getPartialTick())));
            pose.m_85837_(0.0D, -1.5D, 0.0D);
            // This last offset comes after both rotations, so it applies in the turned frame.
            pose.m_85837_(-0.5D, -0.51D, -0.5D);
            RenderType renderType = RENDERER.getRenderType(visual, RENDERER.getTextureLocation(visual), buffers, event.getPartialTick());
            VertexConsumer buffer = buffers.m_6299_(renderType);
            RENDERER.render(pose, visual, buffers, renderType, buffer, LevelRenderer.m_109541_(minecraft.f_91073_, lower));
            pose.m_85849_();
        }
        buffers.m_109911_();
    }
}
