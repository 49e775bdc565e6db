// Stand-in for Minecraft 1.20.1's Item (with Forge's item hooks): only what Hinged uses.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize, maxDamage;
    private Object renderProperties;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
        initializeClient(extensions -> renderProperties = extensions); // Forge's initClient: one JVM holds the client
    }

    public Object getRenderPropertiesInternal() { return renderProperties; }

    /**
     * Always passes; Minecraft's default starts eating when the item is edible.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); } // use
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; } // useOn
    public Component m_7626_(ItemStack stack) { return Component.m_237115_("item." + String.valueOf(ForgeRegistries.ITEMS.getKey(this)).replace(':', '.')); } // getName
    public boolean isDamageable(ItemStack stack) { return maxDamage > 0; }
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) { return false; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public static class Properties {
        private int maxStackSize = 64, maxDamage;

        /**
         * Only stacksTo exists here, so maxDamage stays zero; Minecraft's durability sets it and
         * limits stacks to one.
         */
        public Properties m_41487_(int size) { maxStackSize = size; return this; } // stacksTo
    }
}
