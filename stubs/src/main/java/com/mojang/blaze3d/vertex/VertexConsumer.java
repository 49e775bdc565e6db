// Stand-in for Minecraft 1.20.1's VertexConsumer: only what Hinged uses; it keeps what is drawn into it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final RenderType renderType;
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Part> drawn = new ArrayList<>(); // whole parts drawn (GeckoLib bones, baked models) and the pose each was drawn at
    private Vertex current = new Vertex();

    public VertexConsumer(RenderType renderType) { this.renderType = renderType; }

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { current.position = pose.transformPosition(x, y, z, new Vector3f()); return this; } // vertex
    public VertexConsumer m_6122_(int r, int g, int b, int a) { current.color = a << 24 | r << 16 | g << 8 | b; return this; } // color
    public VertexConsumer m_7421_(float u, float v) { current.u = u; current.v = v; return this; } // uv
    public VertexConsumer m_86008_(int overlay) { current.overlay = overlay; return this; } // overlayCoords
    public VertexConsumer m_85969_(int light) { current.light = light; return this; } // uv2
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { current.normal = normal.transform(x, y, z, new Vector3f()).normalize(); return this; } // normal
    public void m_5752_() { vertices.add(current); current = new Vertex(); } // endVertex

    public record Part(String name, Matrix4f pose) {
        public Part(String name, PoseStack poseStack) { this(name, new Matrix4f(poseStack.m_85850_().m_252922_())); }
    }

    public static final class Vertex {
        public Vector3f position, normal;
        public int color, overlay, light;
        public float u, v;
    }
}
