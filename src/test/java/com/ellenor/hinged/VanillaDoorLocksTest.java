/*
 * Drives locks on vanilla oak doors. A sneaking click with a blank key binds a door and writes a
 * new lock id into that key. A matching key unlocks the door after a delay, closing the door
 * relocks it, and a locked door resists opening, mining and explosions. Entries live in
 * VanillaDoorLockData under the lower door position, survive a save of the level's data storage,
 * and are dropped when their door is gone. Each test builds a fresh level but shares the one boot
 * per JVM, so the key pin exists only if this class boots first.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.data.DoorDefinitionsTest;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.data.VanillaDoorLockData;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** J16: locks on Minecraft's own doors, driven by players' clicks and level ticks. */
class VanillaDoorLocksTest {
    /**
     * Two separate doors, so a lock on one can be checked not to spread to the other.
     */
    static final BlockPos DOOR = new BlockPos(0, 64, 0), OTHER = new BlockPos(4, 64, 0);
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    static ResourceKey<Level> dim(String path) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(path));
    }

    /** A level of the given dimension with oak doors standing on stone at DOOR and OTHER. */
    static <L extends Level> L doors(L level) {
        // Each door gets stone below it and a lower half first; the door block's own call then
        // completes it with no entity and an empty stack.
        for (BlockPos pos : new BlockPos[] {DOOR, OTHER}) {
            level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
            BlockState lower = Blocks.f_50154_.m_49966_();
            level.m_46597_(pos, lower);
            Blocks.f_50154_.m_6402_(level, pos, lower, null, ItemStack.f_41583_);
        }
        return level;
    }

    static ItemStack key(String keyId, String lockId) {
        // Overwrites the lock id of the definition's stack; a blank lock id gives the unbound key
        // used for binding.
        ItemStack key = KeyItem.createStack(ModItems.KEY.get(), KeyDefinitionManager.get(keyId));
        KeyItem.setLockId(key, lockId);
        return key;
    }

    static ServerPlayer player(ServerLevel level, ItemStack held, boolean sneaking) {
        // A new player for each call, holding the stack in the main hand and sneaking only when
        // asked.
        ServerPlayer player = new ServerPlayer(level);
        player.m_21008_(MAIN, held);
        player.m_20260_(sneaking);
        return player;
    }

    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82539_(pos), Direction.NORTH, pos, false);
    }

    static void click(ServerPlayer player, BlockPos pos) {
        // A fresh game mode for each click, with the hit on the NORTH face and the item taken from
        // the main hand.
        new ServerPlayerGameMode(player).useItemOn(player, player.m_9236_(), player.m_21120_(MAIN), MAIN, hit(pos));
    }

    static boolean open(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_61143_(DoorBlock.f_52727_);
    }

    static VanillaDoorLockData.Entry lock(ServerLevel level, BlockPos pos) {
        // Null when the door at pos has no entry.
        return VanillaDoorLockData.get(level).get(pos);
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** Boots with a single-use key "pin" and gives an overworld with two doors. */
    static ServerLevel boot() {
        // pin is a single-use key with no lock id of its own; its file is written only if this is
        // the JVM's first boot.
        HostBoot.boot(config -> DoorDefinitionsTest.write(config.resolve("hinged/keys/pin/key.json"),
                "{\"id\":\"pin\",\"use_mode\":\"single_use\"}"));
        return doors(new ServerLevel(dim("overworld")));
    }

    /** Binds the door at pos with a fresh blank key, which it returns. */
    static ItemStack bind(ServerLevel level, BlockPos pos) {
        // A sneaking click stores the new lock id into this same stack, which is why it is
        // returned.
        ItemStack blank = key("key", "");
        click(player(level, blank, true), pos);
        return blank;
    }

    @Test
    void j16BindUnlockAndRelockAVanillaDoor() {
        ServerLevel level = boot();
        ItemStack blank = key("key", "");
        // Binding by clicking the upper half still records the entry under the lower position, and
        // the door starts out locked.
        click(player(level, blank, true), DOOR.m_7494_());
        String lockId = KeyItem.getLockId(blank);
        assertFalse(lockId.isBlank());
        assertEquals(lockId, lock(level, DOOR).lockId());
        assertTrue(lock(level, DOOR).locked());

        ServerPlayer player = player(level, ItemStack.f_41583_, false);
        click(player, DOOR);
        assertFalse(open(level, DOOR));

        ItemStack pin = key("pin", lockId);
        // The matching key in the off hand unlocks the door: the single-use pin is used up at
        // once, and the door is still shut at 19 ticks and open at 20.
        player.m_21008_(InteractionHand.OFF_HAND, pin);
        click(player, DOOR);
        assertTrue(pin.m_41619_());
        tick(level, 19);
        assertFalse(open(level, DOOR));
        tick(level, 1);
        assertTrue(open(level, DOOR));
        assertFalse(lock(level, DOOR).locked());

        // Closing the unlocked door relocks it one tick later.
        click(player, DOOR);
        assertFalse(open(level, DOOR));
        tick(level, 1);
        assertTrue(lock(level, DOOR).locked());
    }

    @Test
    void bindingIsDeniedForOpenDoorsBoundKeysAndOtherLocks() {
        ServerLevel level = boot();
        // DOOR is opened first; binding an open door is refused, so there is no entry and the
        // blank key gets no lock id.
        click(player(level, ItemStack.f_41583_, false), DOOR);
        ItemStack blank = key("key", "");
        click(player(level, blank, true), DOOR);
        assertNull(lock(level, DOOR));
        assertTrue(open(level, DOOR));
        assertFalse(KeyItem.hasStoredLockId(blank));

        // A key already bound elsewhere cannot bind a new door.
        click(player(level, key("key", "elsewhere"), true), OTHER);
        assertNull(lock(level, OTHER));

        String lockId = KeyItem.getLockId(bind(level, OTHER));
        // The stranger's sneaking click and plain click both fail, so the entry stays exactly as
        // built here and the door stays shut.
        ServerPlayer stranger = player(level, key("key", "elsewhere"), true);
        click(stranger, OTHER);
        stranger.m_20260_(false);
        click(stranger, OTHER);
        assertEquals(new VanillaDoorLockData.Entry(lockId, "key", true, false, false, -1, 1, 2), lock(level, OTHER));
        assertFalse(open(level, OTHER));
    }

    @Test
    void pendingDoorTakesOneKeyAndAStayUnlockedKeyLeavesItToBeLockedAgain() {
        ServerLevel level = boot();
        ItemStack key = bind(level, DOOR);
        String lockId = KeyItem.getLockId(key);
        ItemStack pins = key("pin", lockId);
        pins.m_41764_(2);
        // Setting LOCK_ON_CLOSE_TAG to false makes these pins stay-unlocked keys.
        pins.m_41784_().m_128379_(KeyItem.LOCK_ON_CLOSE_TAG, false);
        ServerPlayer player = player(level, pins, false);
        click(player, DOOR);
        click(player, DOOR);
        // The second click comes while the unlock is pending, so only one of the two pins is used.
        assertEquals(1, pins.m_41613_());
        tick(level, 20);
        assertTrue(open(level, DOOR));

        // Closing after a stay-unlocked key leaves the door unlocked; a sneaking click with the
        // bound key then locks it again, giving the entry below.
        click(player, DOOR);
        tick(level, 1);
        assertFalse(open(level, DOOR));
        assertFalse(lock(level, DOOR).locked());
        click(player(level, key, true), DOOR);
        assertEquals(new VanillaDoorLockData.Entry(lockId, "key", true, false, false, -1, 2, 1), lock(level, DOOR));
    }

    @Test
    void lockedDoorsStayShutAndResistPlayersAndExplosions() {
        ServerLevel level = boot();
        bind(level, DOOR);
        ((DoorBlock) Blocks.f_50154_).m_153165_(null, level, level.m_8055_(DOOR), DOOR, true);
        assertTrue(open(level, DOOR));
        tick(level, 1);
        assertFalse(open(level, DOOR));

        ServerPlayer miner = player(level, ItemStack.f_41583_, false);
        ServerPlayerGameMode mode = new ServerPlayerGameMode(miner);
        // A survival player's break attempts on the upper half and on the floor below return
        // false, and the left-click event is cancelled.
        assertFalse(mode.m_9280_(DOOR.m_7494_()));
        assertFalse(mode.m_9280_(DOOR.m_7495_()));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(miner, DOOR)));

        level.m_46597_(DOOR.m_7918_(1, -1, 0), Blocks.f_50069_.m_49966_());
        // An explosion of power 4 clears the stone set beside the floor, while the door's upper
        // half and the floor under the door remain.
        new Explosion(level, Vec3.m_82539_(DOOR), 4).explode();
        assertTrue(level.m_8055_(DOOR.m_7918_(1, -1, 0)).m_60795_());
        assertTrue(level.m_8055_(DOOR.m_7494_()).m_60734_() instanceof DoorBlock);
        assertTrue(level.m_8055_(DOOR.m_7495_()).m_60713_(Blocks.f_50069_));

        // A creative player may break a locked door, and doing so removes its entry.
        miner.setCreative(true);
        assertTrue(mode.m_9280_(DOOR));
        assertNull(lock(level, DOOR));
    }

    @Test
    void entriesFollowTheirDoorsAndSurviveReloading() {
        ServerLevel level = boot();
        String lockId = KeyItem.getLockId(bind(level, DOOR));
        bind(level, OTHER);
        click(player(level, key("key", "elsewhere"), false), OTHER);
        ItemStack stayUnlocked = key("key", lockId);
        stayUnlocked.m_41784_().m_128379_(KeyItem.LOCK_ON_CLOSE_TAG, false);
        click(player(level, stayUnlocked, false), DOOR);

        // A second level is built from a saved copy of the first's data storage, with the same
        // blocks and game time; both entries must come back equal.
        ServerLevel reloaded = new ServerLevel(dim("overworld"), new DimensionDataStorage(level.m_8895_().save()));
        reloaded.blocks.putAll(level.blocks);
        reloaded.gameTime = level.gameTime;
        for (BlockPos pos : new BlockPos[] {DOOR, OTHER}) assertEquals(lock(level, pos), lock(reloaded, pos));

        // With OTHER's door removed, its entry is gone after 20 ticks. The unlock started on DOOR
        // before the reload completes in the reloaded level. An unlocked door can then be broken
        // in survival, which clears its entry.
        reloaded.m_46597_(OTHER, Blocks.f_50016_.m_49966_());
        tick(reloaded, 20);
        assertNull(lock(reloaded, OTHER));
        assertTrue(open(reloaded, DOOR));
        assertTrue(new ServerPlayerGameMode(player(reloaded, ItemStack.f_41583_, false)).m_9280_(DOOR));
        assertNull(lock(reloaded, DOOR));
    }
}
