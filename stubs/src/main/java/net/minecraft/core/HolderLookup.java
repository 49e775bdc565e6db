// Stand-in for Minecraft 1.20.1's HolderLookup: a registry's view by key, as Hinged's particle parsing reads it.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Optional<T> get(ResourceKey<T> key); // get (gives the value itself, not a holder)
}
