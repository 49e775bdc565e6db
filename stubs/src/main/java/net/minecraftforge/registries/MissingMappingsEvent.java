// Stand-in for Forge 47's MissingMappingsEvent: the missing ids of one registry, each remappable.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/**
 * remap here only records the target and nothing applies it, and Mapping has no ignore, warn or
 * fail actions, unlike Forge's.
 */
public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, Collection<ResourceLocation> missing) {
        this.key = key;
        this.mappings = missing.stream().<Mapping<?>>map(Mapping::new).toList();
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        if (!registryKey.m_135782_().equals(key.m_135782_())) return List.of();
        return mappings.stream().filter(m -> m.key.m_135827_().equals(namespace)).map(m -> (Mapping<T>) m).toList();
    }

    public List<Mapping<?>> getAllMappings() { return mappings; }

    public static class Mapping<T> {
        private final ResourceLocation key;
        private T target;

        public Mapping(ResourceLocation key) { this.key = key; }

        public ResourceLocation getKey() { return key; }

        public void remap(T target) { this.target = target; }

        public T getTarget() { return target; }
    }
}
