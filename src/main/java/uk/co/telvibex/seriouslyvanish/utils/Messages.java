/*
 * Loads the plugin's messages.yml, fills in default text for any missing key, and turns each entry
 * into a colour-translated string held in a public static field that other code sends to players.
 * The calls need an order: createMessageConfig loads the file into customConfig, generateMessages
 * adds missing defaults and saves, and setMessages reads every key into the fields. The fields
 * stay null until setMessages has run. createMessageConfig reloads customConfig from disk each
 * time it is called.
 */
package uk.co.telvibex.seriouslyvanish.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import uk.co.telvibex.seriouslyvanish.Core;

public class Messages {

    /**
     * Built when the class is first loaded, so Core.getInstance() must already return the running
     * plugin before any member here is touched.
     */
    public static File customYml = new File(Core.getInstance().getDataFolder() + "/messages.yml");
    /**
     * Null until createMessageConfig runs; getMessagesConfig, setDefault and setMessages all use
     * it without checking.
     */
    static FileConfiguration customConfig;
    /**
     * Each public string holds one message after '&' colour codes are translated; placeholders
     * such as {target} and {executor} stay in the text as written.
     */
    public static String selfvanishenable;
    public static String selfvanishdisable;
    public static String vanishotherenable;
    public static String vanishotherdisable;
    public static String vanishotherenableexecutor;
    public static String vanishotherdisableexecutor;
    public static String disablebypassmode;
    public static String bypassenable;
    public static String bypassdisable;
    public static String playeronlycommand;
    public static String onlywhenvanished;
    public static String nopermission;
    public static String playeroffline;


    public static void createMessageConfig(){

        // saveResource is reached only when the file is missing, and its false argument leaves any
        // existing copy alone, so edits made to the file survive restarts.
        if(!customYml.exists()) {
            Core.getInstance().saveResource("messages.yml", false);
        }

        //if the config doesn't exist then it will copy it to the plugin's data folder.

        customConfig = YamlConfiguration.loadConfiguration(customYml);

    }


    /**
     * Saves any config to any file; an IOException is printed and not rethrown, so a failed save
     * leaves the changes only in memory.
     */
    public static void saveMessagesYml(FileConfiguration ymlConfig, File ymlFile) {

        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public static FileConfiguration getMessagesConfig() {
        return customConfig;
    }

    /**
     * Writes the default of every key that is missing and saves, so text edited in the file is
     * kept.
     */
    public static void generateMessages() {
        setDefault("SELF-VANISH-ENABLE", "&aYou have now enabled Vanish.");
        setDefault("SELF-VANISH-DISABLE", "&cYou have now disabled Vanish.");
        setDefault("VANISH-OTHER-ENABLE", "&aYou have now enabled vanish for &a{target}.");
        setDefault("VANISH-OTHER-DISABLE", "&cYou have now disabled vanish for &a{target}.");
        setDefault("VANISH-OTHER-ENABLE-EXECUTOR", "{executor} has given you vanish. You are now invisible to the server.");
        setDefault("VANISH-OTHER-DISABLE-EXECUTOR", "{executor} has taken your vanish. You are now visible to the server.");
        setDefault("DISABLE-BYPASS-MODE", "&ePlease disable Bypass mode before attempting to remove Vanish.");
        setDefault("BYPASS-ENABLE", "&aYou have enabled your bypass.");
        setDefault("BYPASS-DISABLE", "&cYou have disabled your bypass.");
        setDefault("PLAYER-ONLY-COMMAND", "&cSorry but this is a Player only command.");
        setDefault("ONLY-WHEN-VANISHED", "&cThis command is only available when you are vanished!");
        setDefault("NO-PERMISSION", "&cSorry but you lack the required permissions to use this command.");
        setDefault("PLAYEROFFLINE", "&cSorry but this player is either offline or doesn't exist.");

        // A single save after all defaults are set writes the whole file once, including keys that
        // were already present.
        saveMessagesYml(customConfig, customYml);

    }

    private static void setDefault(String key, String value) {
        // A null lookup means the key is absent, so any key that already has text keeps it.
        if (getMessagesConfig().getString(key) == null) {
            getMessagesConfig().set(key, value);
        }
    }

    /**
     * Reads every key after generateMessages has supplied the missing ones; for example '&aYou
     * have now enabled Vanish.' becomes the same text with Bukkit's green colour code in place of
     * '&a'.
     */
    public static void setMessages(){

        selfvanishenable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("SELF-VANISH-ENABLE"));
        selfvanishdisable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("SELF-VANISH-DISABLE"));
        vanishotherenable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("VANISH-OTHER-ENABLE"));
        vanishotherdisable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("VANISH-OTHER-DISABLE"));
        vanishotherenableexecutor = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("VANISH-OTHER-ENABLE-EXECUTOR"));
        vanishotherdisableexecutor = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("VANISH-OTHER-DISABLE-EXECUTOR"));
        disablebypassmode = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("DISABLE-BYPASS-MODE"));
        bypassenable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("BYPASS-ENABLE"));
        bypassdisable = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("BYPASS-DISABLE"));
        playeronlycommand = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("PLAYER-ONLY-COMMAND"));
        onlywhenvanished = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("ONLY-WHEN-VANISHED"));
        nopermission  = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("NO-PERMISSION"));
        playeroffline = ChatColor.translateAlternateColorCodes('&', getMessagesConfig().getString("PLAYEROFFLINE"));

    }

}
