// Stand-in for Minecraft 1.20.1's CustomRecipe (with the Recipe methods it inherits): only what Hinged uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CustomRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    public abstract boolean m_5818_(Container container, Level level); // matches
    public abstract ItemStack m_5874_(Container container, RegistryAccess access); // assemble
    public abstract NonNullList<ItemStack> m_7457_(Container container); // getRemainingItems
    public abstract boolean m_8004_(int width, int height); // canCraftInDimensions
    public abstract RecipeSerializer<?> m_7707_(); // getSerializer
}
