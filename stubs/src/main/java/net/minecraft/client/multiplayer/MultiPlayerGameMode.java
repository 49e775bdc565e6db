// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (with Forge's hooks): the client's own right click on a block, before the server answers.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    // host: useItemOn on the client level: RightClickBlock; the block's use unless sneaking with an item that does not bypass; then the item's useOn.
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_());
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        boolean bypass = true;
        for (InteractionHand each : InteractionHand.values()) {
            ItemStack held = player.m_21120_(each);
            bypass &= held.m_41619_() || held.m_41720_().doesSneakBypassUse(held, level, hit.m_82425_(), player);
        }
        if (!player.m_6144_() || bypass) {
            BlockState state = level.m_8055_(hit.m_82425_());
            InteractionResult result = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
            if (result.m_19077_()) return result;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }
}
