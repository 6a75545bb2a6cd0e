/*
 * Turns a list of players or UUID strings into one line of display names for chat, skipping anyone
 * who is offline.
 */
package uk.co.telvibex.seriouslyvanish.utils;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Stringify {

    //Formats a list of player UUIDs into a comma separated list of online display names.
    public static String formatUsers(List<String> users) {

        String formatted = "";
        // i counts every list entry, online or not, and is compared with the list size to choose
        // the ending: with two online players A and B the result is "A, B.".
        int i = 0;

        for (String uuid : users) {
            i++;
            if (Bukkit.getOfflinePlayer(UUID.fromString(uuid)).isOnline()) {
                Player p = (Player) Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                if (uuid != null) {
                    if (i == users.size()) {
                        formatted += p.getDisplayName() + ".";
                    } else {
                        formatted += p.getDisplayName() + ", ";
                    }
                }

            }

        }

        // An empty list, or one with nobody online, gives an empty string.
        return formatted;

    }

    public static String formatPlayers(List<Player> users) {

        String formatted = "";
        int i = 0;

        for (Player p : users) {
            i++;
            if (p.isOnline()) {

                if (i == users.size()) {
                    formatted += p.getDisplayName() + ".";
                } else {
                    formatted += p.getDisplayName() + ", ";
                }

            }

        }

        return formatted;

    }

}
