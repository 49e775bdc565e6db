// Stand-in for Minecraft 1.20.1's RegistryAccess: only what Hinged uses (a type handed to recipes).
package net.minecraft.core;

public interface RegistryAccess {
}
