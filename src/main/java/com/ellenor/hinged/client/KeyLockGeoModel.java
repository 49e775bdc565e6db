/*
 * Supplies GeckoLib with the lock model drawn on a large door. Geometry and texture come from the
 * lock appearance chosen for the door's lock key id. The animation comes from the door definition
 * when it sets its own key-lock animation, and from the key's generated lock animation otherwise.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class KeyLockGeoModel extends GeoModel<LargeDoorBlockEntity> {
    private KeyDefinition appearance(LargeDoorBlockEntity door) {
        return KeyDefinitionManager.lockAppearance(door.getLockKeyId());
    }

    @Override
    public ResourceLocation getModelResource(LargeDoorBlockEntity door) {
        return KeyDefinitionManager.generatedLockModel(appearance(door).id());
    }

    @Override
    public ResourceLocation getTextureResource(LargeDoorBlockEntity door) {
        // A null texture, meaning the lock image was missing or failed to load, falls back to the
        // iron block texture.
        ResourceLocation texture = ClientKeyAssets.getLockTexture(appearance(door).id());
        return texture != null ? texture
                : ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/iron_block.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LargeDoorBlockEntity door) {
        DoorDefinition definition = DoorDefinitionManager.get(door.getDoorId());
        // A non-blank keyLockAnimation on the door overrides the key's animation.
        if (!definition.keyLockAnimation().isBlank()) {
            return DoorDefinitionManager.generatedKeyLockAnimation(definition.id());
        }
        return KeyDefinitionManager.generatedLockAnimation(appearance(door).id());
    }
}
