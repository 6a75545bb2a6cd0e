/*
 * Holds the plugin's shared static state: the vanished and bypass lists of UUID strings, maps of
 * saved game modes and task ids keyed by UUID string, the list of visible players, the chat
 * prefix, the staff-view flag and the MySQL connection. The getters return the live lists, so
 * commands and listeners change this state directly. The remote add and remove methods ask the
 * database first and write only when the row's presence allows it. The static MySQL fields read
 * the config's mysql section as soon as the class is first used, so the config must already hold
 * that section by then.
 */
package uk.co.telvibex.seriouslyvanish;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

import uk.co.telvibex.seriouslyvanish.utils.MySQL;
import uk.co.telvibex.seriouslyvanish.utils.Queries;

public class Variables {

    /**
     * Integer task ids keyed by UUID string.
     */
    public static HashMap<String, Integer> taskID = new HashMap<>();
    /**
     * The game mode a player had before being put in spectator; the commands restore it on
     * unvanish and then drop the entry, so an entry exists only while that player is vanished.
     */
    public static HashMap<String, GameMode> savedGM = new HashMap<>();
    /**
     * UUID strings of vanished players; add does no membership check, so the commands test
     * contains before adding.
     */
    private static List<String> vanishedUsers = new ArrayList<>();

    /**
     * Returns the live list, so a caller's changes alter the shared state.
     */
    public static List<String> getVanishedUsers() {
        return vanishedUsers;
    }

    public static void addLocalVanishedUser(Player p) {
        vanishedUsers.add(p.getUniqueId().toString());
    }

    /**
     * A true result from getUserFromDB is taken to mean the player already has a row; then only a
     * console line is printed and no insert is made.
     */
    public static void addRemoteVanishedUser(Player p) {
        if (Queries.getUserFromDB(p)) {
            System.out.println("Failed to add user to DB, they already exist.");
        } else {
            Queries.addUserToDB(p);
        }
    }

    public static void removeLocalVanishedUser(Player p) {
        vanishedUsers.remove(p.getUniqueId().toString());
    }

    /**
     * Mirror of the add: a delete is made only when the lookup finds the row.
     */
    public static void removeRemoteVanishedUser(Player p) {
        if (Queries.getUserFromDB(p)) {
            Queries.removeUserFromDB(p);
        } else {
            System.out.println("Failed to remove user from DB, they don't exist.");
        }
    }

    /**
     * UUID strings of vanished players who turned bypass on; the commands only add here while the
     * player is in the vanished list.
     */
    private static List<String> bypassUsers = new ArrayList<>();


    public static List<String> getBypassUsers () {
        return bypassUsers;
    }

    public static void addBypassUser (Player p) {
        bypassUsers.add(p.getUniqueId().toString());
    }

    public static void removeBypassUser (Player p) {
        bypassUsers.remove(p.getUniqueId().toString());
    }

    private static String prefix = null;

    /**
     * Turns & colour codes into the server's colour codes, so the default "&cSeriouslyVanish &8>
     * &e" is stored ready to prepend to chat messages.
     */
    public static void setPrefix (String prefix) {
        Variables.prefix = ChatColor.translateAlternateColorCodes('&', prefix);
    }

    public static String getPrefix() {
        return prefix;
    }

    /**
     * False until onEnable copies the config value in.
     */
    private static boolean staffView = false;

    public static void setStaffView (boolean staffView) {
        Variables.staffView = staffView;
    }

    public static boolean getStaffView() {
        return staffView;
    }

    // Values pulled from config.
    private static String host = Core.getInstance().getConfig().getConfigurationSection("mysql").getString("host");
    /**
     * The port is held as text, like the other connection values, and is passed on unchanged to
     * MySQL.
     */
    private static String port = Core.getInstance().getConfig().getConfigurationSection("mysql").getString("port");
    private static String database = Core.getInstance().getConfig().getConfigurationSection("mysql").getString("database");
    private static String user = Core.getInstance().getConfig().getConfigurationSection("mysql").getString("user");
    private static String password = Core.getInstance().getConfig().getConfigurationSection("mysql").getString("password");

    /**
     * Built once when the class loads, so later edits to the mysql section do not reach it.
     */
    protected static MySQL sql = new MySQL(host, port, database, user, password);
    /**
     * Null until onEnable opens a connection in MySQL mode.
     */
    public static Connection c = null;

    /**
     * True only when the connection reports itself open; an SQLException from isClosed is printed
     * and counted as closed.
     */
    public static boolean checkConnection() {
        try {
            if (c.isClosed()) {
                return false;
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the defaults and saves them to config.yml, so the file exists on the next enable and
     * Core then takes its normal path; MySQL starts off, pointing at localhost port 3363.
     */
    public static void generateConfig(Core plugin) {

        plugin.getConfig().set("staffView", true);

        plugin.getConfig().set("prefix", "&cSeriouslyVanish &8> &e");

        plugin.getConfig().createSection("mysql");

        plugin.getConfig().getConfigurationSection("mysql").set("active", false);
        plugin.getConfig().getConfigurationSection("mysql").set("host", "localhost");
        plugin.getConfig().getConfigurationSection("mysql").set("port", 3363);
        plugin.getConfig().getConfigurationSection("mysql").set("database", "seriouslyvanish");
        plugin.getConfig().getConfigurationSection("mysql").set("user", "root");
        plugin.getConfig().getConfigurationSection("mysql").set("password", "password");

        plugin.saveConfig();
    }

    /**
     * Players who are not vanished: the commands remove a player when vanishing them and add them
     * back when unvanishing.
     */
    private static List<Player> playerList = new ArrayList<>();

    /**
     * The contains check keeps each player in the list at most once.
     */
    public static void addPlayerToList (Player p) {
        if (!playerList.contains(p)) {
            playerList.add(p);
        }
    }

    /**
     * Does nothing when the player is not in the list.
     */
    public static void removePlayerFromList (Player p) {
        if (playerList.contains(p)) {
            playerList.remove(p);
        }
    }

    /**
     * Live list, like the other getters.
     */
    public static List<Player> getPlayerList() {
        return playerList;
    }

}
