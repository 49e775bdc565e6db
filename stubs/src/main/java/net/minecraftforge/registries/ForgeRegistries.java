// Stand-in for Forge 47's ForgeRegistries: only the registries Hinged uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Each registry here starts empty and holds only what this mod registers, unlike Forge's, which
 * also hold every vanilla entry.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = vanilla("block");
    public static final IForgeRegistry<Item> ITEMS = vanilla("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = vanilla("block_entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = vanilla("sound_event");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = vanilla("recipe_serializer");

    private static <V> IForgeRegistry<V> vanilla(String path) { return ForgeRegistry.of(ResourceLocation.fromNamespaceAndPath("minecraft", path)); }
}
