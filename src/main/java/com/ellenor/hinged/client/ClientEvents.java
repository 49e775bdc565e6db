/*
 * Mod-bus client handlers that wire hinged's generated content into the client.
 * addGeneratedResources exposes the generated resource directory as a pack. registerRenderers
 * attaches LargeDoorRenderer to the large door block entity, and registerAdditionalModels
 * registers the key models that KeyItemRenderer later looks up. clientSetup fills the door texture
 * and key asset caches from the definitions the managers hold.
 */
package com.ellenor.hinged.client;

import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.registry.ModBlockEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "hinged", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {
    }

    @SubscribeEvent
    public static void addGeneratedResources(AddPackFindersEvent event) {
        // Pack finders are asked for each pack type, so any type other than client resources is
        // skipped to keep this pack out of the data pack repository.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        event.addRepositorySource(output -> {
            // The supplier builds a fresh PathPackResources over the generated directory each time
            // it is called, with the pack id it receives.
            Pack.ResourcesSupplier supplier = id -> new PathPackResources(
                    id, DoorDefinitionManager.generatedResourcePackDirectory(), false);
            // Position.TOP puts this pack above the others, so its files win over same-named
            // resources from lower packs.
            Pack pack = Pack.m_245429_(
                    "hinged_generated",
                    Component.m_237113_("Hinged generated resources"),
                    true,
                    supplier,
                    PackType.CLIENT_RESOURCES,
                    Pack.Position.TOP,
                    PackSource.f_10528_
            );
            // Pack creation can return null, in which case no pack is offered to the repository.
            if (pack != null) {
                output.accept(pack);
            }
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every large door block entity is drawn by a new LargeDoorRenderer.
        event.registerBlockEntityRenderer(ModBlockEntities.LARGE_DOOR.get(), LargeDoorRenderer::new);
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Extra models must be registered before baking, or getModel cannot find them later. The
        // default tripwire hook string is skipped because KeyItemRenderer draws it from an item
        // stack instead of a registered model, as is a model string that fails to parse, for which
        // KeyItemRenderer falls back to the hook.
        for (KeyDefinition definition : KeyDefinitionManager.all()) {
            // The icon check comes first, in the same order KeyItemRenderer uses, so a key with an
            // icon never registers its model string.
            if (!definition.icon().isBlank()) {
                event.register(KeyDefinitionManager.generatedIconModel(definition.id()));
            } else if (!definition.model().equals("minecraft:item/tripwire_hook")) {
                // A null result means the string did not parse, and the model is skipped.
                ResourceLocation model = ResourceLocation.m_135820_(definition.model());
                if (model != null) {
                    event.register(model);
                }
            }
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the loading to the main client thread instead of the parallel setup
        // worker.
        event.enqueueWork(() -> {
            // Door textures and key assets use separate maps, so the two loads do not depend on
            // each other's order.
            ClientDoorTextures.loadAll();
            ClientKeyAssets.loadAll();
        });
    }

}
