// Stand-in for Forge 47's ForgeRegistry: a registry keeping its entries in registration order; one per registry name.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Lookups of absent entries give null here, whereas Forge gives the registry's default key or
 * value where it has one, such as air for blocks.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    private ForgeRegistry(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceLocation name) { return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, ForgeRegistry::new); }

    public static List<ForgeRegistry<?>> all() { return new ArrayList<>(REGISTRIES.values()); }

    @Override
    public void register(ResourceLocation key, V value) { entries.put(key, value); }

    @Override
    public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override
    public ResourceLocation getKey(V value) { return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null); }

    @Override
    public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }

    @Override
    public Collection<V> getValues() { return entries.values(); }
}
