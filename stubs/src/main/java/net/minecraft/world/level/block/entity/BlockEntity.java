// Stand-in for Minecraft 1.20.1's BlockEntity (with Forge's IForgeBlockEntity hooks): only what Hinged and the host use.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_; // level
    protected final BlockPos f_58858_; // worldPosition
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.f_58858_ = pos.m_7949_(); this.blockState = state; }

    public BlockEntityType<?> m_58903_() { return type; } // getType
    @Nullable public Level m_58904_() { return f_58857_; } // getLevel
    public void m_142339_(Level level) { f_58857_ = level; } // setLevel
    public BlockPos m_58899_() { return f_58858_; } // getBlockPos
    public BlockState m_58900_() { return blockState; } // getBlockState
    public void m_155250_(BlockState state) { blockState = state; } // setBlockState
    /**
     * In the game, setChanged also marks the chunk as unsaved and, when the block is not air,
     * updates neighbouring comparators.
     */
    public void m_6596_() {} // setChanged: nothing to mark, the level is kept in memory

    protected void m_183515_(CompoundTag tag) {} // saveAdditional
    public void m_142466_(CompoundTag tag) {} // load

    public final CompoundTag m_187482_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); } // getUpdateTag
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; } // getUpdatePacket

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    public AABB getRenderBoundingBox() { return new AABB(f_58858_, f_58858_.m_7918_(1, 1, 1)); }
}
