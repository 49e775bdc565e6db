// Stand-in for Forge 47's NetworkRegistry: only what Hinged uses.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Here the channel name is ignored and both predicates test only the local version, whereas Forge
 * registers the name and checks the peer's version when a connection is made.
 */
public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String offered = version.get();
        return new SimpleChannel(clientAccepted.test(offered) && serverAccepted.test(offered));
    }
}
