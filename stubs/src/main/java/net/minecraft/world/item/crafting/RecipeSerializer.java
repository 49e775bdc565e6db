// Stand-in for Minecraft 1.20.1's RecipeSerializer: only what Hinged uses (recipes read from their json).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T> {
    T m_6729_(ResourceLocation id, JsonObject json); // fromJson
}
