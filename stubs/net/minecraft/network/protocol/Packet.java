// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.network.protocol;

/** A message from the server to the player's client; its text is what the client shows. */
public interface Packet
{
}
