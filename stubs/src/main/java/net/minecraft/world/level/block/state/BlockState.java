// Stand-in for Minecraft 1.20.1's BlockState: an immutable block with property values; only what Hinged and the host use.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Block m_60734_() { return owner; } // getBlock
    public boolean m_60713_(Block block) { return owner == block; } // is
    public boolean m_60795_() { return owner == Blocks.f_50016_; } // isAir
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); } // hasProperty

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) { // setValue
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        BlockState state = next.put(property, value) == null ? null : owner.m_49965_().get(next);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        return state;
    }

    public boolean m_247087_() { return owner.properties.replaceable; } // canBeReplaced
    /**
     * The context is ignored, whereas Minecraft's default also refuses when the held item is this
     * block's own item.
     */
    public boolean m_60629_(BlockPlaceContext context) { return m_247087_(); } // canBeReplaced
    public FluidState m_60819_() { return owner.m_5888_(this); } // getFluidState
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); } // getShape
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return m_60808_(level, pos).covers(face); } // isFaceSturdy
    public PushReaction m_60811_() { return owner.getPistonPushReaction(this); } // getPistonPushReaction, as a piston reads it
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; } // getDestroySpeed
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return owner.m_5880_(this, player, level, pos); } // getDestroyProgress

    @Override public String toString() { return owner + "" + values; }
}
