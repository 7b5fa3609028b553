// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** Entries by their namespaced id, such as typhoonsim:typhoon_rain. */
public class Registry<T>
{
    private final Map<String, T> entries = new LinkedHashMap<>();

    public T register(String id, T value)
    {
        entries.put(id, value);
        return value;
    }

    public String getKey(T value)
    {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
