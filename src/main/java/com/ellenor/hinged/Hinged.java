/*
 * Starts the mod. Its constructor initializes GeckoLib, the network layer and the two definition
 * managers, moves an old config directory, binds the deferred registers to the mod event bus and
 * adds two Forge-bus listeners. One listener remaps registry entries saved under the "doorframe"
 * namespace onto this mod's blocks, items, block entity type and recipe serializer. The other
 * handles right-clicks on blocks. VanillaDoorLocks gets the first chance, and only if it declines
 * can a held key toggle its mode, unless the clicked block is the mod's own large door or its
 * collision block.
 */
package com.ellenor.hinged;

import com.mojang.logging.LogUtils;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.network.HingedNetwork;
import com.ellenor.hinged.registry.ModBlockEntities;
import com.ellenor.hinged.registry.ModBlocks;
import com.ellenor.hinged.registry.ModCreativeTabs;
import com.ellenor.hinged.registry.ModItems;
import com.ellenor.hinged.registry.ModRecipeSerializers;
import com.ellenor.hinged.registry.ModSounds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

/** Mod entry point: registries, networking, migration, and global listeners. */
@Mod(Hinged.MOD_ID)
public final class Hinged {
    public static final String MOD_ID = "hinged";

    public static final Logger LOGGER = LogUtils.getLogger();

    public Hinged(FMLJavaModLoadingContext context) {
        GeckoLib.initialize();

        HingedNetwork.initialize();
        // Runs before the two definition managers initialize, so the directory has already been
        // moved to its new name by the time they start.
        migrateLegacyConfig();
        DoorDefinitionManager.initialize();
        KeyDefinitionManager.initialize();
        ModSounds.bootstrap();

        IEventBus modBus = context.getModEventBus();
        // Each deferred register is bound to the mod event bus, while the two listeners below are
        // added to the Forge bus.
        ModBlocks.REGISTER.register(modBus);
        ModItems.REGISTER.register(modBus);
        ModBlockEntities.REGISTER.register(modBus);
        ModSounds.REGISTER.register(modBus);
        ModRecipeSerializers.REGISTER.register(modBus);
        ModCreativeTabs.REGISTER.register(modBus);

        MinecraftForge.EVENT_BUS.addListener(this::onMissingMappings);
        MinecraftForge.EVENT_BUS.addListener(this::onRightClickBlock);
    }

    /**
     * Remaps entries from worlds saved while the mod was still called Doorframe (namespace "doorframe")
     * to their counterparts in this mod: the blocks, items, block entity type and crafting serializer.
     */
    private void onMissingMappings(MissingMappingsEvent event) {
        // Only mappings in the "doorframe" namespace are visited. A path not named in a case is
        // left unremapped by this listener.
        event.getMappings(Registries.f_256747_, "doorframe").forEach(mapping -> {
            switch (mapping.getKey().m_135815_()) {
                case "large_door" -> mapping.remap(ModBlocks.LARGE_DOOR.get());
                case "door_leaf_collision" -> mapping.remap(ModBlocks.DOOR_LEAF_COLLISION.get());
                default -> {}
            }
        });

        event.getMappings(Registries.f_256913_, "doorframe").forEach(mapping -> {
            switch (mapping.getKey().m_135815_()) {
                case "large_door" -> mapping.remap(ModItems.LARGE_DOOR.get());
                case "key" -> mapping.remap(ModItems.KEY.get());
                default -> {}
            }
        });

        event.getMappings(Registries.f_256922_, "doorframe").forEach(mapping -> {
            if (mapping.getKey().m_135815_().equals("large_door")) {
                mapping.remap(ModBlockEntities.LARGE_DOOR.get());
            }
        });

        event.getMappings(Registries.f_256764_, "doorframe").forEach(mapping -> {
            if (mapping.getKey().m_135815_().equals("key_crafting")) {
                mapping.remap(ModRecipeSerializers.KEY_CRAFTING.get());
            }
        });
    }

    /**
     * Moves the config directory from the old "doorframe" name to "hinged". An existing "hinged"
     * directory is left untouched.
     */
    private static void migrateLegacyConfig() {
        Path legacy = FMLPaths.CONFIGDIR.get().resolve("doorframe");
        Path current = FMLPaths.CONFIGDIR.get().resolve(MOD_ID);

        // Nothing happens when "hinged" already exists, even if "doorframe" is also present, or
        // when "doorframe" is absent or not a directory. Once the move has succeeded, later starts
        // return here.
        if (Files.exists(current) || !Files.isDirectory(legacy)) {
            return;
        }

        try {
            // An atomic move is tried first. If it throws, for example because the file system
            // cannot move atomically, a plain move is tried. If both fail, the error is logged and
            // startup continues.
            Files.move(legacy, current, StandardCopyOption.ATOMIC_MOVE);
            LOGGER.info("Migrated the legacy Doorframe config directory to {}", current);
        } catch (IOException atomicMoveFailed) {
            try {
                Files.move(legacy, current);
                LOGGER.info("Migrated the legacy Doorframe config directory to {}", current);
            } catch (IOException exception) {
                LOGGER.error("Could not migrate the legacy Doorframe config directory", exception);
            }
        }
    }

    private void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Door-lock handling comes first. When it returns true it has already cancelled the event,
        // and the key toggle must not also run on the same click.
        if (VanillaDoorLocks.handleInteraction(event)) {
            return;
        }

        ItemStack stack = event.getItemStack();

        // The toggle needs a KeyItem in the clicking hand and the player's m_6144_ check to pass.
        // This is the same pair VanillaDoorLocks treats as a binding attempt, so clicks on
        // ordinary doors never reach the toggle.
        if (!(stack.m_41720_() instanceof KeyItem) || !event.getEntity().m_6144_()) {
            return;
        }

        BlockState clicked = event.getLevel().m_8055_(event.getPos());

        // Clicks on the large door or its collision block go through the normal interaction
        // instead of toggling the key's mode.
        if (clicked.m_60713_(ModBlocks.LARGE_DOOR.get()) || clicked.m_60713_(ModBlocks.DOOR_LEAF_COLLISION.get())) {
            return;
        }

        InteractionResult result = KeyItem.toggleMode(event.getLevel(), event.getEntity(), event.getHand(), stack);

        // The event is cancelled only when the toggle consumed the action. Otherwise the click
        // goes on normally.
        if (result.m_19077_()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }
}
