/*
 * Tests placing a large door from its item through HostWorld.place, which returns the click's
 * InteractionResult. doorBlocks collects every LARGE_DOOR position, and box builds the expected
 * positions of an inclusive cuboid, so each layout is checked by set equality. The cases cover
 * wall, floor and ceiling layouts, refusals that must leave no block behind, and waterlogging.
 * They also cover where the lock id and locked flag come from, and a door placed next to
 * Blocks.f_50330_.
 */
package com.ellenor.hinged.block;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static net.minecraft.core.Direction.NORTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostWorld;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** J6: placing a large door from its item through the player's click. */
class LargeDoorPlaceTest {
  /**
   * JUnit makes a new test instance for each test by default, so every test starts from its own
   * HostWorld.
   */
  final HostWorld world = new HostWorld();

  Set<BlockPos> doorBlocks() {
    Set<BlockPos> found = new HashSet<>();
    // Only LARGE_DOOR states count, so an open door's DOOR_LEAF_COLLISION blocks are left out.
    world.level.blocks.forEach((pos, state) -> { if (state.m_60713_(ModBlocks.LARGE_DOOR.get())) found.add(pos); });
    return found;
  }

  static Set<BlockPos> box(int x1, int y1, int z1, int x2, int y2, int z2) {
    Set<BlockPos> set = new HashSet<>();
    // Both corners are included: box(-1, 64, 0, 1, 67, 0) holds 3 × 4 × 1 = 12 positions.
    BlockPos.m_121976_(x1, y1, z1, x2, y2, z2).forEach(set::add);
    return set;
  }

  @Test
  void j6WallDoorStandsThreeWideFourHighWithTheItemsDoorId() {
    ItemStack item = door("spruce_grand_door");
    // CONSUME is what a successful placement returns.
    assertEquals(InteractionResult.CONSUME, world.place(item, AT, NORTH));
    // For NORTH the door fills x -1..1 and y 64..67 in the z 0 row, with AT among those positions.
    assertEquals(box(-1, 64, 0, 1, 67, 0), doorBlocks());
    // LEFT_1 is at the bottom on the +x side and RIGHT_4 at the top on the -x side.
    assertEquals(DoorPart.LEFT_1, world.level.m_8055_(new BlockPos(1, 64, 0)).m_61143_(LargeDoorBlock.PART));
    assertEquals(DoorPart.RIGHT_4, world.level.m_8055_(new BlockPos(-1, 67, 0)).m_61143_(LargeDoorBlock.PART));
    assertEquals("spruce_grand_door", world.entity(AT).getDoorId());
    assertFalse(world.entity(AT).isLocked());
    // Placing uses the item up, leaving a count of 0.
    assertEquals(0, item.m_41613_());
  }

  @Test
  void floorAndCeilingDoorsLieFlat() {
    world.place(door("dungeon_trapdoors"), AT, NORTH);
    // The trapdoor lies in the single layer y 64, covering x -1..1 and z -1..2, a 3 × 4 area.
    assertEquals(box(-1, 64, -1, 1, 64, 2), doorBlocks());
    assertTrue(world.level.m_8055_(new BlockPos(1, 64, 2)).m_61143_(LargeDoorBlock.FLOOR_MOUNTED));
    // The hatch goes in a fresh world; its corner has CEILING_MOUNTED set and FLOOR_MOUNTED clear,
    // which tells the two flat kinds apart.
    HostWorld ceiling = new HostWorld();
    ceiling.place(door("hatch"), AT, NORTH);
    BlockState corner = ceiling.level.m_8055_(new BlockPos(-1, 64, -1));
    assertTrue(corner.m_61143_(LargeDoorBlock.CEILING_MOUNTED) && !corner.m_61143_(LargeDoorBlock.FLOOR_MOUNTED));
  }

  @Test
  void placementIsRefusedWithoutSupportNearTheBuildLimitOrWithASpotTaken() {
    // Blocks.f_50016_'s state at (1, 63, 0), under LEFT_1, makes placement fail.
    world.level.m_46597_(new BlockPos(1, 63, 0), Blocks.f_50016_.m_49966_());
    assertEquals(InteractionResult.FAIL, world.place(door("spruce_grand_door"), AT, NORTH));
    // Once that spot holds Blocks.f_50069_ again, the same block at (-1, 66, 0), inside the
    // footprint, makes placement fail too.
    world.level.m_46597_(new BlockPos(1, 63, 0), Blocks.f_50069_.m_49966_());
    world.level.m_46597_(new BlockPos(-1, 66, 0), Blocks.f_50069_.m_49966_());
    assertEquals(InteractionResult.FAIL, world.place(door("spruce_grand_door"), AT, NORTH));
    world.level.m_46597_(new BlockPos(-1, 66, 0), Blocks.f_50016_.m_49966_());
    // The top row is y 67, so placement fails with maxBuildHeight 67 and succeeds at 68: every row
    // must be below the limit.
    world.level.maxBuildHeight = 67;
    assertEquals(InteractionResult.FAIL, world.place(door("spruce_grand_door"), AT, NORTH));
    // None of the three refusals leaves a door block behind.
    assertEquals(Set.of(), doorBlocks());
    world.level.maxBuildHeight = 68;
    assertEquals(InteractionResult.CONSUME, world.place(door("spruce_grand_door"), AT, NORTH));
  }

  @Test
  void partsInWaterAreWaterlogged() {
    // Blocks.f_49990_ goes only at AT and (1, 65, 0), so only those parts come out WATERLOGGED and
    // LEFT_1 at (1, 64, 0) stays dry.
    world.level.m_46597_(AT, Blocks.f_49990_.m_49966_());
    world.level.m_46597_(new BlockPos(1, 65, 0), Blocks.f_49990_.m_49966_());
    world.place(door("spruce_grand_door"), AT, NORTH);
    assertTrue(world.level.m_8055_(AT).m_61143_(LargeDoorBlock.WATERLOGGED));
    assertTrue(world.level.m_8055_(new BlockPos(1, 65, 0)).m_61143_(LargeDoorBlock.WATERLOGGED));
    assertFalse(world.level.m_8055_(new BlockPos(1, 64, 0)).m_61143_(LargeDoorBlock.WATERLOGGED));
  }

  LargeDoorBlockEntity placed(ItemStack item) {
    HostWorld fresh = new HostWorld();
    fresh.place(item, AT, NORTH);
    return fresh.entity(AT);
  }

  @Test
  void theLockComesFromTheItemOrElseFromTheDefinition() {
    // Three items come from one "vault" stack: the original with its locked flag untouched, a copy
    // with the flag off, and a copy switched to the locked definition that still holds "vault".
    ItemStack locked = door("spruce_grand_door");
    LargeDoorItem.setLockId(locked, "vault");
    ItemStack unlocked = locked.m_41777_();
    LargeDoorItem.setLocked(unlocked, false);
    ItemStack keepsItsOwn = locked.m_41777_();
    LargeDoorItem.setDoorId(keepsItsOwn, "locked_grand_spruce_door");
    LargeDoorBlockEntity fromUnlockedItem = placed(unlocked);
    assertFalse(fromUnlockedItem.isLocked());
    assertEquals("vault", fromUnlockedItem.getLockId());
    assertTrue(placed(locked).isLocked());
    // The item's own lock id wins over the locked definition's.
    assertEquals("vault", placed(keepsItsOwn).getLockId());
    // With no lock on the item, the definition supplies both the lock, "grand_spruce", and the
    // locked state.
    LargeDoorBlockEntity fromDefinition = placed(door("locked_grand_spruce_door"));
    assertTrue(fromDefinition.isLocked());
    assertEquals("grand_spruce", fromDefinition.getLockId());
  }

  @Test
  void aPoweredSpotOpensAnUnlockedDoorWholeOnceWithItsOwnSoundAndLeavesALockedOneShut() {
    // Blocks.f_50330_ is set at (2, 65, 0), just past the door's +x edge, before the door is
    // placed.
    world.level.m_46597_(new BlockPos(2, 65, 0), Blocks.f_50330_.m_49966_());
    world.place(door("gate"), AT, NORTH);
    // All 12 parts open and 8 DOOR_LEAF_COLLISION blocks appear.
    assertEquals(12, doorBlocks().stream().filter(world::open).count());
    assertEquals(8, world.level.blocks.values().stream().filter(s -> s.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())).count());
    // Comparing the whole list as a string proves exactly one sound was recorded, the iron
    // trapdoor open sound.
    assertEquals("[minecraft:block.iron_trapdoor.open]", world.level.sounds.stream().map(s -> s.sound().m_11660_().toString()).toList().toString());
    assertTrue(world.entity(AT).wasOpenedByRedstone());
    HostWorld locked = new HostWorld();
    locked.level.m_46597_(new BlockPos(2, 65, 0), Blocks.f_50330_.m_49966_());
    locked.place(door("locked_grand_spruce_door"), AT, NORTH);
    // A locked door placed next to the same block stays shut at both AT and LEFT_1.
    assertFalse(locked.open(AT) || locked.open(new BlockPos(1, 64, 0)));
  }
}
