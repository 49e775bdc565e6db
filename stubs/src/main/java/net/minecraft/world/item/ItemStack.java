// Stand-in for Minecraft 1.20.1's ItemStack: only what Hinged uses. Keeps item, count, damage and tag.
package net.minecraft.world.item;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0); // EMPTY
    private final Item item;
    private int count, damage;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; } // getItem
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int count) { this.count = count; } // setCount
    public void m_41774_(int amount) { count -= amount; } // shrink

    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); } // hasTag
    @Nullable
    public CompoundTag m_41783_() { return tag; } // getTag
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; } // getOrCreateTag

    public int m_41773_() { return damage; } // getDamageValue
    /**
     * Damage stays in a field, not in the Damage tag entry Minecraft writes, so getTag and hasTag
     * never see it.
     */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); } // setDamageValue
    public int m_41776_() { return item.getMaxDamage(this); } // getMaxDamage
    public boolean m_41763_() { return !m_41619_() && item.isDamageable(this); } // isDamageableItem

    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) { // hurt: true when it breaks
        // random and player are ignored: no Unbreaking reduction or advancement trigger as in
        // Minecraft.
        if (!m_41763_()) return false;
        m_41721_(damage + amount);
        return damage >= m_41776_();
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { // hurtAndBreak
        if (entity.m_9236_().m_5776_() || entity instanceof Player player && player.m_150110_().f_35937_) return;
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer player ? player : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /**
     * Minecraft asks the item's overridable isFoil instead of reading the tag directly.
     */
    public boolean m_41790_() { return m_41782_() && !tag.m_128437_("Enchantments", 10).isEmpty(); } // hasFoil
    public Component m_41786_() { return m_41720_().m_7626_(this); } // getHoverName

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
