/*
 * Tests the outline shapes of large door blocks and of the leaf blocks an open door creates. px
 * renders a block's shape bounds as six whole numbers in sixteenths of a block, or as "empty", and
 * each case compares those strings. The cases cover a side part, closed and open, for all four
 * facings, the leaf blocks in front of it, a trapdoor closed and open, a portcullis that creates
 * no leaf blocks, and a lift whose shape rises when used.
 */
package com.ellenor.hinged.block;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static com.ellenor.hinged.HostWorld.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostWorld;
import com.ellenor.hinged.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

/** J12: the door's and its leaves' shapes, turned by facing. */
class LargeDoorShapeTest {
  /** A shape's bounds in pixels, or "empty". */
  static String px(HostWorld world, BlockPos pos) {
    VoxelShape shape = world.level.m_8055_(pos).m_60808_(world.level, pos);
    // An empty shape returns before any bounds are read.
    if (shape.m_83281_()) return "empty";
    AABB b = shape.m_83215_();
    double[] v = {b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_};
    StringBuilder out = new StringBuilder();
    // Each coordinate is multiplied by 16 and rounded, so 0.375 becomes 6; values such as -2 or 18
    // mean the shape reaches into a neighbouring block.
    for (double d : v) out.append(out.length() == 0 ? "" : ",").append(Math.round(d * 16));
    return out.toString();
  }

  @Test
  void j12ClosedSwungOpenAndLeafShapesTurnWithFacing() {
    Direction[] facings = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    // A closed part is a 4-pixel slab at 6..10: along z for NORTH and SOUTH, along x for EAST and
    // WEST.
    String[] closed = {"0,0,6,16,16,10", "6,0,0,10,16,16", "0,0,6,16,16,10", "6,0,0,10,16,16"};
    // The open left part keeps half its depth, with a 4-pixel edge reaching 2 pixels into the next
    // block, for example x 14..18 for NORTH.
    String[] openLeft = {"14,0,0,18,16,8", "8,0,14,16,16,18", "-2,0,8,2,16,16", "0,0,-2,8,16,2"};
    String[] leafLeft = {"14,0,0,18,16,16", "0,0,14,16,16,18", "-2,0,0,2,16,16", "0,0,-2,16,16,2"};
    for (int i = 0; i < 4; i++) {
      HostWorld world = new HostWorld();
      Direction facing = facings[i];
      world.place(door("calcite_grand_door"), AT, facing);
      assertEquals(closed[i], px(world, part(DoorPart.LEFT_3, facing)));
      // Using AT opens the door before the open shapes are read.
      world.use(AT);
      BlockPos left = part(DoorPart.LEFT_3, facing);
      assertEquals(openLeft[i], px(world, left));
      // MIDDLE_3 has no shape at all while open.
      assertEquals("empty", px(world, part(DoorPart.MIDDLE_3, facing)));
      // The leaf keeps the open part's 4-pixel edge but spans the full block in the other
      // direction, for example 14,0,0,18,16,16 for NORTH.
      assertEquals(leafLeft[i], px(world, left.m_121945_(facing)));
      // The right leaf mirrors the left one: its box is the left leaf's turned half a circle.
      assertEquals(leafLeft[(i + 2) % 4], px(world, part(DoorPart.RIGHT_2, facing).m_121945_(facing)));
    }
  }

  @Test
  void openTrapdoorAndRaisedVerticalDoorShapes() {
    HostWorld world = new HostWorld();
    world.place(door("dungeon_trapdoors"), AT, Direction.NORTH);
    // Closed, the trapdoor is a 3-pixel floor slab.
    assertEquals("0,0,0,16,3,16", px(world, AT));
    world.use(AT);
    // Once used, AT is empty, and the edges at (-1, 64, 2) and (1, 64, -1) are 3-pixel upright
    // walls on opposite sides.
    assertEquals("empty", px(world, AT));
    assertEquals("0,0,0,3,16,16", px(world, new BlockPos(-1, 64, 2)));
    assertEquals("13,0,0,16,16,16", px(world, new BlockPos(1, 64, -1)));
    // The portcullis goes 5 blocks north in the same world; the check covers the whole world, so
    // neither it nor the open trapdoor created any leaf block.
    world.place(door("portcullis_gate"), new BlockPos(0, 64, -5), Direction.NORTH);
    world.use(new BlockPos(0, 64, -5));
    assertTrue(world.level.blocks.values().stream().noneMatch(s -> s.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())));
    HostWorld lift = new HostWorld();
    lift.place(door("lift"), AT, Direction.NORTH);
    lift.use(AT);
    // After use, the lift's shape at AT spans y 8..24, past the top of its own block, and the
    // block above spans 0..24.
    assertEquals("0,8,6,16,24,10", px(lift, AT));
    assertEquals("0,0,6,16,24,10", px(lift, AT.m_7494_()));
  }
}
