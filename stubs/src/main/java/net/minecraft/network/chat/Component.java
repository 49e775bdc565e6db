// Stand-in for Minecraft 1.20.1's Component: only what Hinged uses, as plain text.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); } // literal
    public static Component m_237115_(String key) { return new Component(key); } // translatable (no language loaded: the key)
    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
