// Stand-in for Minecraft 1.20.1's UseOnContext: only what Hinged uses.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    protected final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
    }

    public BlockPos m_8083_() { return hitResult.m_82425_(); } // getClickedPos
    public Level m_43725_() { return level; } // getLevel
    @Nullable
    public Player m_43723_() { return player; } // getPlayer
    public InteractionHand m_43724_() { return hand; } // getHand
    public ItemStack m_43722_() { return itemStack; } // getItemInHand
    public Direction m_8125_() { return player == null ? Direction.NORTH : player.m_6350_(); } // getHorizontalDirection
}
