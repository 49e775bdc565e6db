/*
 * Tests opening and closing a large door by hand, binding and using keys, auto-close timing and
 * redstone, each in a HostWorld with a north-facing door at AT. place builds the door item with an
 * optional lock; leaves counts DOOR_LEAF_COLLISION blocks (8 with a calcite door open), and
 * openParts counts LARGE_DOOR states with OPEN set (12 when fully open). Refused actions show up
 * in the block entity's saved "UnusableSequence" counter. Timing is checked by ticking a set
 * number of times and watching world.open(AT) change on the exact tick.
 */
package com.ellenor.hinged.block;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static com.ellenor.hinged.HostWorld.key;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.world.item.ItemStack.f_41583_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostWorld;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

/** J7 opening and closing by hand, J8 binding keys, J9 unlocking with keys, J10 redstone. */
class LargeDoorUseTest {
  /**
   * A leaf position in front of the door's z 0 row; it holds a leaf only while the door is open.
   */
  static final BlockPos LEAF = new BlockPos(1, 65, -1);
  final HostWorld world = new HostWorld();

  LargeDoorBlockEntity place(String doorId, String lockId, boolean locked) {
    ItemStack item = door(doorId);
    // An empty lockId leaves the item as door made it, so the definition decides the lock, and
    // locked is only applied together with a lock id.
    if (!lockId.isEmpty()) {
      LargeDoorItem.setLockId(item, lockId);
      LargeDoorItem.setLocked(item, locked);
    }
    world.place(item, AT, NORTH);
    return world.entity(AT);
  }

  int leaves() {
    return (int) world.level.blocks.values().stream().filter(s -> s.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())).count();
  }

  long openParts() {
    return world.level.blocks.values().stream().filter(s -> s.m_60713_(ModBlocks.LARGE_DOOR.get()) && s.m_61143_(LargeDoorBlock.OPEN)).count();
  }

  String lastSound() {
    // At least one sound must have been recorded, or get(-1) throws.
    return world.level.sounds.get(world.level.sounds.size() - 1).sound().m_11660_().toString();
  }

  @Test
  void j7OpensFromAnyPartAndClosesFromALeaf() {
    place("calcite_grand_door", "", false);
    // Using the top corner (-1, 67, 0) opens the whole door, checked at AT and at (1, 66, 0).
    world.use(new BlockPos(-1, 67, 0));
    assertTrue(world.open(AT) && world.open(new BlockPos(1, 66, 0)));
    assertEquals(8, leaves());
    assertEquals(GameEvent.f_157796_, world.level.gameEvents.get(0).event());
    // Using a leaf closes the door, removes every leaf and plays the iron door close sound.
    world.use(LEAF);
    assertFalse(world.open(AT));
    assertEquals(0, leaves());
    assertEquals("minecraft:block.iron_door.close", lastSound());
  }

  @Test
  void blockedClearanceRefusesAndAutoCloseShutsTheDoorAgain() {
    place("gate", "", false);
    // Blocks.f_50069_ at (0, 64, -1), in front of the door, refuses the opening: UnusableSequence
    // goes to 1 and the close sound plays.
    world.level.m_46597_(new BlockPos(0, 64, -1), Blocks.f_50069_.m_49966_());
    world.use(new BlockPos(1, 64, 0));
    assertFalse(world.open(AT));
    assertEquals(1, world.saved(AT, "UnusableSequence"));
    assertEquals("minecraft:block.iron_door.close", lastSound());
    world.level.m_46597_(new BlockPos(0, 64, -1), Blocks.f_50016_.m_49966_());
    // With the way clear the gate shuts by itself 30 ticks after opening: still open after 29,
    // closed after the 30th.
    world.use(AT);
    world.tick(29);
    assertTrue(world.open(AT));
    world.tick(1);
    assertFalse(world.open(AT));
  }

  @Test
  void j8SneakingWithABlankKeyBindsItAndLocksTheDoor() {
    LargeDoorBlockEntity door = place("calcite_grand_door", "", false);
    ItemStack blank = key("key");
    world.player.m_20260_(true);
    // Sneaking with an unbound "key" writes one new non-blank lock id into both key and door, and
    // the door ends locked and shut.
    world.use(AT, blank, f_41583_);
    assertFalse(KeyItem.getLockId(blank).isBlank());
    assertEquals(KeyItem.getLockId(blank), door.getLockId());
    assertTrue(door.isLocked() && !world.open(AT));
  }

  @Test
  void aMatchingBoundKeyReKeysAndOtherKeysOrDoorsRefuse() {
    // The door carries lock "grand_spruce" but starts unlocked.
    LargeDoorBlockEntity door = place("calcite_grand_door", "grand_spruce", false);
    world.player.m_20260_(true);
    ItemStack blank = key("key");
    // A blank key can't bind a door that already has a lock, and a key bound to "vault" doesn't
    // match; both are refused, making the count 2.
    world.use(AT, blank, f_41583_);
    ItemStack wrong = key("key");
    KeyItem.setLockId(wrong, "vault");
    world.use(AT, wrong, f_41583_);
    assertEquals(2, world.saved(AT, "UnusableSequence"));
    assertTrue(KeyItem.getLockId(blank).isBlank() && !door.isLocked());
    // A spruce_key used while sneaking locks the door and is recorded as its lock key id.
    world.use(AT, key("spruce_key"), f_41583_);
    assertTrue(door.isLocked());
    assertEquals("spruce_key", door.getLockKeyId());
    // A second spruce_key on the now locked door is refused, raising the count to 3.
    world.use(AT, key("spruce_key"), f_41583_);
    assertEquals(3, world.saved(AT, "UnusableSequence"));

    HostWorld other = new HostWorld();
    other.place(door("calcite_grand_door"), AT, NORTH);
    // The second door has no lock from its item and is open before the sneaking use; unlike in the
    // j8 test, the blank key stays blank and the door unlocked.
    other.use(AT);
    other.player.m_20260_(true);
    ItemStack another = key("key");
    other.use(AT, another, f_41583_);
    assertTrue(KeyItem.getLockId(another).isBlank() && !other.entity(AT).isLocked());
  }

  @Test
  void j9AMatchingKeyUnlocksAfterTheDelayAndASecondKeyIsRefusedMeanwhile() {
    LargeDoorBlockEntity door = place("locked_grand_spruce_door", "", false);
    ItemStack worn = key("worn_key"), master = key("master_key");
    // worn goes in as the second stack here; the door starts a pending open instead of opening,
    // and the key takes 1 damage.
    world.use(AT, f_41583_, worn);
    assertTrue(door.isPendingOpen() && !world.open(AT));
    assertEquals(1, worn.m_41773_());
    // A master_key used while the open is pending is refused.
    world.use(AT, master, f_41583_);
    assertEquals(1, world.saved(AT, "UnusableSequence"));
    // The door opens and unlocks exactly 10 ticks after the key: shut after 9, open after the
    // 10th.
    world.tick(9);
    assertFalse(world.open(AT));
    world.tick(1);
    assertTrue(world.open(AT) && !door.isLocked());
    // Closing by hand locks it again.
    world.use(AT);
    assertTrue(door.isLocked());
  }

  @Test
  void keysAreSpentByTheirUseModeAndNotUnderInstabuild() {
    // A locked gate with lock "grand_spruce", which spruce_key matches.
    LargeDoorBlockEntity door = place("gate", "grand_spruce", true);
    ItemStack single = key("spruce_key");
    world.use(AT, single, f_41583_);
    assertTrue(world.open(AT));
    // The spruce_key is used up, leaving a count of 0.
    assertEquals(0, single.m_41613_());
    world.use(AT);
    ItemStack master = key("master_key");
    world.use(AT, master, f_41583_);
    // The master_key opens the door yet keeps count 1 and takes no damage.
    assertEquals(1, master.m_41613_());
    assertEquals(0, master.m_41773_());
    world.use(AT);
    // With f_35937_ set true, the spruce_key keeps its count of 1, and the door opens and ends
    // unlocked.
    world.player.m_150110_().f_35937_ = true;
    ItemStack kept = key("spruce_key");
    world.use(AT, kept, f_41583_);
    assertTrue(world.open(AT) && kept.m_41613_() == 1);
    assertFalse(door.isLocked());
  }

  @Test
  void aRegularKeyRelocksOnCloseUnlessToggledToStayUnlocked() {
    LargeDoorBlockEntity door = place("gate", "", false);
    ItemStack regular = key("key");
    world.player.m_20260_(true);
    // The first sneaking use binds the blank key; the standing use then unlocks and opens, and
    // closing by hand locks the door again.
    world.use(AT, regular, f_41583_);
    world.player.m_20260_(false);
    world.use(AT, regular, f_41583_);
    world.use(AT);
    assertTrue(door.isLocked());
    world.player.m_20260_(true);
    // useInAir while sneaking switches the key, so after the same unlock, open and close the door
    // ends neither locked nor open.
    world.useInAir(regular);
    world.player.m_20260_(false);
    world.use(AT, regular, f_41583_);
    world.use(AT);
    assertFalse(door.isLocked() || world.open(AT));
  }

  @Test
  void j10PowerOpensAndLosingItClosesARedstoneOpenedDoorOnceTheCooldownEnds() {
    place("calcite_grand_door", "", false);
    BlockPos beside = new BlockPos(2, 64, 0);
    // Setting Blocks.f_50330_ at (2, 64, 0), beside LEFT_1, opens the door at once with one sound.
    world.level.m_46597_(beside, Blocks.f_50330_.m_49966_());
    assertTrue(world.open(AT));
    assertEquals(1, world.level.sounds.size());
    // After the block is changed, the door stays open for 9 ticks and closes on the 10th.
    world.level.m_46597_(beside, Blocks.f_50016_.m_49966_());
    world.tick(9);
    assertTrue(world.open(AT));
    world.tick(1);
    assertFalse(world.open(AT));
  }

  @Test
  void aPoweredDoorClosedByHandClosesWholeAndReopensAfterItsAnimation() {
    place("calcite_grand_door", "", false);
    world.level.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50330_.m_49966_());
    // After 10 powered ticks, a hand close shuts all 12 parts and removes every leaf.
    world.tick(10);
    world.use(AT);
    assertEquals(0, openParts() + leaves());
    // With the block still beside it, the door reopens whole 10 ticks after the hand close.
    world.tick(9);
    assertEquals(0, openParts());
    world.tick(1);
    assertEquals(12, openParts());
    assertEquals(8, leaves());
  }

  @Test
  void autoCloseKeepsTheLastOpeningsDeadlineAndWaitsForPowerToGo() {
    place("gate", "", false);
    // The three uses 10 ticks apart open, close and open again; the door then shuts exactly 30
    // ticks after the last opening, not after the first.
    world.use(AT);
    world.tick(10);
    world.use(AT);
    world.tick(10);
    world.use(AT);
    world.tick(29);
    assertTrue(world.open(AT));
    world.tick(1);
    assertFalse(world.open(AT));
    // Opened and powered at once, the door stays open past 30 ticks (40 here) and closes one tick
    // after the block beside it is removed.
    world.tick(10);
    world.use(AT);
    BlockPos beside = new BlockPos(2, 64, 0);
    world.level.m_46597_(beside, Blocks.f_50330_.m_49966_());
    world.tick(40);
    assertTrue(world.open(AT));
    world.level.m_46597_(beside, Blocks.f_50016_.m_49966_());
    world.tick(1);
    assertFalse(world.open(AT));
  }

  @Test
  void powerLeavesAHandOpenedDoorOpenAndALockedDoorShut() {
    place("calcite_grand_door", "", false);
    BlockPos beside = new BlockPos(2, 64, 0);
    world.use(AT);
    world.tick(10);
    // The block is set and removed again within one tick, 10 ticks after a hand opening, and the
    // door is still open 20 ticks later.
    world.level.m_46597_(beside, Blocks.f_50330_.m_49966_());
    world.level.m_46597_(beside, Blocks.f_50016_.m_49966_());
    world.tick(20);
    assertTrue(world.open(AT));
    HostWorld locked = new HostWorld();
    locked.place(door("locked_grand_spruce_door"), AT, NORTH);
    // The same block next to a locked door placed from its definition leaves it shut.
    locked.level.m_46597_(beside, Blocks.f_50330_.m_49966_());
    assertFalse(locked.open(AT));
  }
}
