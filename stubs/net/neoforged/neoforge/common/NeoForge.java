// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge
{
    /** The game bus. Each start of the example host puts a new one here, so that two games never share listeners. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
