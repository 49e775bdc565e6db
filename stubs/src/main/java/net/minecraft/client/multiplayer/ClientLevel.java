// Stand-in for Minecraft 1.20.1's ClientLevel: a client-side Level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    public void tick() { gameTime++; tickBlockEntities(); } // host: one client tick: time, block entity tickers
}
