/*
 * Starts Hinged by hand through the host's ModLoader, then prints the config folder, the keys of
 * every host registry, the loaded door and key ids, the generated resource pack folder and the
 * texture names the client holds. It reads only static state that the load filled, so every print
 * must come after ModLoader.load.
 */
package com.ellenor.hinged.example;

import com.ellenor.hinged.Hinged;
import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistry;

/** Does the host's part of a start: loads Hinged on the stand-in host and prints what the host now holds. */
public final class StartHinged {
    public static void main(String[] args) {
        ModLoader.load(Hinged.class);
        System.out.println("Config folder: " + FMLPaths.CONFIGDIR.get());
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            // The wildcard registry is cast to ForgeRegistry<Object> so getKey can take a value of
            // unknown type, and each value is printed as its registry key.
            System.out.println("Registry " + registry.name() + ": " + registry.getValues().stream()
                    .map(value -> String.valueOf(((ForgeRegistry<Object>) registry).getKey(value))).toList());
        }
        System.out.println("Doors: " + DoorDefinitionManager.all().stream().map(DoorDefinition::id).toList());
        System.out.println("Keys: " + KeyDefinitionManager.all().stream().map(KeyDefinition::id).toList());
        System.out.println("Generated pack: " + DoorDefinitionManager.generatedResourcePackDirectory());
        System.out.println("Textures: " + Minecraft.m_91087_().m_91097_().textures.keySet());
    }
}
