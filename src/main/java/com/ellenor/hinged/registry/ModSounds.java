/*
 * Registers one sound event for each door definition and sound action whose configured sound
 * DoorDefinitionManager treats as local, under the hinged namespace. bootstrap runs this once and
 * must be called while the door definitions are already loaded.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> REGISTER =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "hinged");
    /**
     * Set on the first bootstrap call even if no sounds are registered, so later calls return at
     * once. If no door definitions exist at that first call, none are ever added here.
     */
    private static boolean bootstrapped;

    private ModSounds() {}

    public static void bootstrap() {
        if (bootstrapped) {
            return;
        }

        bootstrapped = true;
        for (DoorDefinition door : DoorDefinitionManager.all()) {
            for (String action : DoorDefinitionManager.SOUND_ACTIONS) {
                if (DoorDefinitionManager.isLocalSound(DoorDefinitionManager.configuredSound(door, action))) {
                    register(door, action);
                }
            }
        }
    }

    /**
     * The path joins the door id and the action with a dot, so a door id "vault" with action
     * "open" gives hinged:vault.open. The same path serves as both the registry name and the sound
     * event id.
     */
    private static void register(DoorDefinition door, String action) {
        String path = door.id() + "." + action;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hinged", path);
        REGISTER.register(path, () -> SoundEvent.m_262824_(id));
    }
}
