/*
 * Tests that a server-side vanilla door lock reaches the client's ClientVanillaLocks copy: binding
 * a key, a player changing dimension, a login, and a tick after the door block changes each leave
 * the copy holding the lock of the dimension the client level is in. It also checks that the copy
 * answers only for exact positions in the dimension it was replaced for. A third test checks that
 * MultiPlayerGameMode consults the copy to claim or allow clicks and block breaking on the client
 * before any server reply. The helpers bind, doors, dim, hit, key and open come from
 * VanillaDoorLocksTest, and each test sets f_91073_ on the Minecraft instance to a ClientLevel
 * before reading the copy.
 */
package com.ellenor.hinged;

import static com.ellenor.hinged.VanillaDoorLocksTest.DOOR;
import static com.ellenor.hinged.VanillaDoorLocksTest.OTHER;
import static com.ellenor.hinged.VanillaDoorLocksTest.bind;
import static com.ellenor.hinged.VanillaDoorLocksTest.dim;
import static com.ellenor.hinged.VanillaDoorLocksTest.doors;
import static com.ellenor.hinged.VanillaDoorLocksTest.hit;
import static com.ellenor.hinged.VanillaDoorLocksTest.key;
import static com.ellenor.hinged.VanillaDoorLocksTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.client.ClientVanillaLocks;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.network.VanillaLockSnapshotPacket.Entry;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J17: the vanilla lock snapshot on every change, login and dimension change, and the client's copy of it. */
class VanillaLockSyncTest {
    /**
     * The dimension key the copy is replaced under in the later tests; the copy answers for a
     * ClientLevel built from dim("overworld") only when replaced with this key.
     */
    static final ResourceLocation OVERWORLD = new ResourceLocation("overworld");

    @Test
    void snapshotFollowsChangesLoginAndDimensionChange() {
        HostBoot.boot();
        // Both levels go through doors and both get a lock bound at the same DOOR position, so
        // only the dimension tells their lock ids apart.
        ServerLevel overworld = doors(new ServerLevel(dim("overworld"))), nether = doors(new ServerLevel(dim("the_nether")));
        Minecraft minecraft = Minecraft.m_91087_();
        // The client level starts in the overworld, so an overworld binding must show up in the
        // copy at once.
        minecraft.f_91073_ = new ClientLevel(dim("overworld"));
        String lockId = KeyItem.getLockId(bind(overworld, DOOR));
        assertEquals(lockId, ClientVanillaLocks.get(DOOR).lockId());
        // Binding in the nether does not change what the client sees, because the client level is
        // still in the overworld.
        String netherLockId = KeyItem.getLockId(bind(nether, DOOR));
        assertEquals(lockId, ClientVanillaLocks.get(DOOR).lockId());

        ServerPlayer player = new ServerPlayer(overworld);
        // The client level is switched before changeDimension, so the snapshot sent on the move is
        // read in the nether and the nether lock id is expected.
        minecraft.f_91073_ = new ClientLevel(dim("the_nether"));
        player.changeDimension(nether);
        assertEquals(netherLockId, ClientVanillaLocks.get(DOOR).lockId());

        minecraft.f_91073_ = new ClientLevel(dim("overworld"));
        // A fresh login in the overworld brings the overworld lock id back.
        new ServerPlayer(overworld).logIn();
        assertEquals(lockId, ClientVanillaLocks.get(DOOR).lockId());
        // DOOR is set to Blocks.f_50016_'s default state, but the entry is expected to be gone
        // only after the tick that follows.
        overworld.m_46597_(DOOR, Blocks.f_50016_.m_49966_());
        overworld.tick();
        assertNull(ClientVanillaLocks.get(DOOR));
    }

    @Test
    void clientCopyAnswersOnlyInItsOwnDimension() {
        // The test compares whole entries, so none of the fields after "key" are inspected here.
        Entry entry = new Entry("lock", "key", true, false, false, 1, 0);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(dim("overworld"));
        assertNull(ClientVanillaLocks.get(DOOR));
        // Entries are keyed by the value DOOR.m_121878_() gives, while get takes the position
        // itself.
        ClientVanillaLocks.replace(OVERWORLD, Map.of(DOOR.m_121878_(), entry));
        assertEquals(entry, ClientVanillaLocks.get(DOOR));
        // The neighbouring position DOOR.m_7494_() finds nothing, so lookups match one position
        // exactly.
        assertNull(ClientVanillaLocks.get(DOOR.m_7494_()));
        // The same copy gives nothing in a nether client level, because it was replaced for
        // OVERWORLD.
        minecraft.f_91073_ = new ClientLevel(dim("the_nether"));
        assertNull(ClientVanillaLocks.get(DOOR));
        // With no client level set, get returns null instead of failing.
        minecraft.f_91073_ = null;
        assertNull(ClientVanillaLocks.get(DOOR));
    }

    @Test
    void j17ClientClaimsLockedDoorAndKeyClicksBeforeTheServerAnswers() {
        HostBoot.boot();
        ClientLevel client = doors(new ClientLevel(dim("overworld")));
        Minecraft.m_91087_().f_91073_ = client;
        // DOOR's entry sets the first boolean and OTHER's the second; the assertions below show
        // DOOR refusing use and breaking while OTHER opens and can be broken.
        ClientVanillaLocks.replace(OVERWORLD, Map.of(DOOR.m_121878_(), new Entry("a", "key", true, false, false, 1, 0),
                OTHER.m_121878_(), new Entry("b", "key", false, true, false, 1, 0)));
        Player player = new Player(client);
        MultiPlayerGameMode mode = new MultiPlayerGameMode();
        // Using the block above DOOR reports SUCCESS and one main-hand swing, yet the door stays
        // shut: the client claims the click without opening anything.
        assertEquals(InteractionResult.SUCCESS, mode.useItemOn(player, InteractionHand.MAIN_HAND, hit(DOOR.m_7494_())));
        assertFalse(open(client, DOOR));
        assertEquals(List.of(InteractionHand.MAIN_HAND), player.swings);
        // Breaking is refused for the block above DOOR and allowed at OTHER.
        assertFalse(mode.startDestroyBlock(player, DOOR.m_7494_()));
        assertTrue(mode.startDestroyBlock(player, OTHER));

        mode.useItemOn(player, InteractionHand.MAIN_HAND, hit(OTHER));
        assertTrue(open(client, OTHER));

        // With a "key" item in the main hand and m_20260_(true) set, using OTHER still succeeds
        // and leaves it open, and the key comes out marked by KeyItem.locksOnClose.
        ItemStack key = key("key", "");
        player.m_21008_(InteractionHand.MAIN_HAND, key);
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, mode.useItemOn(player, InteractionHand.MAIN_HAND, hit(OTHER)));
        assertTrue(open(client, OTHER));
        assertTrue(KeyItem.locksOnClose(key));
    }
}
