// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity
{
    private float health = 20.0f;

    public LivingEntity(EntityType<?> type, Level level)
    {
        super(type, level);
    }

    public float getHealth() { return health; }

    /** Takes the damage from health; at no health the entity dies and leaves the level. */
    public boolean hurt(DamageSource source, float amount)
    {
        health = Math.max(0, health - amount);
        if (health == 0) discard();
        return true;
    }
}
