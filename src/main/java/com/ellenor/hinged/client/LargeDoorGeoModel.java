/*
 * Supplies GeckoLib with the resources for a placed large door. All three are chosen from the
 * block entity's door id: geometry and animation from the generated resources, and the texture
 * from ClientDoorTextures, which returns the planks for unknown ids.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.data.DoorDefinitionManager;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class LargeDoorGeoModel extends GeoModel<LargeDoorBlockEntity> {
    @Override
    public ResourceLocation getModelResource(LargeDoorBlockEntity door) {
        return DoorDefinitionManager.generatedModel(door.getDoorId());
    }

    @Override
    public ResourceLocation getTextureResource(LargeDoorBlockEntity door) {
        return ClientDoorTextures.get(door.getDoorId());
    }

    @Override
    public ResourceLocation getAnimationResource(LargeDoorBlockEntity door) {
        return DoorDefinitionManager.generatedAnimation(door.getDoorId());
    }
}
