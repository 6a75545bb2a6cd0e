// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keys are plain names, without dotted paths. Reads fall back to the defaults' value of the same key. */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private MemorySection defaults;

    public void setDefaults(MemorySection defaults) {
        this.defaults = defaults;
    }

    private Object get(String path) {
        Object value = values.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);
        if (value == null && get(path) instanceof ConfigurationSection) {
            return createSection(path);
        }
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        if (defaults != null && defaults.get(path) instanceof MemorySection) {
            section.defaults = (MemorySection) defaults.get(path);
        }
        values.put(path, section);
        return section;
    }

    @Override
    public void set(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /** The values of this section alone, with sections as nested maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return map;
    }
}
