/*
 * Registers the hinged:large_door block entity type, which creates LargeDoorBlockEntity instances
 * for the large door block.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "hinged");

    /**
     * ModBlocks.LARGE_DOOR.get() runs inside the supplier, so it resolves only once blocks are
     * registered, which Forge does before block entity types.
     */
    public static final RegistryObject<BlockEntityType<LargeDoorBlockEntity>> LARGE_DOOR =
            REGISTER.register("large_door", () -> BlockEntityType.Builder.m_155273_(
                    LargeDoorBlockEntity::new,
                    ModBlocks.LARGE_DOOR.get()).m_58966_(null));

    private ModBlockEntities() {}
}
