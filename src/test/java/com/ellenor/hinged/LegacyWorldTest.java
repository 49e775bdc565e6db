/*
 * Posts missing-mappings events for names saved under doorframe and checks which ones Hinged's
 * listener remaps. Blocks, items, the block entity type and the key_crafting serializer map to
 * their hinged entries. doorframe:key as a block, doorframe:large_door as a serializer, and names
 * from any other namespace stay unmapped.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ellenor.hinged.registry.ModBlockEntities;
import com.ellenor.hinged.registry.ModBlocks;
import com.ellenor.hinged.registry.ModItems;
import com.ellenor.hinged.registry.ModRecipeSerializers;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.junit.jupiter.api.Test;

/** J3: a world saved under the old doorframe names loads with the hinged entries. */
class LegacyWorldTest {
    /**
     * Returns one target per path, in the same order the assertions index, with null where no
     * listener remapped the name; the cast to Object lets one list hold entries from any registry.
     */
    static List<Object> remap(ResourceKey<? extends Registry<?>> registry, String... paths) {
        MissingMappingsEvent event = new MissingMappingsEvent(registry, java.util.Arrays.stream(paths)
                .map(path -> ResourceLocation.m_135820_(path)).toList());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAllMappings().stream().map(mapping -> (Object) mapping.getTarget()).toList();
    }

    @Test
    void j3DoorframeEntriesRemapToHingedAndOthersAreLeftAlone() {
        HostBoot.boot();
        // doorframe:key is mapped as an item below but not as a block, and other:large_door is
        // ignored because only the doorframe namespace is remapped.
        List<Object> blocks = remap(Registries.f_256747_, "doorframe:large_door", "doorframe:door_leaf_collision",
                "doorframe:key", "other:large_door");
        assertEquals(ModBlocks.LARGE_DOOR.get(), blocks.get(0));
        assertEquals(ModBlocks.DOOR_LEAF_COLLISION.get(), blocks.get(1));
        assertNull(blocks.get(2));
        assertNull(blocks.get(3));
        List<Object> items = remap(Registries.f_256913_, "doorframe:large_door", "doorframe:key");
        assertEquals(List.of(ModItems.LARGE_DOOR.get(), ModItems.KEY.get()), items);
        assertEquals(ModBlockEntities.LARGE_DOOR.get(), remap(Registries.f_256922_, "doorframe:large_door").get(0));
        List<Object> serializers = remap(Registries.f_256764_, "doorframe:key_crafting", "doorframe:large_door");
        assertEquals(ModRecipeSerializers.KEY_CRAFTING.get(), serializers.get(0));
        assertNull(serializers.get(1));
    }
}
