// Stand-in for Minecraft 1.20.1's Connection: only what Hinged uses (a type handed to onDataPacket).
package net.minecraft.network;

public class Connection {
}
