// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.neoforge.registries;

/** An entry that a DeferredRegister fills in when its registry's RegisterEvent comes. */
public class DeferredHolder<R, T extends R>
{
    private final String id;
    private T value;

    DeferredHolder(String id)
    {
        this.id = id;
    }

    public String getId() { return id; }

    @SuppressWarnings("unchecked")
    void bind(R value) { this.value = (T) value; }

    public T get()
    {
        // NeoForge throws NullPointerException here, not IllegalStateException.
        if (value == null) throw new IllegalStateException("Trying to access unbound value: " + id);
        return value;
    }
}
