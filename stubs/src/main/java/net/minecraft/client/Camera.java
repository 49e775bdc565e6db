// Stand-in for Minecraft 1.20.1's Camera: only what Hinged uses.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() { return position; } // getPosition
}
