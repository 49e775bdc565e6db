// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (with Forge's hooks): the client's own clicks on a block, before the server answers.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    // host: useItemOn on the client level, the same flow as the server's, before the server answers.
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        return ServerPlayerGameMode.performUseItemOn(player, player.m_9236_(), player.m_21120_(hand), hand, hit);
    }

    // host: the client's left click on a block (startDestroyBlock): LeftClickBlock on the client level; a cancelled one stops the click, else destroying starts.
    public boolean startDestroyBlock(Player player, BlockPos pos) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
    }
}
