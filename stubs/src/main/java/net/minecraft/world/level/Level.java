// Stand-in for Minecraft 1.20.1's Level: a plain in-memory world with what Hinged and the host use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    public record Sound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}
    public record LevelEvent(@Nullable Player player, int type, BlockPos pos, int data) {}
    public record GameEventAt(@Nullable Entity entity, GameEvent event, BlockPos pos) {}
    public record ScheduledTick<T>(BlockPos pos, T type, long time) {}

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    private final ResourceKey<Level> dimension;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<ScheduledTick<Block>> blockTicks = new ArrayList<>();
    public final List<ScheduledTick<Fluid>> fluidTicks = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<GameEventAt> gameEvents = new ArrayList<>();
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    public long gameTime;
    public int maxBuildHeight = 320;
    private List<Runnable> addedByUpdate;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.f_46443_ = clientSide; }

    @Override public boolean m_5776_() { return f_46443_; } // isClientSide
    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public RandomSource m_213780_() { return f_46441_; } // getRandom
    public long m_46467_() { return gameTime; } // getGameTime
    public int m_151558_() { return maxBuildHeight; } // getMaxBuildHeight

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); } // getBlockState
    @Nullable @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); } // getBlockEntity
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // getFluidState

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); } // setBlock

    // Flags: 1 neighborChanged on the six neighbours (server only), 2 send to clients, 16 skip neighbours' updateShape.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        // Positions outside the build height are stored too, where Minecraft's setBlock refuses
        // them.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        // The old block's onRemove and the new one's onPlace are never called, nor light or
        // heightmaps updated, unlike Minecraft's setBlock.
        blocks.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && !state.m_60713_(old.m_60734_())) { blockEntities.remove(pos); entity = null; }
        if (state.m_60734_() instanceof EntityBlock block) {
            if (entity != null) entity.m_155250_(state);
            else if ((entity = block.m_142194_(pos, state)) != null) { entity.m_142339_(this); blockEntities.put(pos, entity); }
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        BlockPos at = pos;
        List<Runnable> updates = new ArrayList<>();
        if (!f_46443_ && (flags & 1) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos next = at.m_121945_(direction);
                updates.add(() -> {
                    BlockState neighbour = m_8055_(next);
                    neighbour.m_60734_().m_6861_(neighbour, this, next, old.m_60734_(), at, false);
                });
            }
        }
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos next = at.m_121945_(direction);
                updates.add(() -> {
                    BlockState neighbour = m_8055_(next);
                    BlockState updated = neighbour.m_60734_().m_7417_(neighbour, direction.m_122424_(), state, this, next, at);
                    if (updated == neighbour) return;
                    // No depth limit is kept; Minecraft stops these chained shape updates after
                    // 512 levels.
                    if (!updated.m_60795_()) m_7731_(next, updated, flags & ~33);
                    else if (!f_46443_) destroyBlock(next);
                });
            }
        }
        runNeighbourUpdates(updates);
        return true;
    }

    // Updates asked for while a neighbour update runs wait until it returns, then run before the rest, as the game queues them.
    private void runNeighbourUpdates(List<Runnable> updates) {
        if (addedByUpdate != null) { addedByUpdate.addAll(updates); return; }
        LinkedList<Runnable> queue = new LinkedList<>(updates);
        try {
            while (!queue.isEmpty()) {
                addedByUpdate = new ArrayList<>();
                queue.removeFirst().run();
                queue.addAll(0, addedByUpdate);
            }
        } finally {
            addedByUpdate = null;
        }
    }

    public boolean destroyBlock(BlockPos pos) { // destroyBlock, without drops (no loot tables here)
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_5898_(null, 2001, pos, Block.m_49956_(state));
        // Minecraft also emits a block-destroy game event here; this stub records only the 2001
        // level event.
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    public boolean m_276867_(BlockPos pos) { // hasNeighborSignal
        // Counts any adjacent block that is a signal source, lit or not, and ignores power carried
        // through solid blocks; Minecraft asks each neighbour for its signal strength.
        for (Direction direction : Direction.values()) {
            BlockState state = m_8055_(pos.m_121945_(direction));
            if (state.m_60734_().m_7899_(state)) return true;
        }
        return false;
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) { // scheduleTick: one pending tick per position and block
        if (blockTicks.stream().noneMatch(t -> t.pos().equals(pos) && t.type() == block)) blockTicks.add(new ScheduledTick<>(pos.m_7949_(), block, gameTime + delay));
    }
    /**
     * Unlike block ticks and Minecraft's scheduler, a repeat fluid tick here is queued again at
     * the same position.
     */
    @Override public void m_186469_(BlockPos pos, Fluid fluid, int delay) { fluidTicks.add(new ScheduledTick<>(pos.m_7949_(), fluid, gameTime + delay)); } // scheduleTick
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos.m_7949_()); } // sendBlockUpdated
    @SuppressWarnings("unchecked")
    protected <T extends BlockEntity> void tickBlockEntities() { // host: each block entity's ticker, as the level's tick runs them
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            BlockState state = entity.m_58900_();
            BlockEntityTicker<T> ticker = state.m_60734_() instanceof EntityBlock block ? block.m_142354_(this, state, (BlockEntityType<T>) entity.m_58903_()) : null;
            if (ticker != null && blockEntities.get(entity.m_58899_()) == entity) ticker.m_155252_(this, entity.m_58899_(), state, (T) entity);
        }
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); } // addFreshEntity

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(player, pos.m_7949_(), sound, source, volume, pitch)); } // playSound
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { particles.add(new Particle(options, x, y, z, xSpeed, ySpeed, zSpeed)); } // addParticle
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(player, type, pos.m_7949_(), data)); } // levelEvent
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) { gameEvents.add(new GameEventAt(entity, event, pos.m_7949_())); } // gameEvent
}
