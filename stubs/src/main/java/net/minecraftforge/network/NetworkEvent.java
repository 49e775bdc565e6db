// Stand-in for Forge 47's NetworkEvent: the context a packet handler gets.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        public void enqueueWork(Runnable work) { work.run(); } // one JVM: the main thread is here

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
