// Stand-in for Minecraft 1.20.1's ItemDisplayContext: only what Hinged uses.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GUI, FIXED
}
