// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle type without options.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override
    public SimpleParticleType m_6012_() { return this; }
    @Override
    public SimpleParticleType fromCommand(StringReader reader) { return this; }
}
