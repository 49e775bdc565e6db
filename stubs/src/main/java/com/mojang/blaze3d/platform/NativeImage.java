// Stand-in for Minecraft 1.20.1's NativeImage: only what Hinged uses.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage {
    public final int width, height;
    public final int[] pixels; // ARGB, row by row

    private NativeImage(int width, int height, int[] pixels) { this.width = width; this.height = height; this.pixels = pixels; }

    /**
     * Decodes through ImageIO into an on-heap ARGB array, unlike the game's, which holds pixels in
     * native memory.
     */
    public static NativeImage m_85058_(InputStream stream) throws IOException { // read
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not an image");
        int w = image.getWidth(), h = image.getHeight();
        return new NativeImage(w, h, image.getRGB(0, 0, w, h, null, 0, w));
    }
}
