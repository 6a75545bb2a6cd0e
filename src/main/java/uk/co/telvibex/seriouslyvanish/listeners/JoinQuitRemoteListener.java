package uk.co.telvibex.seriouslyvanish.listeners;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import uk.co.telvibex.seriouslyvanish.Core;
import uk.co.telvibex.seriouslyvanish.Variables;
import uk.co.telvibex.seriouslyvanish.utils.Queries;
import uk.co.telvibex.seriouslyvanish.utils.Runner;

/**
 * The database is the lasting record of who is vanished, and the local list caches it. Join loads
 * from the database, while leaving clears only the local copy, so a staff member comes back
 * vanished next time. Gamemode is never changed here.
 */
public class JoinQuitRemoteListener implements Listener {

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {
        // Only players with seriouslyvanish.use are looked up, so a database row for a player
        // without it has no effect.
        Player p = e.getPlayer();

        // If the player has staff permissions
        if (p.hasPermission("seriouslyvanish.use")) {

            // If the players uuid is in the database but not yet in the local list
            if (Queries.getUserFromDB(p) && !Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {
                // Add the user to the local list
                Variables.addLocalVanishedUser(p);
            }


            // If the player is vanished
            if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {
                // Start the local scheduler
                Runner.vanishScheduler(p);
                // After a restart no game mode is saved, so the one they have now is what unvanish
                // gives back.
                Variables.savedGM.putIfAbsent(p.getUniqueId().toString(), p.getGameMode());
                // Loop through all online players to see who has normal and staff permissions.
                // Normal players get hidden
                // Staff are notified
                for (Player all : Bukkit.getOnlinePlayers()) {
                    // If the player doesn't have Staff permission, hide them.
                    if (!all.hasPermission("seriouslyvanish.use")) {
                        // Staff keep seeing the player and everyone else has them hidden. The hide
                        // is owned by this plugin's instance.
                        all.hidePlayer(Core.getInstance(), p);
                    }
                    // If the player is staff, send them a normal message saying the player is invisible.
                    if (all.hasPermission("seriouslyvanish.use")) {
                        // Staff are told in place of the join message, which is removed just
                        // below.
                        all.sendMessage(Variables.getPrefix() + ChatColor.YELLOW + p.getDisplayName() + " has joined invisible.");
                    }
                }
                // Now we need to remove the default join message so normal players don't see the player on join.
                e.setJoinMessage(null);
            }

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
     * The database row is kept, so vanish resumes on the next join. Only the local entry and the
     * reminder task are cleared.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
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

            // Remove the user from the local list of vanished players
            Variables.removeLocalVanishedUser(p);
            // Remove the default quit message as other players can technically see the leaving player.
            e.setQuitMessage(null);
            //Cancel the scheduler for this user
            Runner.cancelScheduler(p);

        }

    }

    /**
     * Same clean-up as onQuit without touching the kick message, but the local entry is left for
     * the quit event that follows a kick, which removes it and the quit message.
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

        }

    }

}
