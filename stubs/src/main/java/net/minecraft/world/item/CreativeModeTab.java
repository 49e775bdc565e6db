// Stand-in for Minecraft 1.20.1's CreativeModeTab (with Forge's builder()): only what Hinged uses.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) {
        title = builder.title;
        icon = builder.icon;
        generator = builder.generator;
    }

    public static Builder builder() { return new Builder(); }

    /**
     * Calls the supplier each time, while Minecraft keeps the first stack it returns.
     */
    public ItemStack m_40787_() { return icon.get(); } // getIconItem

    public List<ItemStack> m_260957_() { // getDisplayItems, filled anew on each call
        List<ItemStack> items = new ArrayList<>();
        // The parameters carry no feature flags, permissions or registry lookup, unlike
        // Minecraft's.
        generator.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (parameters, output) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; } // title
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; } // icon
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; } // displayItems
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); } // build
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void m_246342_(ItemStack stack); // accept
    }

    public static class ItemDisplayParameters {
    }
}
