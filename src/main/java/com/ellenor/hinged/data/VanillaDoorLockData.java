/*
 * Persists lock state for ordinary two-block doors in each server level, keyed by the packed
 * position of each door's lower half. Callers fetch the instance with get(ServerLevel), normalise
 * a clicked position with lowerPosition, then read, put or remove entries. Put and remove mark the
 * data dirty so the level saves it. Saving writes each entry as a compound in a "Locks" list, and
 * loading rebuilds entries from that list.
 */
package com.ellenor.hinged.data;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.saveddata.SavedData;

public final class VanillaDoorLockData extends SavedData {
    private static final String DATA_NAME = "hinged_vanilla_door_locks";
    /**
     * LinkedHashMap keeps insertion order, so saved lists and all() follow the order in which
     * positions were first added. Re-putting an existing position keeps its original place.
     */
    private final Map<Long, Entry> entries = new LinkedHashMap<>();

    public static VanillaDoorLockData get(ServerLevel level) {
        // Looks up this data in the level's saved-data storage under DATA_NAME. It is built by
        // load when saved data exists and by the constructor otherwise.
        return level.m_8895_().m_164861_(VanillaDoorLockData::load, VanillaDoorLockData::new, DATA_NAME);
    }

    /**
     * For an upper-half door state this returns the block below, so both halves share one entry.
     * Lower halves and states without the half property return pos unchanged.
     */
    public static BlockPos lowerPosition(BlockPos pos, BlockState state) {
        return state.m_61138_(DoorBlock.f_52730_)
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER
                        ? pos.m_7495_()
                        : pos;
    }

    @Nullable
    public Entry get(BlockPos lowerPos) {
        return entries.get(lowerPos.m_121878_());
    }

    /**
     * Replaces any existing entry at that position and marks the data dirty so the change is
     * saved.
     */
    public void put(BlockPos lowerPos, Entry entry) {
        entries.put(lowerPos.m_121878_(), entry);
        m_77762_();
    }

    public void remove(BlockPos lowerPos) {
        // The data is marked dirty only when an entry was actually removed, so removing an unknown
        // position changes nothing.
        if (entries.remove(lowerPos.m_121878_()) != null) {
            m_77762_();
        }
    }

    /**
     * Returns the map's live entry set, keyed by packed position, in insertion order.
     */
    public Collection<Map.Entry<Long, Entry>> all() {
        return entries.entrySet();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag locks = new ListTag();
        for (Map.Entry<Long, Entry> stored : entries.entrySet()) {
            CompoundTag lock = new CompoundTag();
            lock.m_128356_("Pos", stored.getKey());
            lock.m_128359_("LockId", stored.getValue().lockId());
            lock.m_128359_("KeyId", stored.getValue().keyId());
            lock.m_128379_("Locked", stored.getValue().locked());
            lock.m_128379_("LockOnClose", stored.getValue().lockOnClose());
            lock.m_128379_("PendingOpen", stored.getValue().pendingOpen());
            lock.m_128356_("UnlockAt", stored.getValue().unlockAt());
            lock.m_128405_("RelockSequence", stored.getValue().relockSequence());
            lock.m_128405_("FeedbackSequence", stored.getValue().feedbackSequence());
            locks.add(lock);
        }
        tag.m_128365_("Locks", locks);
        return tag;
    }

    private static VanillaDoorLockData load(CompoundTag tag) {
        VanillaDoorLockData data = new VanillaDoorLockData();
        // 10 is the compound tag type
        ListTag locks = tag.m_128437_("Locks", 10);
        for (int index = 0; index < locks.size(); index++) {
            CompoundTag lock = locks.m_128728_(index);
            String lockId = lock.m_128461_("LockId");
            // Entries whose LockId is blank, including ones where the tag is missing and reads as
            // empty, are dropped while loading.
            if (!lockId.isBlank()) {
                data.entries.put(lock.m_128454_("Pos"), new Entry(
                        lockId,
                        lock.m_128461_("KeyId"),
                        lock.m_128471_("Locked"),
                        lock.m_128471_("LockOnClose"),
                        lock.m_128471_("PendingOpen"),
                        lock.m_128454_("UnlockAt"),
                        lock.m_128451_("RelockSequence"),
                        lock.m_128451_("FeedbackSequence")));
            }
        }
        return data;
    }

    /**
     * Immutable lock state. Each transition method below returns a modified copy.
     */
    public record Entry(String lockId, String keyId, boolean locked, boolean lockOnClose, boolean pendingOpen,
                        long unlockAt, int relockSequence, int feedbackSequence) {
        public Entry locked(String keyId) {
            // Locks with the given key, clears lockOnClose and pendingOpen, resets unlockAt to -1,
            // and raises relockSequence by one (3 becomes 4).
            return new Entry(lockId, keyId, true, false, false, -1, relockSequence + 1, feedbackSequence);
        }

        public Entry unlocking(boolean lockOnClose, long unlockAt) {
            // The door stays locked while pendingOpen is set. This records the tick value to
            // unlock at and whether to relock on close.
            return new Entry(lockId, keyId, true, lockOnClose, true, unlockAt, relockSequence, feedbackSequence);
        }

        public Entry unlocked() {
            // Clears locked and pendingOpen and resets unlockAt to -1, but keeps lockOnClose and
            // both sequence counters.
            return new Entry(lockId, keyId, false, lockOnClose, false, -1, relockSequence, feedbackSequence);
        }

        public Entry withFeedback() {
            // Only feedbackSequence changes, rising by one; every other field is copied unchanged.
            return new Entry(lockId, keyId, locked, lockOnClose, pendingOpen, unlockAt, relockSequence,
                    feedbackSequence + 1);
        }
    }
}
