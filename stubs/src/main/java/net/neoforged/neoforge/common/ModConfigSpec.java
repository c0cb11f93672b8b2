// Stand-in for NeoForge's config spec: each value is read from the loaded TOML, or is its default where missing, of the wrong type or out of range.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Each value is looked up by its path in whatever config was last accepted and tested on every
 * read, falling back to its default, while configure pairs the builder's result with the spec it
 * held from the start.
 */
public class ModConfigSpec {
    private UnmodifiableConfig config;

    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(spec, path, defaultValue, value -> value instanceof Boolean);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(spec, path, defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(spec, path, defaultValue,
                    value -> value instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }
    }

    public static class ConfigValue {
        private final ModConfigSpec spec;
        private final String path;
        private final Object defaultValue;
        private final Predicate<Object> valid;

        ConfigValue(ModConfigSpec spec, String path, Object defaultValue, Predicate<Object> valid) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        Object value() {
            // With no config accepted yet, this stub gives the default, unlike NeoForge, which
            // throws when a value is read before its config is loaded.
            Object value = spec.config == null ? null : spec.config.get(path);
            return valid.test(value) ? value : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue {
        BooleanValue(ModConfigSpec spec, String path, boolean defaultValue, Predicate<Object> valid) {
            super(spec, path, defaultValue, valid);
        }

        public boolean getAsBoolean() {
            return (Boolean) value();
        }
    }

    public static class IntValue extends ConfigValue {
        IntValue(ModConfigSpec spec, String path, int defaultValue, Predicate<Object> valid) {
            super(spec, path, defaultValue, valid);
        }

        public int getAsInt() {
            return (Integer) value();
        }
    }

    public static class DoubleValue extends ConfigValue {
        DoubleValue(ModConfigSpec spec, String path, double defaultValue, Predicate<Object> valid) {
            super(spec, path, defaultValue, valid);
        }

        public double getAsDouble() {
            return ((Number) value()).doubleValue();
        }
    }
}
