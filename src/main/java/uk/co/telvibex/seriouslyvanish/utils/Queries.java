/*
 * Creates and queries the vanishedusers table, which stores one row per vanished player's UUID
 * string. generateTable builds the table, addUserToDB and removeUserFromDB insert or delete rows
 * by UUID, and getUserFromDB reports whether a row for a player exists.
 */
package uk.co.telvibex.seriouslyvanish.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;

import uk.co.telvibex.seriouslyvanish.Variables;

/**
 * Every query goes through the shared connection Variables.c, which must already be open, and
 * closes its statement when done. SQL errors are printed and otherwise ignored.
 */
public class Queries extends Database {

    public static void generateTable() {
        try (Statement stm = Variables.c.createStatement()) {
            // Plain CREATE TABLE, so when the table already exists the statement fails and the
            // SQLException is printed.
            stm.executeUpdate("CREATE TABLE `vanishedusers` ("
                    + "`id` INT(11) NOT NULL AUTO_INCREMENT,"
                    + "`uuid` VARCHAR(255) CHARACTER SET utf8 COLLATE utf8_general_ci,"
                    + "PRIMARY KEY (`id`)"
                    + ") ENGINE=InnoDB;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row without checking for an existing one, so calling it twice for one player stores
     * two rows.
     */
    public static void addUserToDB(Player p) {
        try (Statement stm = Variables.c.createStatement()) {
            stm.executeUpdate("INSERT INTO `vanishedusers` (`uuid`) VALUES ('" + p.getUniqueId().toString() +"');");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void removeUserFromDB(Player p) {
        try (Statement stm = Variables.c.createStatement()) {
            // Deletes every row matching the UUID, so duplicate rows are all removed together.
            stm.executeUpdate("DELETE FROM `vanishedusers` WHERE uuid = '" + p.getUniqueId().toString() + "';");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean getUserFromDB(Player p) {
        try (Statement stm = Variables.c.createStatement()) {
            ResultSet res = stm.executeQuery("SELECT * FROM vanishedusers WHERE uuid = '" + p.getUniqueId().toString() + "';");
            // True when the query returns at least one row; the result set is closed along with
            // its statement when the try block ends.
            return res.first();

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
