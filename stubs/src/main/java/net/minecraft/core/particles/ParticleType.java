// Stand-in for Minecraft 1.20.1's ParticleType: only what Hinged uses.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ParticleType<T extends ParticleOptions> {
    public abstract T fromCommand(StringReader reader) throws CommandSyntaxException; // the type's deserializer, reading options after the id
}
