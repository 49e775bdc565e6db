/*
 * Tests how a placed large door leaves the world: a player breaking one of its blocks, an
 * explosion, or a block under it going missing. Each test builds its own HostWorld through placed,
 * which puts the door at AT facing north. doorBlocks then counts what remains, where 12 means a
 * closed door still stands whole and 0 means it is fully gone. Locked doors are expected to resist
 * survival breaking and explosions. Broken unlocked doors drop one LARGE_DOOR item that keeps the
 * door id and lock.
 */
package com.ellenor.hinged.block;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static net.minecraft.core.Direction.NORTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostWorld;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlocks;
import com.ellenor.hinged.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J11: breaking a large door, by players, explosions, pistons and lost support. */
class LargeDoorBreakTest {
  /**
   * The top corner at the -x side of a north-facing door at AT; LargeDoorPlaceTest shows such a
   * door spans x -1..1, y 64..67 at z 0, with RIGHT_4 here.
   */
  static final BlockPos TOP_RIGHT = new BlockPos(-1, 67, 0);

  static HostWorld placed(String doorId) {
    HostWorld world = new HostWorld();
    ItemStack item = door(doorId);
    // Every door gets lock id "vault" with the locked flag off. Ids starting with "locked" are
    // placed from a fresh item instead, so their lock comes from the door definition.
    LargeDoorItem.setLockId(item, "vault");
    LargeDoorItem.setLocked(item, false);
    world.place(doorId.startsWith("locked") ? door(doorId) : item, AT, NORTH);
    return world;
  }

  static long doorBlocks(HostWorld world) {
    // DOOR_LEAF_COLLISION blocks count too, so an open door's leaves add to the total and 0 means
    // both kinds are gone.
    return world.level.blocks.values().stream().filter(s -> s.m_60713_(ModBlocks.LARGE_DOOR.get()) || s.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())).count();
  }

  @Test
  void j11ALockedDoorResistsSurvivalPlayersAndACreativeOneBreaksItWithoutADrop() {
    HostWorld world = placed("locked_grand_spruce_door");
    // A survival player gets exactly 0 here, unlike the positive value the gate gets in
    // anUnlockedDoorBreaksByItsOwnHardness.
    assertEquals(0F, world.level.m_8055_(TOP_RIGHT).m_60625_(world.player, world.level, TOP_RIGHT));
    assertFalse(world.mode.handleBlockBreakAction(TOP_RIGHT));
    assertFalse(world.mode.m_9280_(TOP_RIGHT));
    assertEquals(12, doorBlocks(world));
    // In creative the whole door goes at once and no item entity is spawned.
    world.player.setCreative(true);
    assertTrue(world.mode.handleBlockBreakAction(TOP_RIGHT));
    assertEquals(0, doorBlocks(world));
    assertTrue(world.level.entities.isEmpty());
  }

  @Test
  void breakingAPartOrALeafRemovesTheWholeDoorAndDropsOneItemWithItsLock() {
    // One pass breaks a closed door's corner; the other opens the door first and breaks the leaf
    // block at (1, 66, -1), in front of the z 0 row.
    for (boolean leaf : new boolean[] {false, true}) {
      HostWorld world = placed("calcite_grand_door");
      if (leaf) world.use(AT);
      assertTrue(world.mode.handleBlockBreakAction(leaf ? new BlockPos(1, 66, -1) : TOP_RIGHT));
      assertEquals(0, doorBlocks(world));
      // Exactly one item drops, with the door id, the "vault" lock and the locked flag still off.
      assertEquals(1, world.level.entities.size());
      ItemStack drop = ((ItemEntity) world.level.entities.get(0)).m_32055_();
      assertEquals(ModItems.LARGE_DOOR.get(), drop.m_41720_());
      assertEquals("calcite_grand_door", LargeDoorItem.getDoorId(drop));
      assertEquals("vault", LargeDoorItem.getLockId(drop));
      assertFalse(LargeDoorItem.isLocked(drop));
    }
  }

  @Test
  void anUnlockedDoorBreaksByItsOwnHardness() {
    HostWorld world = placed("gate");
    // 1F / 2 / 30 is 1/60, about 0.01667, compared with a 1E-6 tolerance.
    assertEquals(1F / 2 / 30, world.level.m_8055_(TOP_RIGHT).m_60625_(world.player, world.level, TOP_RIGHT), 1E-6F);
  }

  @Test
  void aLockedDoorResistsExplosionsAndAnUnlockedOneByItsOwnResistance() {
    HostWorld locked = placed("locked_grand_spruce_door"), open = placed("calcite_grand_door"), strong = placed("gate");
    // The three cases are a locked door left closed, an unlocked door opened, and the gate left
    // closed.
    open.use(AT);
    // Each world gets the same explosion centred at (0.5, 65, -1.5), in front of the door's z 0
    // row, with 4 as its last argument.
    for (HostWorld world : new HostWorld[] {locked, open, strong}) new Explosion(world.level, new Vec3(0.5, 65, -1.5), 4).explode();
    assertEquals(12, doorBlocks(locked));
    // The opened calcite door loses blocks while the gate stays whole, so resistance depends on
    // the door definition and not only on the lock.
    assertTrue(doorBlocks(open) < 12);
    assertEquals(12, doorBlocks(strong));
  }

  @Test
  void aDoorThatLostItsSupportUnderTheControllerOrASidePartIsRemovedOnTheNextTick() {
    // The first pass removes the block under AT, the second the block under the north-facing
    // LEFT_1 part.
    for (BlockPos support : new BlockPos[] {AT.m_7495_(), HostWorld.part(DoorPart.LEFT_1, NORTH).m_7495_()}) {
      HostWorld world = placed("calcite_grand_door");
      world.level.m_46597_(support, Blocks.f_50016_.m_49966_());
      // Removing the support changes nothing at once; the whole door goes on the next tick, and
      // drops nothing.
      assertEquals(12, doorBlocks(world));
      world.tick(1);
      assertEquals(0, doorBlocks(world));
      assertTrue(world.level.entities.isEmpty());
    }
  }
}
