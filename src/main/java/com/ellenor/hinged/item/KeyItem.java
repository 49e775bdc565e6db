/*
 * Item for keys whose identity is stored in the stack's NBT: a key id selecting a KeyDefinition,
 * an optional lock id overriding the definition's, and a lock-on-close flag. Static helpers read
 * and write these tags and test whether a stack fits a given lock. Lookups fall back to the
 * default key id and then to the definition's lock id. Sneak-using a regular key toggles its
 * lock-on-close mode, and the display name, damage and item-entity invulnerability all come from
 * the definition.
 */
package com.ellenor.hinged.item;

import com.ellenor.hinged.client.KeyItemRenderer;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.data.KeyUseMode;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class KeyItem extends Item {
    public static final String KEY_ID_TAG = "KeyId";
    public static final String LOCK_ID_TAG = "LockId";
    public static final String LOCK_ON_CLOSE_TAG = "LockOnClose";
    private static final String DEFAULT_KEY_ID = "key";

    public KeyItem(Properties properties) {
        super(properties);
    }

    public static ItemStack createStack(Item item, KeyDefinition definition) {
        ItemStack stack = new ItemStack(item);
        setKeyId(stack, definition.id());
        // A lock id is copied into the stack only when the definition has one; otherwise getLockId
        // resolves it from the definition each time.
        if (!definition.lockId().isBlank()) {
            setLockId(stack, definition.lockId());
        }
        return stack;
    }

    public static void setKeyId(ItemStack stack, String id) {
        stack.m_41784_().m_128359_(KEY_ID_TAG, id);
    }

    public static String getKeyId(ItemStack stack) {
        // A missing tag or blank id yields DEFAULT_KEY_ID, so a stack without NBT resolves to the
        // default key definition.
        String id = stack.m_41782_() ? stack.m_41783_().m_128461_(KEY_ID_TAG) : "";
        return id.isBlank() ? DEFAULT_KEY_ID : id;
    }

    public static void setLockId(ItemStack stack, String lockId) {
        // A blank lock id removes the tag instead of storing an empty string, so getLockId then
        // falls back to the definition.
        if (lockId.isBlank()) {
            stack.m_41784_().m_128473_(LOCK_ID_TAG);
        } else {
            stack.m_41784_().m_128359_(LOCK_ID_TAG, lockId);
        }
    }

    public static String getLockId(ItemStack stack) {
        // The stack's own tag wins. If it is blank or missing, the lock id of the definition found
        // via getKeyId is used.
        String lockId = stack.m_41782_() ? stack.m_41783_().m_128461_(LOCK_ID_TAG) : "";
        if (!lockId.isBlank()) {
            return lockId;
        }

        return KeyDefinitionManager.get(getKeyId(stack)).lockId();
    }

    /**
     * Unlike getLockId, this ignores the definition and reports only a lock id stored on the stack
     * itself.
     */
    public static boolean hasStoredLockId(ItemStack stack) {
        return stack.m_41782_() && !stack.m_41783_().m_128461_(LOCK_ID_TAG).isBlank();
    }

    public static boolean matches(ItemStack stack, String lockId) {
        // A blank lockId never matches, so no key satisfies this check for an unkeyed lock.
        return stack.m_41720_() instanceof KeyItem
                && !lockId.isBlank()
                && lockId.equals(KeyItem.getLockId(stack));
    }

    /**
     * Returns early without consuming when the player has instabuild. A single-use key shrinks by
     * one, a durability key takes one damage, and an unlimited key is left untouched.
     */
    public static void consumeUse(ItemStack stack, Player player, InteractionHand hand) {
        if (player.m_150110_().f_35937_) {
            return;
        }

        KeyDefinition definition = KeyDefinitionManager.get(getKeyId(stack));
        if (definition.useMode() == KeyUseMode.SINGLE_USE) {
            stack.m_41774_(1);
        } else if (definition.useMode() == KeyUseMode.DURABILITY) {
            // The callback runs when the stack breaks, broadcasting the break event for the hand
            // that held it.
            stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
        }
    }

    public static boolean isRegularKey(ItemStack stack) {
        // Requires the default key id and a definition with a blank lock id. A LockId stored on
        // the stack does not affect the result.
        return DEFAULT_KEY_ID.equals(getKeyId(stack)) && KeyDefinitionManager.get(getKeyId(stack)).lockId().isBlank();
    }

    public static boolean locksOnClose(ItemStack stack) {
        // Returns true when the stack has no NBT or no LockOnClose tag; only an explicit false tag
        // returns false.
        return !stack.m_41782_() || !stack.m_41783_().m_128441_(LOCK_ON_CLOSE_TAG)
                || stack.m_41783_().m_128471_(LOCK_ON_CLOSE_TAG);
    }

    public static InteractionResult toggleMode(Level level, Player player, InteractionHand hand,
            ItemStack stack) {
        // Passes unless a sneaking player holds a regular key, so locked-bound keys never toggle.
        if (player == null || !player.m_6144_() || !isRegularKey(stack)) {
            return InteractionResult.PASS;
        }

        // Flips the effective value. A fresh stack counts as true, so its first toggle stores
        // false.
        boolean lockOnClose = !locksOnClose(stack);
        stack.m_41784_().m_128379_(LOCK_ON_CLOSE_TAG, lockOnClose);
        // Only the logical server sends the action-bar message, so the text appears once.
        if (!level.m_5776_()) {
            player.m_5661_(Component.m_237113_(lockOnClose ? "Key mode: lock on close" : "Key mode: stay unlocked"),
                    true);
        }
        player.m_21011_(hand, true);
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResult result = toggleMode(level, player, hand, stack);
        // Wraps a consuming toggle result with the same stack; otherwise passes and leaves the
        // stack unchanged.
        return result.m_19077_() ? new InteractionResultHolder<>(result, stack)
                : InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Using the key on a block runs the same toggle as using it in the air.
        return toggleMode(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_());
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_(KeyDefinitionManager.get(getKeyId(stack)).displayName());
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Only durability keys are damageable, which is what lets consumeUse's damage call wear
        // them down.
        return KeyDefinitionManager.get(getKeyId(stack)).useMode() == KeyUseMode.DURABILITY;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // The maximum damage comes from the definition, so a key's lifetime follows its configured
        // durability.
        return KeyDefinitionManager.get(getKeyId(stack)).durability();
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Applied on every item-entity update, so a dropped key's invulnerability tracks its
        // definition. Returning false lets the normal entity update continue.
        entity.m_20331_(KeyDefinitionManager.get(getKeyId(stack)).indestructible());
        return false;
    }

    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        // Returning true lets the clicked block handle use even while the player sneaks.
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on first request and reused afterwards.
                if (renderer == null)
                    renderer = new KeyItemRenderer();
                return renderer;
            }
        });
    }
}
