// Stand-in for Minecraft 1.20.1's DimensionDataStorage: SavedData per name, saved to tags that a new storage loads.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = new HashMap<>(saved); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) { // computeIfAbsent
        return (T) cache.computeIfAbsent(name, key -> saved.containsKey(key) ? load.apply(saved.get(key)) : create.get());
    }

    public Map<String, CompoundTag> save() {
        // Saves every cached entry, dirty or not; the game writes only data marked by setDirty.
        cache.forEach((name, data) -> saved.put(name, data.m_7176_(new CompoundTag())));
        return new HashMap<>(saved);
    }
}
