// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** Moves by its speed each tick, pulled down by its gravity, until its lifetime is over. */
public abstract class Particle
{
    protected final ClientLevel level;
    protected double x, y, z, xd, yd, zd;
    protected float gravity;
    protected int age, lifetime = 20;
    private boolean removed;

    /**
     * Speeds kept as given; Minecraft's constructor randomizes them.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd)
    {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick()
    {
        if (age++ >= lifetime)
        {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        x += xd;
        y += yd;
        z += zd;
    }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }
}
