// Stand-in for Minecraft 1.20.1's SoundEvents: only the three sounds Hinged names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_12012_ = of("block.iron_trapdoor.open"); // Hinged's unlock and bind sound
    public static final SoundEvent f_12055_ = of("block.iron_door.close"); // Hinged's close, deny and unusable sound
    public static final SoundEvent f_12056_ = of("block.iron_door.open"); // Hinged's open sound

    private SoundEvents() {}

    private static SoundEvent of(String path) {
        SoundEvent event = SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
        ForgeRegistries.SOUND_EVENTS.register(event.m_11660_(), event);
        return event;
    }
}
