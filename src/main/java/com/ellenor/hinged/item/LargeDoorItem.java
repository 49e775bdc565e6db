/*
 * Block item for large doors whose NBT selects a door definition by id and carries an optional
 * lock id and a locked flag. Getters supply defaults: the first door definition when no id is
 * stored, an empty lock id, and locked when the flag is absent. The item registers as a synced
 * GeckoLib animatable with no controllers and renders through a lazily created custom renderer.
 */
package com.ellenor.hinged.item;

import com.ellenor.hinged.client.LargeDoorItemRenderer;
import com.ellenor.hinged.data.DoorDefinitionManager;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class LargeDoorItem extends BlockItem implements GeoItem {
    public static final String DOOR_ID_TAG = "DoorId";
    public static final String LOCK_ID_TAG = "LockId";
    public static final String LOCKED_TAG = "Locked";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public LargeDoorItem(Block block, Item.Properties properties) {
        super(block, properties);
        GeoItem.registerSyncedAnimatable(this);
    }

    public static void setDoorId(ItemStack stack, String id) {
        stack.m_41784_().m_128359_(DOOR_ID_TAG, id);
    }

    public static String getDoorId(ItemStack stack) {
        String id = stack.m_41782_() ? stack.m_41783_().m_128461_(DOOR_ID_TAG) : "";
        // A blank or missing id falls back to DoorDefinitionManager.first(), so an untagged stack
        // is named after that door.
        return id.isBlank() ? DoorDefinitionManager.first().id() : id;
    }

    public static void setLockId(ItemStack stack, String lockId) {
        // A blank lock id removes the tag rather than storing an empty string.
        if (lockId.isBlank()) {
            stack.m_41784_().m_128473_(LOCK_ID_TAG);
        } else {
            stack.m_41784_().m_128359_(LOCK_ID_TAG, lockId);
        }
    }

    public static String getLockId(ItemStack stack) {
        // Unlike KeyItem.getLockId, there is no definition fallback: a missing tag reads as an
        // empty string.
        return stack.m_41782_() ? stack.m_41783_().m_128461_(LOCK_ID_TAG) : "";
    }

    public static void setLocked(ItemStack stack, boolean locked) {
        stack.m_41784_().m_128379_(LOCKED_TAG, locked);
    }

    public static boolean isLocked(ItemStack stack) {
        // A missing tag counts as locked, so a stack stays locked until setLocked(false) is
        // written.
        return !stack.m_41782_() || !stack.m_41783_().m_128441_(LOCKED_TAG)
                || stack.m_41783_().m_128471_(LOCKED_TAG);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The display name is resolved through getDoorId, so its fallback applies here too.
        return Component.m_237113_(DoorDefinitionManager.get(getDoorId(stack)).displayName());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on first request and reused afterwards.
                if (renderer == null)
                    renderer = new LargeDoorItemRenderer();
                return renderer;
            }
        });
    }
}
