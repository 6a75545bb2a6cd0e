package uk.co.telvibex.seriouslyvanish.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import uk.co.telvibex.seriouslyvanish.Variables;

/**
 * Stops a vanished player from changing the world unless they are also in the bypass list. Both
 * lists hold UUID strings, so each handler compares p.getUniqueId().toString(), not the Player.
 */
public class InteractListener implements Listener {

    @EventHandler
    private void onBuild(BlockPlaceEvent e) {
        Player p = e.getPlayer();

        // If the player is vanished
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // If the player is NOT in bypass, and they try to place a block...
            if (!Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                // A cancelled place leaves the block unplaced and the item still in the player's
                // hand.
                e.setCancelled(true);
            }

        }
    }

    @EventHandler
    private void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();

        // If the player is vanished
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // If the player is NOT in bypass, and they try to break a block...
            if (!Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                // A cancelled break leaves the block in place and drops nothing.
                e.setCancelled(true);
            }

        }
    }

    @EventHandler
    private void onPickup(EntityPickupItemEvent e) {
        // Mobs pick up items too; only players can be vanished.
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getEntity();

        // If the player is vanished
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // If the player is NOT in bypass, and they try to pick up an item...
            if (!Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                e.setCancelled(true);
            }

        }
    }

    @EventHandler
    private void onDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();

        // If the player is vanished
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // If the player is NOT in bypass, and they try to drop an item...
            if (!Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                e.setCancelled(true);
            }

        }
    }

    /**
     * This event also fires for clicks in the air, so cancelling it covers more than using blocks.
     */
    @EventHandler
    private void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        // If the player is vanished
        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {

            // If the player is NOT in bypass, and they try to interact with a block...
            if (!Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                e.setCancelled(true);
            }

        }
    }
}
