/*
 * Boots Hinged and checks every part of the start. Its blocks, items, block entity type, recipe
 * serializer and creative tab must be registered. A missing-mappings event posted on the game bus
 * must be answered by Hinged's listener. On the client side there must be a door renderer, a
 * generated geo file for the bundled calcite_grand_door, and a lock texture named for the bundled
 * key.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.registry.ModBlockEntities;
import com.ellenor.hinged.registry.ModBlocks;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.junit.jupiter.api.Test;

/** J1: the host constructs Hinged and everything it registers is in place. */
class StartTest {
    /**
     * Builds a hinged resource name; the sound tests use it too.
     */
    static ResourceLocation hinged(String path) {
        return ResourceLocation.fromNamespaceAndPath("hinged", path);
    }

    @Test
    void j1StartFillsRegistriesBusesAndClientResources() throws Exception {
        ModLoader loader = HostBoot.boot();

        assertTrue(ForgeRegistries.BLOCKS.containsKey(hinged("large_door")));
        assertTrue(ForgeRegistries.BLOCKS.containsKey(hinged("door_leaf_collision")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(hinged("large_door")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(hinged("key")));
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(hinged("large_door")));
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(hinged("key_crafting")));
        // The creative tab registry is looked up by its name minecraft:creative_mode_tab, and the
        // tab is registered there as hinged:hinged.
        assertTrue(ForgeRegistry.of(ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab"))
                .containsKey(hinged("hinged")));

        // Hinged's own game-bus listener answers a posted event.
        MissingMappingsEvent missing = new MissingMappingsEvent(Registries.f_256747_,
                List.of(ResourceLocation.fromNamespaceAndPath("doorframe", "large_door")));
        MinecraftForge.EVENT_BUS.post(missing);
        assertEquals(ModBlocks.LARGE_DOOR.get(), missing.getAllMappings().get(0).getTarget());

        // The client subscribers ran: the door renderer, the generated pack and the textures.
        assertNotNull(loader.blockEntityRenderers.get(ModBlockEntities.LARGE_DOOR.get()));
        // The geo file must be found under the generated_doors folder of the generated pack, which
        // shows that the pack was written and reached the client.
        assertNotNull(Minecraft.m_91087_().m_91098_()
                .m_215593_(hinged("geo/generated_doors/calcite_grand_door.geo.json")));
        // The path carries the bundled key's id key, so this texture belongs to the default lock.
        assertTrue(Minecraft.m_91087_().m_91097_().textures.containsKey(hinged("dynamic/keys/key/lock")));
    }
}
