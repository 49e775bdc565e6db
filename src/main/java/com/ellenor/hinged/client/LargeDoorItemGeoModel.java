/*
 * Supplies GeckoLib with the resources for the large door item. The overloads that receive a
 * renderer read the door id from the stack being rendered. The single-argument overloads, and
 * renderers without a current stack, use the first door definition. Animation has only the
 * single-argument form, so every door item uses the first definition's animation.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.item.LargeDoorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

public final class LargeDoorItemGeoModel extends GeoModel<LargeDoorItem> {
    @Override
    public ResourceLocation getModelResource(LargeDoorItem item) {
        // Without a renderer there is no stack to read, so the first definition stands in.
        return DoorDefinitionManager.generatedModel(DoorDefinitionManager.first().id());
    }

    @Override
    public ResourceLocation getModelResource(LargeDoorItem item, GeoRenderer<LargeDoorItem> renderer) {
        return DoorDefinitionManager.generatedModel(doorId(renderer));
    }

    @Override
    public ResourceLocation getTextureResource(LargeDoorItem item) {
        return ClientDoorTextures.get(DoorDefinitionManager.first().id());
    }

    @Override
    public ResourceLocation getTextureResource(LargeDoorItem item, GeoRenderer<LargeDoorItem> renderer) {
        return ClientDoorTextures.get(doorId(renderer));
    }

    @Override
    public ResourceLocation getAnimationResource(LargeDoorItem item) {
        // No renderer-aware override exists for the animation in this class, so this always
        // resolves the first definition's animation.
        return DoorDefinitionManager.generatedAnimation(DoorDefinitionManager.first().id());
    }

    private static String doorId(GeoRenderer<LargeDoorItem> renderer) {
        // The current stack is only available from a GeoItemRenderer; any other renderer, or a
        // null stack, falls back to the first definition.
        if (renderer instanceof GeoItemRenderer<?> itemRenderer
                && itemRenderer.getCurrentItemStack() != null) {
            return LargeDoorItem.getDoorId(itemRenderer.getCurrentItemStack());
        }
        return DoorDefinitionManager.first().id();
    }
}
