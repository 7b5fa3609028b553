// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component
{
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args)
    {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling)
    {
        siblings.add(sibling);
        return this;
    }

    /** The console shows plain text, so the stand-in drops styles. */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    @Override
    public String getString()
    {
        // A format that does not fit its arguments throws here, whereas the game's translatable
        // text falls back to showing the key.
        StringBuilder out = new StringBuilder(key == null ? text : String.format(Language.getOrDefault(key),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() { return getString(); }
}
