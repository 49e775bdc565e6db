// Stand-in for Minecraft 1.20.1's BuiltInRegistries: only what Hinged uses (particle types).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    public static final Registry<ParticleType<?>> f_257034_ = new Registry<>(); // PARTICLE_TYPE

    static {
        // Registers only these eight particle ids, while Minecraft's registry holds every particle
        // type.
        for (String id : new String[] {"flame", "soul_fire_flame", "smoke", "large_smoke", "cloud", "poof", "crit", "end_rod"}) {
            Registry.m_122965_(f_257034_, new ResourceLocation("minecraft", id), new SimpleParticleType());
        }
    }

    private BuiltInRegistries() {}
}
