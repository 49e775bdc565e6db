/*
 * Checks that a large door's block entity survives save and load and that a client copy, fed the
 * server's packets, runs the open, unlock, relock and unusable progress on its own ticks. A
 * HostWorld stands in as the server. sync() replays every server block and block entity packet
 * into the current ClientLevel, so each server change must be followed by a sync before the client
 * is ticked. Putting a fresh ClientLevel in client behaves like a client that joins late.
 */
package com.ellenor.hinged.blockentity;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static com.ellenor.hinged.HostWorld.key;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.world.item.ItemStack.f_41583_;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ellenor.hinged.HostWorld;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J13, server side: the door's block entity saved, loaded, sent to a client copy and ticked there. */
class LargeDoorStateTest {
  final HostWorld world = new HostWorld();
  /**
   * Not final, because the second test swaps in a new level to act as a late client.
   */
  ClientLevel client = new ClientLevel(world.level.m_46472_());

  /** The server's block updates and block entity update packets, as the client receives them. */
  LargeDoorBlockEntity sync() {
    // Blocks are copied before any packet is applied, so that each position already holds a client
    // block entity to receive its packet.
    world.level.blocks.forEach((pos, state) -> client.m_7731_(pos, state, 19));
    world.level.blockEntities.forEach((pos, entity) ->
        client.m_7702_(pos).onDataPacket(null, (ClientboundBlockEntityDataPacket) entity.m_58483_()));
    return (LargeDoorBlockEntity) client.m_7702_(AT);
  }

  void tick(int ticks) {
    for (int i = 0; i < ticks; i++) client.tick();
  }

  @Test
  void j13TheDoorSurvivesSaveAndLoadAndItsClientCopyFollowsTheOpening() {
    world.place(door("calcite_grand_door"), AT, NORTH);
    ItemStack key = key("key");
    // The saved tag is taken after a sneaking use and then a normal use of the key, so it carries
    // whatever those uses changed.
    world.player.m_20260_(true);
    world.use(AT, key, f_41583_);
    world.player.m_20260_(false);
    world.use(AT, key, f_41583_);
    CompoundTag saved = world.entity(AT).m_187482_();
    HostWorld loaded = new HostWorld();
    loaded.level.m_7731_(AT, world.level.m_8055_(AT), 18);
    loaded.entity(AT).m_142466_(saved);
    // The loaded entity and the synced client copy must both serialize back to exactly the saved
    // tag.
    assertEquals(saved, loaded.entity(AT).m_187482_());
    assertEquals(saved, sync().m_187482_());

    // The client copy counts progress from its own ticks, not the server's ten. After four client
    // ticks it reads 0.4 at partial tick 1 and 0.3 at partial tick 0. This fits 0.1 per tick, with
    // partial ticks between the previous and the current tick.
    world.tick(10);
    LargeDoorBlockEntity copy = sync();
    tick(4);
    assertEquals(0.4F, copy.getOpenProgress(1), 1e-6);
    assertEquals(0.3F, copy.getOpenProgress(0), 1e-6);
  }

  @Test
  void theClientTickMovesUnlockRelockAndUnusableProgressAndALateClientReplaysNone() {
    world.place(door("locked_grand_spruce_door"), AT, NORTH);
    world.use(AT, key("master_key"), f_41583_);
    LargeDoorBlockEntity copy = sync();
    tick(5);
    // Five client ticks after the unlock gives 0.5, again 0.1 per tick.
    assertEquals(0.5F, copy.getUnlockProgress(1), 1e-6);
    world.tick(10);
    world.use(AT);
    sync();
    tick(3);
    assertEquals(0.3F, copy.getRelockProgress(1), 1e-6);
    world.use(new BlockPos(1, 64, 0));
    sync();
    // Three ticks give 0.2 here, while three ticks of relock gave 0.3.
    tick(3);
    assertEquals(0.2F, copy.getUnusableProgress(1), 1e-6);
    // A new client that syncs after the fact shows -1, meaning no progress, for both relock and
    // unusable. Earlier events are not replayed from the synced state.
    client = new ClientLevel(world.level.m_46472_());
    LargeDoorBlockEntity late = sync();
    tick(1);
    assertEquals(-1F, late.getRelockProgress(1));
    assertEquals(-1F, late.getUnusableProgress(1));
  }
}
