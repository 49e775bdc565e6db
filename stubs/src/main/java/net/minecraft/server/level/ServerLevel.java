// Stand-in for Minecraft 1.20.1's ServerLevel: a server-side Level with SavedData storage and its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension) { this(dimension, new DimensionDataStorage(Map.of())); }

    public ServerLevel(ResourceKey<Level> dimension, DimensionDataStorage dataStorage) { super(dimension, false); this.dataStorage = dataStorage; }

    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public List<ServerPlayer> m_6907_() { return players; } // players

    public void tick() { // host: one game tick: time, due block ticks, dropped items, block entities, then LevelTickEvent END
        gameTime++;
        List<ScheduledTick<Block>> due = blockTicks.stream().filter(t -> t.time() <= gameTime).sorted(Comparator.comparingLong(ScheduledTick::time)).toList();
        blockTicks.removeAll(due);
        for (ScheduledTick<Block> tick : due) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.type())) state.m_60734_().m_213897_(state, this, tick.pos(), f_46441_);
        }
        for (Entity entity : List.copyOf(entities)) if (entity instanceof ItemEntity item) item.m_32055_().m_41720_().onEntityItemUpdate(item.m_32055_(), item);
        tickBlockEntities();
        // Posts only the END phase, while Forge posts LevelTickEvent at both START and END around
        // each level's tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
