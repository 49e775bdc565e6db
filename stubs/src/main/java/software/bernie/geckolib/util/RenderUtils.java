// Stand-in for GeckoLib 4's RenderUtils: only what Hinged and the renderers use.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) { // move to the bone's pivot, turn and scale about it
        Vector3f pivot = bone.pivot, position = bone.position, rotation = bone.rotation, scale = bone.scale;
        poseStack.m_252880_((position.x + pivot.x) / 16, (position.y + pivot.y) / 16, (position.z + pivot.z) / 16);
        poseStack.m_252781_(new Quaternionf().rotationZYX(rotation.z, rotation.y, rotation.x));
        poseStack.m_85841_(scale.x, scale.y, scale.z);
        poseStack.m_252880_(-pivot.x / 16, -pivot.y / 16, -pivot.z / 16);
    }

    public static Matrix4f invertAndMultiplyMatrices(Matrix4f baseMatrix, Matrix4f inputMatrix) { return new Matrix4f(inputMatrix).invert().mul(baseMatrix); }

    public static double getCurrentTick() { return Minecraft.m_91087_().f_91073_ == null ? 0 : Minecraft.m_91087_().f_91073_.m_46467_(); } // the client level's game time
}
