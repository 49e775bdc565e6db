// Stand-in for Minecraft 1.20.1's MultiBufferSource: only what Hinged uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType); // getBuffer

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>(); // what was drawn, per render type
        public int batchesEnded;

        @Override
        public VertexConsumer m_6299_(RenderType renderType) { return buffers.computeIfAbsent(renderType, VertexConsumer::new); }
        public void m_109911_() { batchesEnded++; } // endBatch: nothing to upload, the buffers keep what was drawn
    }
}
