// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.network.chat;

public interface Component
{
    /** The text as the player reads it, translations resolved. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
