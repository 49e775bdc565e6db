// Stand-in for Minecraft 1.20.1's LivingEntity: only what Hinged uses. Swings and broken items are kept for a run to read.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    public final List<InteractionHand> swings = new ArrayList<>();
    public final List<InteractionHand> brokenInHand = new ArrayList<>();

    protected LivingEntity(Level level) { super(level); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); } // setItemInHand
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); } // swing
    public void m_21011_(InteractionHand hand, boolean updateSelf) { swings.add(hand); } // swing
    public void m_21190_(InteractionHand hand) { brokenInHand.add(hand); } // broadcastBreakEvent
}
