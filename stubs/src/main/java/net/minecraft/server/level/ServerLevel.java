// Stand-in for Minecraft 1.20.1's ServerLevel: a server-side Level with SavedData storage and its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension) { this(dimension, new DimensionDataStorage(Map.of())); }

    public ServerLevel(ResourceKey<Level> dimension, DimensionDataStorage dataStorage) { super(dimension, false); this.dataStorage = dataStorage; }

    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public List<ServerPlayer> m_6907_() { return players; } // players
}
