// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /** Registers every @EventHandler method of the listener, private ones included. */
    void registerEvents(Listener listener, Plugin plugin);
}
