// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;

public record EntityType<T extends Entity>(String id)
{
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt");
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player");
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie");
}
