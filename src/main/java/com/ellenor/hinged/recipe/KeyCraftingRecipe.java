/*
 * Defines a crafting recipe that duplicates a key. It needs a grid holding exactly two KeyItem
 * stacks, one bound to a lock and one blank, and the bound key's definition must allow
 * duplication. Every entry point calls findMatch afresh on the container: matches accepts the
 * grid, assemble returns a stack made from the bound key, and getRemainingItems leaves a stack
 * made from the bound key in its slot. The m_-named overrides that take a plain Container cast it
 * and delegate.
 */
package com.ellenor.hinged.recipe;

import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.registry.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class KeyCraftingRecipe extends CustomRecipe {

    public KeyCraftingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        return findMatch(container).type != MatchType.NONE;
    }

    /**
     * For a grid that does not match, returns ItemStack.f_41583_. Otherwise the result is built
     * from the bound source stack through m_41777_ and m_41764_(1).
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        Match match = findMatch(container);
        if (match.type == MatchType.DUPLICATE) {
            ItemStack result = container.m_8020_(match.sourceSlot).m_41777_();
            result.m_41764_(1);
            return result;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Every slot starts as ItemStack.f_41583_. On a match, the source slot instead gets a stack
     * built from the bound key, so it stays in the grid, while the blank key's slot keeps the fill
     * value.
     */
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        Match match = findMatch(container);
        if (match.type == MatchType.DUPLICATE) {
            ItemStack original = container.m_8020_(match.sourceSlot).m_41777_();
            original.m_41764_(1);
            remaining.set(match.sourceSlot, original);
        }
        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The grid needs room for both keys: 1x1 gives 1 and is refused, while 1x2 gives 2 and 3x3
        // gives 9, and both are allowed.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.KEY_CRAFTING.get();
    }

    /**
     * Scans slots in index order. Stacks that m_41619_ reports are skipped, and any other
     * non-KeyItem stack, or a third key, ends the scan with NONE. Example: keys in slots 1 and 5
     * with only slot 5 bound give firstSlot 1, secondSlot 5 and sourceSlot 5.
     */
    private static Match findMatch(CraftingContainer container) {
        int firstSlot = -1;
        int secondSlot = -1;
        int count = 0;

        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }

            if (!(stack.m_41720_() instanceof KeyItem)) {
                return Match.NONE;
            }

            if (count == 0) {
                firstSlot = slot;
            } else if (count == 1) {
                secondSlot = slot;
            }

            count++;
            if (count > 2) {
                return Match.NONE;
            }
        }

        // A grid with zero keys or one key is not a duplication.
        if (count != 2) {
            return Match.NONE;
        }

        ItemStack first = container.m_8020_(firstSlot);
        ItemStack second = container.m_8020_(secondSlot);
        boolean firstBound = !KeyItem.getLockId(first).isBlank();
        boolean secondBound = !KeyItem.getLockId(second).isBlank();

        // Two bound keys and two blank keys are both refused; exactly one key must have a
        // non-blank lock id.
        if (firstBound == secondBound) {
            return Match.NONE;
        }

        int sourceSlot = firstBound ? firstSlot : secondSlot;
        ItemStack source = container.m_8020_(sourceSlot);
        // The bound key's key id selects its KeyDefinition, which can veto the duplication.
        KeyDefinition definition = KeyDefinitionManager.get(KeyItem.getKeyId(source));
        if (!definition.canDuplicate()) {
            return Match.NONE;
        }

        return new Match(MatchType.DUPLICATE, sourceSlot);
    }

    /**
     * These overrides cast to CraftingContainer, so passing any other Container type fails with a
     * ClassCastException.
     */
    public NonNullList<ItemStack> m_7457_(Container container) {
        return getRemainingItems((CraftingContainer) container);
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    private enum MatchType {
        NONE,
        DUPLICATE
    }

    /**
     * sourceSlot is -1 only in the shared NONE value, and callers read it only when type is
     * DUPLICATE.
     */
    private record Match(MatchType type, int sourceSlot) {
        private static final Match NONE = new Match(MatchType.NONE, -1);
    }

}
