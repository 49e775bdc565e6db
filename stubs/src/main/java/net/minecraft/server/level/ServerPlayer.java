// Stand-in for Minecraft 1.20.1's ServerPlayer: only what Hinged uses.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
}
