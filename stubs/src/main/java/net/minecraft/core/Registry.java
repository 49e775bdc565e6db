// Stand-in for Minecraft 1.20.1's Registry: only what Hinged uses (ids to values, as a lookup).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { // register
        registry.values.put(id, value);
        return value;
    }

    public HolderLookup<T> m_255303_() { return key -> Optional.ofNullable(values.get(key.m_135782_())); } // asLookup
}
