// Stand-in for Bukkit's FileConfiguration: flat YAML keys read from a file over defaults; with
// options().copyDefaults(true), save writes the defaults too.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(InputStream defaultsIn, File file) {
        load(defaults, defaultsIn);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                load(values, in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void load(Map<String, Object> into, InputStream in) {
        Map<String, Object> read = in == null ? null : new Yaml().load(in);
        if (read != null) {
            into.putAll(read);
        }
    }

    /**
     * Returns the configuration itself, unlike Bukkit, which returns a separate options object
     * that holds copyDefaults.
     */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        // A file value that is not a number gives 0 here, whereas Bukkit falls back to the
        // default's number.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void save(File file) throws IOException {
        Map<String, Object> merged = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
        merged.putAll(values);
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(merged, out);
        }
    }
}
