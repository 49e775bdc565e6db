/*
 * Registers the hinged creative tab, titled by the itemGroup.hinged translation key, with a key
 * stack built from KeyDefinitionManager.first() as its icon. Its content callback reads
 * DoorDefinitionManager and KeyDefinitionManager each time it runs, so the tab lists whatever
 * definitions are loaded at that moment.
 */
package com.ellenor.hinged.registry;

import com.ellenor.hinged.data.DoorDefinition;
import com.ellenor.hinged.data.DoorDefinitionManager;
import com.ellenor.hinged.data.KeyDefinition;
import com.ellenor.hinged.data.KeyDefinitionManager;
import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.f_279569_, "hinged");

    public static final RegistryObject<CreativeModeTab> HINGED =
            REGISTER.register("hinged", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.hinged"))
                    .m_257737_(() -> KeyItem.createStack(ModItems.KEY.get(), KeyDefinitionManager.first()))
                    .m_257501_((parameters, output) -> {
                        // Adds one large door stack per door definition, each given the
                        // definition's id through LargeDoorItem.setDoorId. Doors come before keys,
                        // each in its manager's iteration order, and an empty manager adds
                        // nothing.
                        for (DoorDefinition door : DoorDefinitionManager.all()) {
                            ItemStack stack = new ItemStack(ModItems.LARGE_DOOR.get());
                            LargeDoorItem.setDoorId(stack, door.id());
                            output.m_246342_(stack);
                        }
                        // Adds one key stack per key definition, built the same way as the icon.
                        for (KeyDefinition key : KeyDefinitionManager.all()) {
                            output.m_246342_(KeyItem.createStack(ModItems.KEY.get(), key));
                        }
                    })
                    .m_257652_());

    private ModCreativeTabs() {}
}
