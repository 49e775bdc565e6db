// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: only what Hinged uses (a constructor argument).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
