// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection: the integrated client shows each packet as it arrives. */
public class ServerGamePacketListenerImpl
{
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player)
    {
        this.player = player;
    }

    public void send(Packet packet) { player.show(packet.toString()); }
}
