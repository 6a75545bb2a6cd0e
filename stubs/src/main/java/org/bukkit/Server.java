// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    /** The online player of that name, else the first whose name starts with it, else null. */
    Player getPlayer(String name);

    Player getPlayer(UUID id);

    /** The online player with that id, else one that is not online. */
    OfflinePlayer getOfflinePlayer(UUID id);

    PluginCommand getPluginCommand(String name);
}
