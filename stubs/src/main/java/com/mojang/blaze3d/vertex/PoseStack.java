// Stand-in for Minecraft 1.20.1's PoseStack: only what Hinged uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { Pose last = poses.peek(); poses.push(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal))); } // pushPose
    public void m_85849_() { poses.pop(); } // popPose
    public Pose m_85850_() { return poses.peek(); } // last
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); } // translate
    public void m_252880_(float x, float y, float z) { poses.peek().pose.translate(x, y, z); } // translate
    public void m_252781_(Quaternionf rotation) { poses.peek().pose.rotate(rotation); poses.peek().normal.rotate(rotation); } // mulPose

    public void m_85841_(float x, float y, float z) { // scale
        Pose last = poses.peek();
        last.pose.scale(x, y, z);
        // A non-uniform scale leaves the normal matrix unnormalised here, unlike the game's, which
        // also multiplies it by the inverse cube root of the three reciprocals' product.
        if (x == y && y == z) { if (x < 0) last.normal.scale(-1); }
        else last.normal.scale(1 / x, 1 / y, 1 / z);
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; } // pose
        public Matrix3f m_252943_() { return normal; } // normal
    }
}
