// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** The values a config file may hold: a value missing, of the wrong type or out of range takes its default. */
public class ModConfigSpec
{
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values)
    {
        this.values = values;
    }

    /** Takes each value from the file; returns whether any had to be set back to its default. */
    public boolean acceptConfig(CommentedConfig file)
    {
        boolean corrected = false;
        for (ConfigValue<?> value : values)
        {
            if (!value.accept(file.get(value.path)))
            {
                file.set(value.path, value.defaultValue);
                file.setComment(value.path, value.comment);
                corrected = true;
            }
        }
        return corrected;
    }

    public static class Builder
    {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** The comment goes to the next value defined. */
        public Builder comment(String text)
        {
            comment = comment == null ? text : comment + "\n" + text;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(new DoubleValue(path, defaultValue, min, max)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue, min, max)); }

        private <V extends ConfigValue<?>> V add(V value)
        {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T>
    {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        String comment;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert)
        {
            this.path = path;
            this.defaultValue = this.value = defaultValue;
            this.valid = valid;
            this.convert = convert;
        }

        private boolean accept(Object raw)
        {
            boolean ok = valid.test(raw);
            value = ok ? convert.apply(raw) : defaultValue;
            return ok;
        }

        /**
         * Before acceptConfig has run, this stub returns the default, whereas NeoForge throws
         * IllegalStateException when a value is read before its config is loaded.
         */
        public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean>
    {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, v -> v instanceof Boolean, v -> (Boolean) v); }
    }

    public static class DoubleValue extends ConfigValue<Double>
    {
        DoubleValue(String path, double defaultValue, double min, double max)
        {
            super(path, defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, v -> ((Number) v).doubleValue());
        }
    }

    public static class IntValue extends ConfigValue<Integer>
    {
        IntValue(String path, int defaultValue, int min, int max)
        {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max, v -> (Integer) v);
        }
    }
}
