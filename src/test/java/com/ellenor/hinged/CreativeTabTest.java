/*
 * Boots with an extra key brass_key bound to lock vault, then reads the Hinged creative tab. The
 * door stacks must carry the five door ids in the order shown, and the key stacks must carry
 * brass_key and then the bundled key. The setup takes effect only if this is the JVM's first
 * HostBoot.boot.
 */
package com.ellenor.hinged;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ellenor.hinged.item.KeyItem;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModCreativeTabs;
import com.ellenor.hinged.registry.ModItems;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J18: the host fills the creative tab from the loaded definitions. */
class CreativeTabTest {
    @Test
    void j18OneStackPerDoorAndKeyWithTheFirstKeyAsIcon() {
        HostBoot.boot(config -> com.ellenor.hinged.data.DoorDefinitionsTest.write(
                config.resolve("hinged/keys/brass_key/key.json"), "{\"id\":\"brass_key\",\"lock_id\":\"vault\"}"));
        CreativeModeTab tab = ModCreativeTabs.HINGED.get();
        List<ItemStack> items = tab.m_260957_();
        assertEquals(List.of("calcite_grand_door", "dungeon_trapdoors", "locked_grand_spruce_door", "portcullis_gate",
                "spruce_grand_door"), items.stream().filter(stack -> stack.m_41720_() == ModItems.LARGE_DOOR.get())
                .map(LargeDoorItem::getDoorId).toList());
        assertEquals(List.of("brass_key", "key"), items.stream().filter(stack -> stack.m_41720_() == ModItems.KEY.get())
                .map(KeyItem::getKeyId).toList());
        // brass_key's folder sorts before key's, so it loads first, and its stack carries its lock
        // id vault.
        assertEquals("brass_key", KeyItem.getKeyId(tab.m_40787_()));
        assertEquals("vault", KeyItem.getLockId(tab.m_40787_()));
    }
}
