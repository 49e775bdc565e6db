// Stand-in for Minecraft 1.20.1's Tag: only what Hinged uses.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId
    Tag m_6426_(); // copy
}
