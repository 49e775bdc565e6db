/*
 * Supplies the GeckoLib model, texture and animation for a vanilla-door lock, all taken from the
 * lock appearance that KeyDefinitionManager picks for the visual's key id. When ClientKeyAssets
 * has no texture for that appearance, the vanilla iron block texture is used instead.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class VanillaKeyLockGeoModel extends GeoModel<VanillaLockVisual> {
    /**
     * The appearance is looked up again on every call, so a key id changed through update shows on
     * the next resource request.
     */
    private KeyDefinition appearance(VanillaLockVisual animatable) {
        return KeyDefinitionManager.lockAppearance(animatable.keyId());
    }

    @Override
    public ResourceLocation getModelResource(VanillaLockVisual animatable) {
        return KeyDefinitionManager.generatedLockModel(appearance(animatable).id());
    }

    @Override
    public ResourceLocation getTextureResource(VanillaLockVisual animatable) {
        ResourceLocation texture = ClientKeyAssets.getLockTexture(appearance(animatable).id());
        return texture != null ? texture : ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/iron_block.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VanillaLockVisual animatable) {
        return KeyDefinitionManager.generatedLockAnimation(appearance(animatable).id());
    }
}
