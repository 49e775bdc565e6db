/*
 * Gives tests a server level with a 25 by 25 stone floor at y 63 around the origin, one player and
 * its game mode. The constructor boots Hinged with three extra doors and three extra keys, unless
 * an earlier boot in the JVM already ran. place, click, use and useInAir set the player's hands
 * and go through ServerPlayerGameMode as a real click would, while tick, entity, open, part and
 * saved read back the result.
 */
package com.ellenor.hinged;

import static com.ellenor.hinged.data.DoorDefinitionsTest.ANIMATION;
import static com.ellenor.hinged.data.DoorDefinitionsTest.CLEARANCE;
import static com.ellenor.hinged.data.DoorDefinitionsTest.GEO;
import static com.ellenor.hinged.data.DoorDefinitionsTest.write;

import com.ellenor.hinged.block.DoorPart;
import com.ellenor.hinged.block.LargeDoorBlock;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModItems;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A booted Hinged on a server level with a stone floor at y 63, one player and the host's flows (tests' helper). */
public class HostWorld {
  /**
   * Origin of every placed door, with the floor block below it as place's click target.
   */
  public static final BlockPos AT = new BlockPos(0, 64, 0);
  public final ServerLevel level = new ServerLevel(ResourceKey.m_135785_(
      ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld")));
  public final ServerPlayer player = new ServerPlayer(level);
  public final ServerPlayerGameMode mode = new ServerPlayerGameMode(player);

  /**
   * Field initialisers run before this body, so the level and player exist before the boot; after
   * the first boot in the JVM, the definitions are not written again.
   */
  public HostWorld() {
    HostBoot.boot(HostWorld::definitions);
    // The floor spans x and z from -12 to 12, so a door at AT and its surroundings stand on stone.
    for (BlockPos pos : BlockPos.m_121976_(-12, 63, -12, 12, 63, 12)) level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 18);
  }

  static void definitions(Path config) throws IOException {
    // gate sets auto close, unlock delay, an open sound, hardness, resistance and an opening
    // clearance limited to column 0 and row 0; hatch is placed on the ceiling and lift opens
    // vertically by 8 pixels.
    door(config, "gate", "\"auto_close_ticks\":30,\"unlock_delay_ticks\":0,\"closing_clearance\":[],"
        + "\"open_sound\":\"minecraft:block.iron_trapdoor.open\",\"hardness\":2,\"resistance\":1200,"
        + "\"opening_clearance\":[{\"from\":[0,0,-16],\"to\":[16,16,0],\"columns\":[0],\"rows\":[0]}]");
    door(config, "hatch", "\"placement_mode\":\"ceiling\"," + CLEARANCE);
    door(config, "lift", "\"opening_mode\":\"vertical\",\"vertical_open_distance_pixels\":8," + CLEARANCE);
    // Every key written here is bound to lock grand_spruce. spruce_key is single use and cannot be
    // duplicated, worn_key has durability 5 and master_key is indestructible.
    key(config, "spruce_key", "\"use_mode\":\"single_use\",\"can_duplicate\":false");
    key(config, "worn_key", "\"use_mode\":\"durability\",\"durability\":5");
    key(config, "master_key", "\"indestructible\":true");
  }

  /**
   * The body is spliced in after the id, so it must be JSON members without a leading or trailing
   * comma.
   */
  static void door(Path config, String id, String body) throws IOException {
    Path folder = config.resolve("hinged/doors/" + id);
    write(folder.resolve("door.geo.json"), GEO);
    write(folder.resolve("door.animation.json"), ANIMATION);
    write(folder.resolve("door.json"), "{\"id\":\"" + id + "\"," + body + "}");
  }

  static void key(Path config, String id, String body) throws IOException {
    write(config.resolve("hinged/keys/" + id + "/key.json"), "{\"id\":\"" + id + "\",\"lock_id\":\"grand_spruce\"," + body + "}");
  }

  public static ItemStack door(String id) {
    ItemStack stack = new ItemStack(ModItems.LARGE_DOOR.get());
    LargeDoorItem.setDoorId(stack, id);
    return stack;
  }

  public static ItemStack key(String id) {
    // get falls back to the first loaded key, so an unknown id still gives a stack.
    return KeyItem.createStack(ModItems.KEY.get(), KeyDefinitionManager.get(id));
  }

  /** The player, looking against facing, uses the stack on the top of the block below pos. */
  public InteractionResult place(ItemStack stack, BlockPos pos, Direction facing) {
    player.m_146922_(facing.m_122424_().m_122435_());
    player.m_21008_(InteractionHand.MAIN_HAND, stack);
    return click(pos.m_7495_(), InteractionHand.MAIN_HAND);
  }

  public InteractionResult click(BlockPos pos, InteractionHand hand) {
    // The hit always reports the UP face at pos, and the stack is read from the given hand at the
    // time of the call.
    return mode.useItemOn(player, level, player.m_21120_(hand), hand, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
  }

  /** A right click with these stacks in the main and the off hand. */
  public InteractionResult use(BlockPos pos, ItemStack main, ItemStack off) {
    player.m_21008_(InteractionHand.MAIN_HAND, main);
    player.m_21008_(InteractionHand.OFF_HAND, off);
    // Both hands are overwritten each time, so an off-hand key from an earlier call does not
    // linger; the click always uses the main hand.
    return click(pos, InteractionHand.MAIN_HAND);
  }

  public InteractionResult useInAir(ItemStack stack) {
    player.m_21008_(InteractionHand.MAIN_HAND, stack);
    return mode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
  }

  public InteractionResult use(BlockPos pos) {
    return use(pos, ItemStack.f_41583_, ItemStack.f_41583_);
  }

  public void tick(int ticks) {
    // One level tick per pass; zero or a negative count does nothing.
    for (int i = 0; i < ticks; i++) level.tick();
  }

  public LargeDoorBlockEntity entity(BlockPos origin) {
    // The cast throws if another kind of block entity sits at origin.
    return (LargeDoorBlockEntity) level.m_7702_(origin);
  }

  public boolean open(BlockPos pos) {
    return level.m_8055_(pos).m_61143_(LargeDoorBlock.OPEN);
  }

  public static BlockPos part(DoorPart part, Direction facing) {
    return LargeDoorBlock.positionOf(AT, facing, part);
  }

  /** A door's save tag field, e.g. UnusableSequence. */
  public int saved(BlockPos origin, String key) {
    // Reads the named int from a fresh save of the door's block entity at origin.
    return entity(origin).m_187482_().m_128451_(key);
  }
}
