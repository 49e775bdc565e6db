/*
 * Registers the two hinged items: the large door item, bound to the large door block, and the key.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> REGISTER =
            DeferredRegister.create(ForgeRegistries.ITEMS, "hinged");

    /**
     * Typed as RegistryObject<Item>, so code that needs a LargeDoorItem has to cast. The block is
     * read through ModBlocks.LARGE_DOOR.get() only when the supplier runs.
     */
    public static final RegistryObject<Item> LARGE_DOOR =
            REGISTER.register("large_door",
                    () -> new LargeDoorItem(ModBlocks.LARGE_DOOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> KEY =
            REGISTER.register("key",
                    () -> new KeyItem(new Item.Properties().m_41487_(1)));

    private ModItems() {}
}
