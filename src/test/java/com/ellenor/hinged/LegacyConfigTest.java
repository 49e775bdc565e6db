/*
 * Writes a legacy door old_gate under config/doorframe before the boot, then checks that the
 * folder is gone, the file now sits under config/hinged, and old_gate loads under its own id.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.DoorDefinitionsTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J2: a legacy config/doorframe folder becomes config/hinged before the definitions load. */
class LegacyConfigTest {
    /**
     * Writes geometry, an animation and a door.json with the shared clearance under
     * <root>/doors/old_gate; the kept-folder test reuses it.
     */
    static void legacyDoor(Path config, String root) throws java.io.IOException {
        Path door = config.resolve(root + "/doors/old_gate");
        DoorDefinitionsTest.write(door.resolve("door.geo.json"), DoorDefinitionsTest.GEO);
        DoorDefinitionsTest.write(door.resolve("door.animation.json"), DoorDefinitionsTest.ANIMATION);
        DoorDefinitionsTest.write(door.resolve("door.json"),
                "{\"id\":\"old_gate\"," + DoorDefinitionsTest.CLEARANCE + "}");
    }

    @Test
    void j2LegacyFolderIsMovedAndItsDoorsLoad() {
        HostBoot.boot(config -> legacyDoor(config, "doorframe"));
        assertFalse(Files.exists(HostBoot.config.resolve("doorframe")));
        assertTrue(Files.exists(HostBoot.config.resolve("hinged/doors/old_gate/door.json")));
        assertEquals("old_gate", DoorDefinitionManager.get("old_gate").id());
    }
}
