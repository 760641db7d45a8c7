// Stand-in for Forge's ForgeConfigSpec: a builder of commented, ranged config values backed by a night-config TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public List<ConfigValue<?>> getValues() { return values; }

    /** Loader side: fills in missing or invalid values with defaults (writing comments), then uses the config. Returns how many were corrected. */
    public int correct(CommentedConfig cfg) {
        int fixed = 0;
        // Keys in the file that no value defines are left in place here, while Forge's correction
        // removes them.
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (raw == null || !v.valid.test(raw)) {
                cfg.set(v.path, v.defaultValue);
                fixed++;
            }
            if (v.comment != null) cfg.setComment(v.path, v.comment);
        }
        sectionComments.forEach((path, comment) -> cfg.setComment(path, comment));
        return fixed;
    }

    public void setConfig(CommentedFileConfig cfg) { this.config = cfg; }

    public void save() {
        if (config == null) throw new IllegalStateException("Cannot save config before it is loaded");
        config.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) { return push(List.of(path.split("\\."))); }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v, String range) {
            String c = comment;
            if (range != null) c = (c == null ? "" : c + "\n") + "Range: " + range;
            v.comment = c == null ? null : " " + c.replace("\n", "\n ");
            comment = null;
            values.add(v);
            return v;
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(List.of(name.split("\\.")));
            return List.copyOf(p);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(path), defaultValue, min, max), min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(path), defaultValue, min, max), min + " ~ " + max);
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for " + currentPath);
            return new ForgeConfigSpec(values, sectionComments);
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> valid;
        final Function<Object, T> convert;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
        }

        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            // The file config is read on every call, while Forge's ConfigValue caches the value
            // and clears the cache on set or reload.
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : convert.apply(raw);
        }

        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded: " + String.join(".", path));
            spec.config.set(path, value);
        }

        public void save() { spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def, o -> o instanceof Boolean, o -> (Boolean) o); }
    }

    private static Predicate<Object> inRange(double min, double max) {
        return o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) {
            // Any Number with a whole value in range passes, such as a long 5 or a double 5.0,
            // while Forge's range check requires an Integer and corrects anything else.
            super(path, def, o -> inRange(min, max).test(o) && ((Number) o).doubleValue() == Math.rint(((Number) o).doubleValue()), o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) {
            // Any Number in range passes, an integer 1 included, while Forge's range check
            // requires a Double.
            super(path, def, inRange(min, max), o -> ((Number) o).doubleValue());
        }
    }
}
