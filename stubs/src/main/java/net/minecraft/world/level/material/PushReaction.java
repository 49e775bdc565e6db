// Stand-in for Minecraft 1.20.1's PushReaction: only what Hinged and the host use.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK }
