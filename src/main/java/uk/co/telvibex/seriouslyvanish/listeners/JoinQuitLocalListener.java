package uk.co.telvibex.seriouslyvanish.listeners;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import uk.co.telvibex.seriouslyvanish.Core;
import uk.co.telvibex.seriouslyvanish.Variables;
import uk.co.telvibex.seriouslyvanish.utils.Runner;

/**
 * Keeps vanish state only in memory. Anyone with seriouslyvanish.silentjoin is vanished again on
 * every join, and all of their state is undone when they leave or are kicked.
 */
public class JoinQuitLocalListener implements Listener {

    /**
     * Order matters here: stale state from an earlier session is cleared first, then the
     * silentjoin branch rebuilds it, then a non-staff joiner has every vanished online player
     * hidden from them.
     */
    @EventHandler
    private void onJoin(PlayerJoinEvent e) {

        final Player p = e.getPlayer();

        // If the player is still locally considered vanished from a previous session (game crash / restart).
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // Cancel their task
            Runner.cancelScheduler(p);
            // Remove them from all the lists
            Variables.removePlayerFromList(p);
            // These lists are emptied even though the silentjoin branch below may add the player
            // back straight away.
            Variables.removeLocalVanishedUser(p);
            // Set them back to their proper gamemode
            p.setGameMode(Variables.savedGM.get(p.getUniqueId().toString()));

        }

        // If the player has permission, regardless of vanish status.
        if (p.hasPermission("seriouslyvanish.silentjoin")) {

            // Start the local scheduler.
            // This will send the player an Action Bar every 2 seconds.
            Runner.vanishScheduler(p);
            // Save the player's previous gamemode.
            // Needed for when the vanish status is removed.
            // Or for when the player drops from the server and loses vanish.
            Variables.savedGM.put(p.getUniqueId().toString(), p.getGameMode());
            // Set the player to spectator mode upon vanishing.
            p.setGameMode(GameMode.SPECTATOR);
            // Remove the player from the local list from previous session (game crash / server restart).
            Variables.removeLocalVanishedUser(p);
            // Add the player to the local list without constantly re-using the database.
            Variables.addLocalVanishedUser(p);
            // Remove the player from the player list if they are in it.
            // Needed only for the game crash defined above.
            Variables.removePlayerFromList(p);

            // Loop through all online players to see who has normal and staff permissions.
            // Normal players get hidden
            // Staff are notified
            for (Player all : Bukkit.getOnlinePlayers()) {
                // If the player doesn't have Staff permission, hide them.
                if (!all.hasPermission("seriouslyvanish.use")) {
                    // Hiding is per viewer, so staff with seriouslyvanish.use still see the
                    // player. The plugin instance owns the hide, so showPlayer must pass the same
                    // instance to undo it.
                    all.hidePlayer(Core.getInstance(), p);
                }
                // If the player is staff, send them a normal message saying the player is invisible.
                if (all.hasPermission("seriouslyvanish.use")) {
                    // Staff get this notice in place of the join message, which is removed below.
                    all.sendMessage(Variables.getPrefix() + ChatColor.YELLOW + p.getDisplayName() + " has joined invisible.");
                }
            }

            // Now we need to remove the default join message so normal players don't see the player on join.
            e.setJoinMessage(null);
        }

        // If the player is NOT a member of staff, but there are vanished players online currently.
        if (!p.hasPermission("seriouslyvanish.use")) {
            // Loop through everyone currently locally considered vanished
            for (String uuid : Variables.getVanishedUsers()) {
                // Check if they are online
                if (Bukkit.getOfflinePlayer(UUID.fromString(uuid)).isOnline()) {
                    // If they are, get the player as a Bukkit Player object via their UUID from the local list of vanished players
                    Player vanished = Bukkit.getPlayer(UUID.fromString(uuid));
                    // Hide the player we found from out loop from the joining player.
                    p.hidePlayer(Core.getInstance(), vanished);
                }
            }
        }

        // A player who did not join vanished is listed by /seriouslylist.
        if (!Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {
            Variables.addPlayerToList(p);
        }


    }

    /**
     * Shows the player to every viewer and restores their gamemode before they leave, so a later
     * join without silentjoin starts visible and out of spectator.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent e) {

        // The quit message is removed only in this branch, so non-vanished players keep the
        // default message.
        Player p = e.getPlayer();
        Variables.removePlayerFromList(p);

        // If the quiting player is considered vanished locally
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // Show the player to all other players.
            // Easiest way of doing it
            for (Player all : Bukkit.getOnlinePlayers()) {
                // This should never fail, but just incase we loop show them to everyone
                all.showPlayer(Core.getInstance(), p);

                // If the player is staff
                if (all.hasPermission("seriouslyvanish.use")) {
                    // Send a notification
                    all.sendMessage(Variables.getPrefix() + ChatColor.YELLOW + p.getDisplayName() + " has left whilst invisible.");
                }
            }

            // Remove the default quit message as other players can technically see the leaving player.
            e.setQuitMessage(null);

            // Cancel the scheduler for this user
            Runner.cancelScheduler(p);
            // Remove the player from the local list
            Variables.removePlayerFromList(p);
            // Remove the user from the local list of vanished players
            Variables.removeLocalVanishedUser(p);
            // Set their gamemode to what it was before the started being invisible
            p.setGameMode(Variables.savedGM.get(p.getUniqueId().toString()));
        }

    }

    /**
     * Does the same clean-up as onQuit but leaves the kick message alone. The vanish entry is left
     * for the quit event that follows a kick, which removes it and the quit message.
     */
    @EventHandler
    private void onKick(PlayerKickEvent e) {

        Player p = e.getPlayer();
        Variables.removePlayerFromList(p);

        // If the kicked player is currently considered vanished locally
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // Show the player to all other players.
            // Easiest way of doing it
            for (Player all : Bukkit.getOnlinePlayers()) {
                // This should never fail, but just incase we loop show them to everyone
                all.showPlayer(Core.getInstance(), p);

                // If the player is staff
                if (all.hasPermission("seriouslyvanish.use")) {
                    // Send a notification
                    all.sendMessage(Variables.getPrefix() + ChatColor.YELLOW + p.getDisplayName() + " has been kicked whilst invisible.");
                }
            }


            // Cancel the scheduler for this user
            Runner.cancelScheduler(p);
            // Remove the player from the local list
            Variables.removePlayerFromList(p);
            // Set their gamemode to what it was before they started being invisible
            p.setGameMode(Variables.savedGM.get(p.getUniqueId().toString()));

        }

    }

}
