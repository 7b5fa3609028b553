// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity
{
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Every line shown on this player's screen, in order. */
    public final List<String> seen = new ArrayList<>();

    public ServerPlayer(ServerLevel level)
    {
        super(EntityType.PLAYER, level);
    }

    /** Moves the player into another level, as a change of dimension does. */
    public void setServerLevel(ServerLevel level)
    {
        level().entities.remove(this);
        setLevel(level);
        level.addFreshEntity(this);
    }

    public void sendSystemMessage(Component message) { show("[Chat] " + message.getString()); }

    public void show(String line)
    {
        seen.add(line);
        System.out.println(line);
    }
}
