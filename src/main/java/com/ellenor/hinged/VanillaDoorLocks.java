/*
 * Adds key locks to ordinary doors, keeping one record per door in VanillaDoorLockData on the
 * server, keyed by the position of the door's lower half. Hinged's right-click listener calls
 * handleInteraction. It binds an unused key to an unrecorded door, relocks a recorded door with a
 * matching key, or starts a timed unlock, while the client side only predicts the outcome from the
 * snapshot in ClientVanillaLocks. The server tick finishes pending unlocks, drops records whose
 * door is gone and relocks doors marked to lock on close. Break, left-click and explosion
 * listeners protect locked or pending doors and the block under them, and changes reach clients
 * through HingedNetwork.sync, which also runs on login and dimension change.
 */
package com.ellenor.hinged;

import com.ellenor.hinged.client.ClientVanillaLocks;
import com.ellenor.hinged.data.VanillaDoorLockData;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.network.HingedNetwork;
import com.ellenor.hinged.network.VanillaLockSnapshotPacket;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies key/lock behavior to ordinary Minecraft doors. */
@Mod.EventBusSubscriber(modid = Hinged.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaDoorLocks {
    /**
     * Twenty ticks, used both as the offset from the current game time to the stored unlock time
     * and as the delay of the block tick scheduled at the door.
     */
    private static final int UNLOCK_ANIMATION_TICKS = 20;

    private VanillaDoorLocks() {
    }

    public static boolean handleInteraction(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockState clicked = level.m_8055_(event.getPos());

        if (!(clicked.m_60734_() instanceof DoorBlock)) {
            return false;
        }

        // Every lookup uses the lower half's position, so clicking either half of a door reaches
        // the same record.
        BlockPos lowerPos = VanillaDoorLockData.lowerPosition(event.getPos(), clicked);
        ItemStack held = event.getItemStack();

        // The client has no lock data of its own and decides from the last snapshot. It cancels
        // with SUCCESS and swings the arm for exactly the clicks the server also consumes, a
        // binding attempt or a locked or pending door, so the door's own interaction does not run
        // there either.
        if (level.m_5776_()) {
            VanillaLockSnapshotPacket.Entry lock = ClientVanillaLocks.get(lowerPos);
            boolean keyBinding = event.getEntity().m_6144_() && held.m_41720_() instanceof KeyItem;

            if (!keyBinding && (lock == null || (!lock.locked() && !lock.pendingOpen()))) {
                return false;
            }

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.getEntity().m_6674_(event.getHand());
            return true;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        VanillaDoorLockData data = VanillaDoorLockData.get(serverLevel);
        VanillaDoorLockData.Entry lock = data.get(lowerPos);
        // Computed from the same two checks as keyBinding on the client, so both sides agree on
        // which clicks are binding attempts.
        boolean binding = event.getEntity().m_6144_() && held.m_41720_() instanceof KeyItem;

        if (binding) {
            BlockState lowerState = level.m_8055_(lowerPos);

            // An open door cannot be bound or locked
            if (lowerState.m_61143_(DoorBlock.f_52727_)) {
                deny(serverLevel, lowerPos);
            } else if (lock == null) {
                // A key binds only once. A key already carrying a lock id is refused on an
                // unrecorded door. A blank id gets a new random UUID, which is written into the
                // key and stored in the new record together with the key's own id.
                String lockId = KeyItem.getLockId(held);

                if (!lockId.isBlank()) {
                    deny(serverLevel, lowerPos);
                } else {
                    lockId = UUID.randomUUID().toString();
                    KeyItem.setLockId(held, lockId);
                    data.put(lowerPos, new VanillaDoorLockData.Entry(lockId, KeyItem.getKeyId(held), true, false, false, -1L, 1, 0));
                    accept(serverLevel, lowerPos, event.getEntity(), event.getHand());
                }
            } else if (!lock.locked() && !lock.pendingOpen() && KeyItem.matches(held, lock.lockId())) {
                data.put(lowerPos, lock.locked(KeyItem.getKeyId(held)));
                accept(serverLevel, lowerPos, event.getEntity(), event.getHand());
            } else {
                if (lock != null) data.put(lowerPos, lock.withFeedback());
                deny(serverLevel, lowerPos);
            }

            // Every binding attempt is synced and cancelled, whether accepted or refused, so it
            // never falls through to the door's own interaction.
            HingedNetwork.sync(serverLevel);
            cancel(event);
            return true;
        }

        if (lock != null && (lock.locked() || lock.pendingOpen())) {
            // The key may be in either hand. The clicked hand is checked first.
            KeyUse matching = findMatchingKey(event, lock.lockId());

            // A matching key starts the unlock only once, and a click while the unlock is pending
            // is refused like a wrong key. Example: at game time 1000 the record stores unlock
            // time 1020, one use is taken from the key, and a block tick is scheduled 20 ticks
            // ahead. Whether to relock on close is read from the key now and kept in the record.
            if (matching != null && !lock.pendingOpen()) {
                boolean lockOnClose = KeyItem.locksOnClose(matching.stack());
                // The deadline is the current game time plus UNLOCK_ANIMATION_TICKS. onLevelTick
                // opens the door once that time is reached.
                data.put(lowerPos, lock.unlocking(lockOnClose, serverLevel.m_46467_() + UNLOCK_ANIMATION_TICKS));
                KeyItem.consumeUse(matching.stack(), event.getEntity(), matching.hand());
                accept(serverLevel, lowerPos, event.getEntity(), matching.hand());
                serverLevel.m_186460_(lowerPos, clicked.m_60734_(), UNLOCK_ANIMATION_TICKS);
            } else {
                data.put(lowerPos, lock.withFeedback());
                deny(serverLevel, lowerPos);
            }

            HingedNetwork.sync(serverLevel);
            cancel(event);
            return true;
        }

        // A door with no record, or whose record is neither locked nor pending, keeps its normal
        // behavior.
        return false;
    }

    private static void cancel(PlayerInteractEvent.RightClickBlock event) {
        event.setCanceled(true);
        // The result passed here depends only on whether the level is the client side.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
    }

    /**
     * Returns the stack and hand of the first matching key, or null when neither hand holds one.
     */
    private static KeyUse findMatchingKey(PlayerInteractEvent.RightClickBlock event, String lockId) {
        ItemStack preferred = event.getEntity().m_21120_(event.getHand());

        if (KeyItem.matches(preferred, lockId)) {
            return new KeyUse(preferred, event.getHand());
        }

        InteractionHand otherHand = event.getHand() == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack other = event.getEntity().m_21120_(otherHand);

        return KeyItem.matches(other, lockId) ? new KeyUse(other, otherHand) : null;
    }

    private static void accept(ServerLevel level, BlockPos pos, Player player, InteractionHand hand) {
        // Swings the hand that held the key and plays the accept sound at the door. deny plays a
        // different sound at pitch 0.9 and swings nothing.
        player.m_21011_(hand, true);
        level.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    private static void deny(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_12055_, SoundSource.BLOCKS, 1.0f, 0.9f);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockState state = level.m_8055_(event.getPos());
        // When the broken block is not a door, the position above it is taken as a possible lower
        // half, so breaking the block under a door finds that door's record.
        BlockPos lowerPos = state.m_60734_() instanceof DoorBlock ? VanillaDoorLockData.lowerPosition(event.getPos(), state) : event.getPos().m_7494_();
        VanillaDoorLockData.Entry lock = VanillaDoorLockData.get(level).get(lowerPos);

        if (lock == null) return;

        boolean isDoor = state.m_60734_() instanceof DoorBlock;
        // True only when the broken block lies directly under the lower half.
        boolean isSupport = event.getPos().equals(lowerPos.m_7495_());

        // A locked or pending door and the block under it cannot be broken, except by players
        // in creative mode.
        if ((isDoor || isSupport) && (lock.locked() || lock.pendingOpen()) && !event.getPlayer().m_7500_()) {
            event.setCanceled(true);
            deny(level, lowerPos);
        } else if (isDoor) {
            VanillaDoorLockData.get(level).remove(lowerPos);
            HingedNetwork.sync(level);
        }
    }

    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        BlockState state = event.getLevel().m_8055_(event.getPos());
        if (!(state.m_60734_() instanceof DoorBlock)) return;

        BlockPos lowerPos = VanillaDoorLockData.lowerPosition(event.getPos(), state);
        boolean locked;

        // Each side reads its own copy of the lock state, so the client and the server both cancel
        // the left click on a locked or pending door.
        if (event.getLevel().m_5776_()) {
            VanillaLockSnapshotPacket.Entry entry = ClientVanillaLocks.get(lowerPos);
            locked = entry != null && (entry.locked() || entry.pendingOpen());
        } else {
            VanillaDoorLockData.Entry entry = VanillaDoorLockData.get((ServerLevel) event.getLevel()).get(lowerPos);
            locked = entry != null && (entry.locked() || entry.pendingOpen());
        }

        if (locked && !event.getEntity().m_7500_()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        VanillaDoorLockData data = VanillaDoorLockData.get(level);
        // Protected positions are taken out of the blast list and the rest of the explosion goes
        // ahead. The rule matches onBreak but has no creative-mode exemption.
        event.getAffectedBlocks().removeIf(pos -> {
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_() instanceof DoorBlock) {
                BlockPos lower = VanillaDoorLockData.lowerPosition(pos, state);
                VanillaDoorLockData.Entry entry = data.get(lower);
                return entry != null && (entry.locked() || entry.pendingOpen());
            }

            // A non-door block is kept out of the blast when the position above it has a locked or
            // pending record, which makes it the support of that door.
            VanillaDoorLockData.Entry supported = data.get(pos.m_7494_());
            return supported != null && (supported.locked() || supported.pendingOpen());
        });
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;

        VanillaDoorLockData data = VanillaDoorLockData.get(level);
        boolean changed = false;

        // Walks a copy of the entries, because the loop removes and replaces records in data while
        // it runs.
        for (Map.Entry<Long, VanillaDoorLockData.Entry> stored : new ArrayList<>(data.all())) {
            BlockPos lowerPos = BlockPos.m_122022_(stored.getKey());
            VanillaDoorLockData.Entry entry = stored.getValue();
            BlockState state = level.m_8055_(lowerPos);

            // A record whose position no longer holds a door is dropped.
            if (!(state.m_60734_() instanceof DoorBlock door)) {
                data.remove(lowerPos);
                changed = true;
            } else if (entry.pendingOpen() && level.m_46467_() >= entry.unlockAt()) {
                data.put(lowerPos, entry.unlocked());
                door.m_153165_(null, level, state, lowerPos, true);
                changed = true;
            } else if (entry.locked() && state.m_61143_(DoorBlock.f_52727_)) {
                door.m_153165_(null, level, state, lowerPos, false);
            } else if (!entry.locked() && !entry.pendingOpen() && entry.lockOnClose() && !state.m_61143_(DoorBlock.f_52727_)) {
                data.put(lowerPos, entry.locked(entry.keyId()));
                changed = true;
            }
        }

        // Clients get at most one sync per level tick, and only when a record was removed or
        // replaced.
        if (changed) HingedNetwork.sync(level);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends lock state to the player at login, so the client snapshot is filled before the
        // player clicks a door.
        if (event.getEntity() instanceof ServerPlayer player) HingedNetwork.sync(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The player is synced again after a dimension change, in the same way as at login.
        if (event.getEntity() instanceof ServerPlayer player) HingedNetwork.sync(player);
    }

    /**
     * Keeps the key's stack together with the hand it was found in, so the use is taken from that
     * hand and the swing is shown on it, even when it is not the clicked hand.
     */
    private record KeyUse(ItemStack stack, InteractionHand hand) {
    }
}
