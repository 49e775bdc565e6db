// Stand-in for Minecraft 1.20.1's Packet: only what Hinged uses (a type).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
