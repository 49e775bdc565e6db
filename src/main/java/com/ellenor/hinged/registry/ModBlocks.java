/*
 * Holds the deferred block registrations under the hinged namespace: the large door block and a
 * separate door leaf collision block. Each supplier constructs its block when the registry fires,
 * not when this class loads.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.block.DoorLeafBlock;
import com.ellenor.hinged.block.LargeDoorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> REGISTER =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "hinged");

    /**
     * Uses the m_60913_ values 5.0F and 6.0F. Apart from the map color, it shares its other
     * property calls with the collision block.
     */
    public static final RegistryObject<LargeDoorBlock> LARGE_DOOR =
            REGISTER.register("large_door",
                    () -> new LargeDoorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                            .m_60913_(5.0F, 6.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()
                            .m_60988_()));

    /**
     * Differs from the large door in its map color, in its m_60913_ values of -1.0F and
     * 3600000.0F, and in the extra m_222994_ call.
     */
    public static final RegistryObject<DoorLeafBlock> DOOR_LEAF_COLLISION =
            REGISTER.register("door_leaf_collision",
                    () -> new DoorLeafBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_)
                            .m_60913_(-1.0F, 3600000.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_222994_()
                            .m_60955_()
                            .m_60988_()));

    private ModBlocks() {}
}
