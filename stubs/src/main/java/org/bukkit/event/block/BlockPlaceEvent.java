// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** The stand-in carries only the player, so it extends PlayerEvent. */
public class BlockPlaceEvent extends PlayerEvent {

    public BlockPlaceEvent(Player who) {
        super(who);
    }
}
