// Stand-in for Minecraft 1.20.1's SimpleWaterloggedBlock: only what Hinged uses (a marker here).
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {}
