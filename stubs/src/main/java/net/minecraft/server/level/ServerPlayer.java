// Stand-in for Minecraft 1.20.1's ServerPlayer: only what Hinged uses, plus joining and changing dimension for the host.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel

    public void logIn() { m_284548_().m_6907_().add(this); MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(this)); } // host: PlayerList.placeNewPlayer

    public void changeDimension(ServerLevel to) { // host: changeDimension
        ServerLevel from = m_284548_();
        from.m_6907_().remove(this);
        setLevel(to);
        to.m_6907_().add(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
