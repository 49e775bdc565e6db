/*
 * Boots with both a legacy doorframe door and an existing hinged folder, then checks that the
 * legacy file stays in place and old_gate does not load, so get falls back to calcite_grand_door.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.data.DoorDefinitionManager;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J2 rule: where config/hinged already exists, the legacy folder is neither moved nor merged. */
class LegacyConfigKeptTest {
    @Test
    void existingHingedFolderLeavesBothInPlace() {
        HostBoot.boot(config -> {
            LegacyConfigTest.legacyDoor(config, "doorframe");
            Files.createDirectories(config.resolve("hinged"));
        });
        assertTrue(Files.exists(HostBoot.config.resolve("doorframe/doors/old_gate/door.json")));
        assertEquals("calcite_grand_door", DoorDefinitionManager.get("old_gate").id());
    }
}
