// Stand-in for Minecraft 1.20.1's RenderShape: only what Hinged uses.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
