// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (with Forge's hooks): a player's clicks and breaking, driven by the host's runs.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_; // player

    public ServerPlayerGameMode(ServerPlayer player) { f_9245_ = player; }

    // A right click on a block: RightClickBlock; the block's use unless sneaking with an item that does not bypass; then the item's useOn.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { return performUseItemOn(player, level, stack, hand, hit); }

    // The same flow runs on the client before the server answers (MultiPlayerGameMode).
    public static InteractionResult performUseItemOn(Player player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        if (!player.m_6144_() || bypasses(player.m_21120_(InteractionHand.MAIN_HAND), level, pos, player) && bypasses(player.m_21120_(InteractionHand.OFF_HAND), level, pos, player)) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    private static boolean bypasses(ItemStack stack, Level level, BlockPos pos, Player player) { return stack.m_41619_() || stack.m_41720_().doesSneakBypassUse(stack, level, pos, player); }

    // A right click in the air: the item's use; a new stack it answers goes into the hand.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(level, player, hand);
        if (holder.m_19095_() != stack) player.m_21008_(hand, holder.m_19095_());
        return holder.m_19089_();
    }

    // A left click held until the block breaks: LeftClickBlock, then at once in creative, else mining, which never ends at progress 0.
    public boolean handleBlockBreakAction(BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(f_9245_, pos))) return false;
        ServerLevel level = f_9245_.m_284548_();
        if (!f_9245_.m_7500_() && level.m_8055_(pos).m_60625_(f_9245_, level, pos) <= 0.0F) return false;
        return m_9280_(pos);
    }

    public boolean m_9280_(BlockPos pos) { // destroyBlock: BreakEvent, onDestroyedByPlayer, destroy (no loot tables here)
        ServerLevel level = f_9245_.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, f_9245_))) return false;
        Block block = state.m_60734_();
        boolean removed = block.onDestroyedByPlayer(state, level, pos, f_9245_, !f_9245_.m_7500_(), level.m_6425_(pos));
        if (removed) block.m_6786_(level, pos, state);
        return removed;
    }
}
