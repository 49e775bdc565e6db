// Stand-in for Forge 47's FMLClientSetupEvent: work enqueued here runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queue;

    public FMLClientSetupEvent(List<Runnable> queue) { this.queue = queue; }

    public void enqueueWork(Runnable work) { queue.add(work); }
}
