// Stand-in for Minecraft 1.20.1's GameEvent: only what Hinged uses.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157796_ = new GameEvent("block_open"); // BLOCK_OPEN
    public static final GameEvent f_157793_ = new GameEvent("block_close"); // BLOCK_CLOSE
    private final String name;

    public GameEvent(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
