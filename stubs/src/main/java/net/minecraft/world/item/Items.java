// Stand-in for Minecraft 1.20.1's Items: only what Hinged uses; each is in the item registry.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    public static final Item f_42109_ = register("tripwire_hook", new Item(new Item.Properties())); // TRIPWIRE_HOOK

    private static Item register(String name, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item); return item; }

    private Items() {}
}
