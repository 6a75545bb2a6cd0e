/*
 * Starts and stops the vanish plugin. On enable it writes a default config when config.yml is
 * absent, copies the prefix and staff-view flag into Variables, and opens a MySQL connection and
 * creates the table when the mysql section's active flag is true. The same flag picks the
 * join/quit listener and the vanish command executor, so each enable wires up only the database
 * path or only the local path. On disable it closes any connection that was opened, and
 * getInstance lets static code reach the running plugin.
 */
package uk.co.telvibex.seriouslyvanish;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.plugin.java.JavaPlugin;

import uk.co.telvibex.seriouslyvanish.commands.ListCommand;
import uk.co.telvibex.seriouslyvanish.commands.VanishCommand;
import uk.co.telvibex.seriouslyvanish.commands.VanishSQLCommand;
import uk.co.telvibex.seriouslyvanish.listeners.InteractListener;
import uk.co.telvibex.seriouslyvanish.listeners.JoinQuitLocalListener;
import uk.co.telvibex.seriouslyvanish.listeners.JoinQuitRemoteListener;
import uk.co.telvibex.seriouslyvanish.utils.Messages;
import uk.co.telvibex.seriouslyvanish.utils.Queries;

public class Core extends JavaPlugin {

    /**
     * Used only to tell a first run from a later one; the path sits inside the plugin's data
     * folder.
     */
    File configFile = new File(this.getDataFolder(), "config.yml");
    PlaceholderAPI papi = null;

    @Override
    public void onEnable() {

        System.out.println("Starting SeriouslyVanish");
        // On a first run generateConfig writes and saves the defaults before anything is read
        // back, and those defaults set mysql.active to false, so no connection is opened on that
        // run.
        if (!configFile.exists()) {
            Variables.generateConfig(this);
            Variables.setPrefix(this.getConfig().getString("prefix"));
            Variables.setStaffView(this.getConfig().getBoolean("staffView"));

            if (getConfig().getConfigurationSection("mysql").getBoolean("active")) {
                // The connection is kept in the shared static field so onDisable can close it, and
                // the table is created only when checkConnection reports it open.
                Variables.c = Variables.sql.open();
                if (Variables.checkConnection()) {
                    Queries.generateTable();
                }
            }

        } else {
            Variables.setPrefix(this.getConfig().getString("prefix"));
            Variables.setStaffView(this.getConfig().getBoolean("staffView"));

            if (getConfig().getConfigurationSection("mysql").getBoolean("active")) {
                Variables.c = Variables.sql.open();
                if (Variables.checkConnection()) {
                    Queries.generateTable();
                }
            }
        }
        // These calls run before any listener or command is registered, so the message fields the
        // commands read are filled before a command can run.
        Messages.createMessageConfig();
        Messages.generateMessages();
        Messages.setMessages();

        // The remote listener is chosen by the same active flag as the command executor below, so
        // listener and command agree on where vanish state is kept.
        if (getConfig().getConfigurationSection("mysql").getBoolean("active")) {
            getServer().getPluginManager().registerEvents(new JoinQuitRemoteListener(), this);
        } else {
            getServer().getPluginManager().registerEvents(new JoinQuitLocalListener(), this);
        }
        // Registered in both modes.
        getServer().getPluginManager().registerEvents(new InteractListener(), this);

        // The aliases vanish and v are set only in local mode.
        if (getConfig().getConfigurationSection("mysql").getBoolean("active")) {
            getCommand("seriouslyvanish").setExecutor(new VanishSQLCommand());
        } else {
            getCommand("seriouslyvanish").setExecutor(new VanishCommand());
            getCommand("seriouslyvanish").setAliases(Arrays.asList("vanish", "v"));
        }
        // The list command and its aliases are registered in both modes.
        getCommand("seriouslylist").setExecutor(new ListCommand());
        getCommand("seriouslylist").setAliases(Arrays.asList("list", "slist"));
        System.out.println("Started SeriouslyVanish");

    }

    @Override
    public void onDisable() {
        System.out.println("Stopping SeriouslyVanish");
        // The connection opened in MySQL mode is closed here; the next enable opens a new one.
        if (Variables.c != null) {
            // The field is still null when MySQL mode was off, so nothing is closed then; a failed
            // close is only printed, so shutdown carries on.
            try {
                Variables.c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        System.out.println("Successfully stopped SeriouslyVanish");
    }

    /**
     * Looks up the plugin object the server loaded, so static code such as Variables can read the
     * config without being handed a reference.
     */
    public static Core getInstance() {
        return getPlugin(Core.class);
    }

}
