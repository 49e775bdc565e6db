// Stand-in for Minecraft 1.20.1's Player: only what Hinged uses. Shown messages are kept in a list.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private boolean creative;
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) { super(level); }

    public Abilities m_150110_() { return abilities; } // getAbilities
    public boolean m_7500_() { return creative; } // isCreative
    public void setCreative(boolean creative) { this.creative = creative; abilities.f_35937_ = creative; } // host: creative game mode
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); } // displayClientMessage
}
