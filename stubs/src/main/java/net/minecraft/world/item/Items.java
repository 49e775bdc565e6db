// Stand-in for Minecraft 1.20.1's Items: only what Hinged uses.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties()); // AIR
    public static final Item f_42109_ = new Item(new Item.Properties()); // TRIPWIRE_HOOK

    private Items() {}
}
