package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ellenor.hinged.data.DoorDefinitionsTest;

import java.nio.file.Path;

import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J20: a door's local .ogg sounds become hinged:<id>.<action> sound events; namespaced ones register none. */
class DoorSoundsTest {
    @Test
    void j20LocalSoundsAreRegisteredAsEvents() {
        HostBoot.boot(config -> {
            Path bell = config.resolve("hinged/doors/bell");
            DoorDefinitionsTest.write(bell.resolve("door.geo.json"), DoorDefinitionsTest.GEO);
            DoorDefinitionsTest.write(bell.resolve("door.animation.json"), DoorDefinitionsTest.ANIMATION);
            DoorDefinitionsTest.write(bell.resolve("ring.ogg"), "OggS");
            DoorDefinitionsTest.write(bell.resolve("door.json"), "{\"id\":\"bell\",\"open_sound\":\"ring.ogg\","
                    + "\"unlock_sound\":\"ring.ogg\"," + DoorDefinitionsTest.CLEARANCE + "}");
        });
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(StartTest.hinged("bell.open")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(StartTest.hinged("bell.unlock")));
        assertFalse(ForgeRegistries.SOUND_EVENTS.containsKey(StartTest.hinged("bell.close")));
        assertFalse(ForgeRegistries.SOUND_EVENTS.containsKey(StartTest.hinged("calcite_grand_door.open")));
        assertEquals(2, ForgeRegistries.SOUND_EVENTS.getValues().size());
    }
}
