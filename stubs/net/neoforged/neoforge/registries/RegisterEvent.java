// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;

/** Posted on each mod bus once per registry, when its entries are due. */
public class RegisterEvent extends Event
{
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry)
    {
        this.registry = registry;
    }

    public Registry<?> getRegistry() { return registry; }
}
