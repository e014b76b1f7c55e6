// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Config values read from a TOML file; a value missing or not valid there is set to its default. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            config.load();
            boolean corrected = false;
            // Only defined values are checked, and keys in the file that no value defines are
            // kept, where Forge's correction removes them.
            for (ConfigValue<?> value : values) corrected |= value.load(config);
            if (corrected) config.save();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private T value;

        private ConfigValue(String path, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.read = read;
            this.value = defaultValue;
        }

        private boolean load(CommentedFileConfig config) {
            Object raw = config.get(path);
            if (raw != null && valid.test(raw)) {
                value = read.apply(raw);
                return false;
            }
            value = defaultValue;
            config.set(path, defaultValue);
            return true;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        private <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            ConfigValue<T> value = new ConfigValue<>(path, defaultValue, valid, read);
            values.add(value);
            return value;
        }

        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) {
            return define(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max, v -> (Integer) v);
        }

        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) {
            return define(path, defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    v -> ((Number) v).doubleValue());
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return define(path, defaultValue, v -> v instanceof List<?> list && list.stream().allMatch(elementValidator),
                    v -> List.copyOf((List<? extends T>) v));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
