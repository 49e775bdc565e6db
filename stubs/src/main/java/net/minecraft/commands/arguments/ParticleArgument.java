// Stand-in for Minecraft 1.20.1's ParticleArgument: only what Hinged uses.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ParticleArgument {
    private ParticleArgument() {}

    public static ParticleOptions m_247456_(StringReader reader, HolderLookup<ParticleType<?>> particles) throws CommandSyntaxException { // readParticle
        ResourceLocation id = ResourceLocation.m_135818_(reader);
        ParticleType<?> type = particles.get(ResourceKey.m_135785_(Registries.f_256890_, id)).orElse(null);
        // The game throws its own translated unknown-particle error rather than this plain
        // message.
        if (type == null) throw new CommandSyntaxException("Unknown particle: " + id, reader);
        return type.fromCommand(reader);
    }
}
