/*
 * Registers the hinged:key_crafting recipe serializer, which KeyCraftingRecipe returns as its own
 * serializer.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.recipe.KeyCraftingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "hinged");

    /**
     * SimpleCraftingRecipeSerializer builds the recipe from only its id and crafting book
     * category, since all matching logic lives in KeyCraftingRecipe.
     */
    public static final RegistryObject<RecipeSerializer<KeyCraftingRecipe>> KEY_CRAFTING =
            REGISTER.register("key_crafting",
                    () -> new SimpleCraftingRecipeSerializer<>(KeyCraftingRecipe::new));

    private ModRecipeSerializers() {}
}
