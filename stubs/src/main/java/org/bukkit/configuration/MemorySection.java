// Stand-in for the Paper API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    protected MemorySection(Map<String, Object> map) { this.map = map; }

    private Object get(String path, Object def) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section))
                return def;
            value = section.get(key);
        }
        return value == null ? def : value;
    }

    /**
     * The deep flag is ignored and only top-level keys come back; in Bukkit, deep true also lists
     * nested paths.
     */
    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The new section shares the map but starts without defaults, while Bukkit sections read
        // the root's defaults.
        return get(path, null) instanceof Map<?, ?> section ? new MemorySection((Map<String, Object>) section) : null;
    }

    @Override
    public boolean isSet(String path) { return get(path, null) != null; }

    @Override
    public void addDefault(String path, Object value) { defaults.put(path, value); }

    @Override
    public String getString(String path) {
        Object def = defaults.get(path);
        return getString(path, def == null ? null : def.toString());
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path) { return getInt(path, defaults.get(path) instanceof Number def ? def.intValue() : 0); }

    @Override
    public int getInt(String path, int def) { return get(path, def) instanceof Number value ? value.intValue() : def; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean value ? value : def; }
}
