/*
 * Starts and stops a per-player repeating reminder task. Each task's id is kept in
 * Variables.taskID, keyed by the player's UUID string, so cancelScheduler can find it again.
 */
package uk.co.telvibex.seriouslyvanish.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

import uk.co.telvibex.seriouslyvanish.Core;
import uk.co.telvibex.seriouslyvanish.Variables;

public class Runner {

    public static void vanishScheduler(Player p) {
        // A delay of 0 and a period of 40 ticks send the first bar at once and then one every 40
        // ticks, which is 2 seconds at the normal 20 ticks per second.
        BukkitScheduler scheduler = Core.getInstance().getServer().getScheduler();

        //Send the player a message above their hotbar every 2 seconds to remind them they are invisible.
        int task = scheduler.scheduleAsyncRepeatingTask(Core.getInstance(), new Runnable() {
            @Override
            public void run() {
                Actionbar.sendActionbar(p, ChatColor.GREEN + "You are vanished!");
            }
        }, 0L, 40L);

        Variables.taskID.put(p.getUniqueId().toString(), task);
    }

    public static void cancelScheduler(Player p) {
        BukkitScheduler scheduler = Core.getInstance().getServer().getScheduler();
        // Looks up the id saved by vanishScheduler, so vanishScheduler must have run for this
        // player first.
        scheduler.cancelTask(Variables.taskID.get(p.getUniqueId().toString()));
    }

}
