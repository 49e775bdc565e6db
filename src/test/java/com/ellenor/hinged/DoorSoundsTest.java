/*
 * Boots with a door bell whose open and unlock sounds name a local ring.ogg and whose close and
 * unusable sounds name other ids. It checks that only the two local sounds become hinged sound
 * events. It then uses the door three times and checks the sounds played, in order.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ellenor.hinged.data.DoorDefinitionsTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J20: a door's local .ogg sounds become hinged:<id>.<action> sound events and are played; others play by name. */
class DoorSoundsTest {
    @Test
    void j20LocalSoundsAreRegisteredAndPlayedOthersByNameOrFallback() {
        HostBoot.boot(config -> {
            DoorDefinitionsTest.write(config.resolve("hinged/doors/bell/ring.ogg"), "OggS");
            HostWorld.door(config, "bell", "\"open_sound\":\"ring.ogg\",\"unlock_sound\":\"ring.ogg\","
                    + "\"close_sound\":\"minecraft:block.iron_trapdoor.open\",\"unusable_sound\":\"minecraft:block.none\","
                    + "\"opening_clearance\":[{\"from\":[0,0,-16],\"to\":[16,16,0]}],\"closing_clearance\":[]");
        });
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(StartTest.hinged("bell.open")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(StartTest.hinged("bell.unlock")));
        // Only local files register: bell.close names a minecraft sound, and the bundled doors add
        // none, so exactly two hinged events exist.
        assertFalse(ForgeRegistries.SOUND_EVENTS.containsKey(StartTest.hinged("bell.close")));
        assertFalse(ForgeRegistries.SOUND_EVENTS.containsKey(StartTest.hinged("calcite_grand_door.open")));
        assertEquals(2, ForgeRegistries.SOUND_EVENTS.getValues().stream()
                .filter(sound -> sound.m_11660_().m_135827_().equals("hinged")).count());

        HostWorld world = new HostWorld();
        world.place(HostWorld.door("bell"), HostWorld.AT, Direction.NORTH);
        // The first use opens the door and plays bell.open; after ten ticks the second use closes
        // it and plays the close sound by name.
        world.use(HostWorld.AT);
        world.tick(10);
        world.use(HostWorld.AT);
        world.tick(10);
        // Stone placed here blocks the opening clearance, so the third use fails;
        // minecraft:block.none is not a known event, so the fallback iron_door.close plays
        // instead.
        world.level.m_46597_(new BlockPos(0, 64, -1), Blocks.f_50069_.m_49966_());
        world.use(HostWorld.AT);
        assertEquals("[hinged:bell.open, minecraft:block.iron_trapdoor.open, minecraft:block.iron_door.close]",
                world.level.sounds.stream().map(Level.Sound::sound).toList().toString());
    }
}
