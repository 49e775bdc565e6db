// Stand-in for Minecraft 1.20.1's PackSource: only what Hinged uses.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource f_10528_ = new PackSource() {}; // BUILT_IN
}
