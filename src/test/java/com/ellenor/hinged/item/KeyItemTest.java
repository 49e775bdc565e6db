/*
 * Tests the key item against a HostWorld. It covers toggling lock-on-close by sneak use, the name,
 * durability and indestructibility taken from the key definitions, and the key_crafting recipe.
 * recipe() parses the bundled recipe through its registered serializer, and grid() lays stacks
 * into a 3 by 3 crafting grid for matching, assembling and reading what is left.
 */
package com.ellenor.hinged.item;

import static com.ellenor.hinged.HostWorld.AT;
import static com.ellenor.hinged.HostWorld.door;
import static com.ellenor.hinged.HostWorld.key;
import static net.minecraft.world.item.ItemStack.f_41583_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostWorld;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J14 the key item and J15 key duplication. */
class KeyItemTest {
  final HostWorld world = new HostWorld();

  String lastMessage() {
    // Reads the last message sent to the player. Callers ensure there is at least one.
    return world.player.messages.get(world.player.messages.size() - 1).getString();
  }

  @Test
  void j14SneakUseInTheAirOrOnAPlainBlockTogglesLockOnClose() {
    ItemStack regular = key("key");
    world.player.m_20260_(true);
    // A regular key starts with lock-on-close set. The first sneaking use in the air clears it,
    // and a sneaking use on a plain block sets it again, with one message each time.
    world.useInAir(regular);
    assertFalse(KeyItem.locksOnClose(regular));
    assertEquals("Key mode: stay unlocked", lastMessage());
    world.use(new BlockPos(3, 63, 3), regular, f_41583_);
    assertTrue(KeyItem.locksOnClose(regular));
    assertEquals("Key mode: lock on close", lastMessage());
    assertEquals(2, world.player.messages.size());
  }

  @Test
  void onlyASneakingRegularKeyTogglesAndNeverOnALargeDoor() {
    world.place(door("calcite_grand_door"), AT, Direction.NORTH);
    ItemStack spruce = key("spruce_key"), regular = key("key");
    // A non-sneaking use and a sneaking use with spruce_key do nothing. Sneaking uses on the large
    // door at AT and at 1,66,0 also leave the regular key unchanged. The spruce key never gets the
    // tag, and no message is sent.
    world.useInAir(regular);
    world.player.m_20260_(true);
    world.useInAir(spruce);
    world.use(AT, regular, f_41583_);
    world.use(new BlockPos(1, 66, 0), regular, f_41583_);
    assertTrue(KeyItem.locksOnClose(regular) && !spruce.m_41783_().m_128441_(KeyItem.LOCK_ON_CLOSE_TAG));
    assertTrue(world.player.messages.isEmpty());
  }

  @Test
  void namesDurabilityAndIndestructibilityComeFromTheKeysDefinition() {
    assertEquals("Worn Key", key("worn_key").m_41786_().getString());
    assertTrue(key("worn_key").m_41763_());
    // worn_key has 5 uses, and master_key takes no damage.
    assertEquals(5, key("worn_key").m_41776_());
    assertFalse(key("master_key").m_41763_());
    ItemEntity master = new ItemEntity(world.level, 0, 65, 0, key("master_key"));
    ItemEntity regular = new ItemEntity(world.level, 0, 65, 0, key("key"));
    world.level.m_7967_(master);
    world.level.m_7967_(regular);
    // After one tick, the entity holding master_key reports true on this check and the one holding
    // a regular key false.
    world.tick(1);
    assertTrue(master.m_20147_());
    assertFalse(regular.m_20147_());
  }

  /** The mod's key_crafting recipe file, read through its registered serializer as the recipe manager does. */
  static CustomRecipe recipe() {
    JsonObject json = JsonParser.parseReader(new InputStreamReader(
        KeyItemTest.class.getResourceAsStream("/data/hinged/recipes/key_crafting.json"))).getAsJsonObject();
    return (CustomRecipe) ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()))
        .m_6729_(new ResourceLocation("hinged", "key_crafting"), json);
  }

  static TransientCraftingContainer grid(ItemStack... stacks) {
    TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
    // Stacks go into slots 0, 2 and 4, leaving gaps to show that position does not matter.
    for (int i = 0; i < stacks.length; i++) grid.m_6836_(i * 2, stacks[i]);
    return grid;
  }

  static ItemStack bound() {
    ItemStack stack = key("key");
    KeyItem.setLockId(stack, "vault");
    return stack;
  }

  @Test
  void j15ABoundAndABlankKeyMakeAOneCountCopyAndTheBoundKeyStays() {
    ItemStack bound = bound();
    // The blank key is in slot 0 and the bound key in slot 2.
    TransientCraftingContainer grid = grid(key("key"), bound);
    assertTrue(recipe().m_5818_(grid, world.level));
    ItemStack copy = recipe().m_5874_(grid, null);
    // The copy has a count of 1 and a tag equal to the bound key's.
    assertEquals(1, copy.m_41613_());
    assertEquals(bound.m_41783_(), copy.m_41783_());
    NonNullList<ItemStack> left = recipe().m_7457_(grid);
    // The bound key is handed back in its own slot 2, and the blank's slot 0 is left empty.
    assertEquals(bound.m_41783_(), left.get(2).m_41783_());
    assertTrue(left.get(0).m_41619_());
  }

  @Test
  void onlyExactlyOneDuplicableBoundKeyAndOneBlankKeyMatch() {
    // The grids that must not match are a bound key alone, two bound keys, two blanks, a bound key
    // with two blanks, a bound key with a blank and a door, and spruce_key with a blank. Each also
    // assembles to an empty stack.
    for (TransientCraftingContainer grid : List.of(grid(bound()), grid(bound(), bound()), grid(key("key"), key("key")),
        grid(bound(), key("key"), key("key")), grid(bound(), key("key"), door("gate")),
        grid(key("spruce_key"), key("key")))) {
      assertFalse(recipe().m_5818_(grid, world.level));
      assertTrue(recipe().m_5874_(grid, null).m_41619_());
    }
    // worn_key with a regular key does match.
    assertTrue(recipe().m_5818_(grid(key("worn_key"), key("key")), world.level));
  }
}
