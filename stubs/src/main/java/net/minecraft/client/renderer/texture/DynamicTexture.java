// Stand-in for Minecraft 1.20.1's DynamicTexture: only what Hinged uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public final NativeImage image;

    public DynamicTexture(NativeImage image) { this.image = image; }
}
