// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.configuration;

public interface ConfigurationSection {

    /** The value as text, a number too; null when missing here and in the defaults. */
    String getString(String path);

    boolean getBoolean(String path);

    /** Null when there is no such section here or in the defaults. */
    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    /** A null value removes the key. */
    void set(String path, Object value);
}
