/*
 * Tests the plug-in with mysql.active true, reading the vanishedusers table directly over JDBC
 * beside the printed text. Before each test the table is dropped, config.yml is cut down to that
 * one key, a StandIn starts and the PLAYERS join. The cases cover table creation on enable, one
 * row per vanished player, vanish restored on rejoin after quit or kick, vanished staff hidden
 * from a newcomer, and undoing a vanish restored after a restart.
 */
package uk.co.telvibex.seriouslyvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs the MariaDB server that .ci/mariadb starts, which config.yml's mysql defaults point at.
 * Each test starts with no table. The players are StandIn.PLAYERS.
 */
class MySqlModeTest {

    @TempDir
    Path folder;
    StandIn server;

    /** Runs one statement; gives the first column of a query's first row, else the update count. */
    private static int sql(String statement) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3363/seriouslyvanish", "root", "password");
             Statement s = c.createStatement()) {
            if (!s.execute(statement)) {
                return s.getUpdateCount();
            }
            // Only queries that return a row fit here, such as COUNT(*), which always returns one.
            ResultSet result = s.getResultSet();
            result.next();
            return result.getInt(1);
        }
    }

    private static int rows() throws SQLException {
        return sql("SELECT COUNT(*) FROM vanishedusers");
    }

    @BeforeEach
    void start() throws Exception {
        // Dropping the table first makes every test start without it; IF EXISTS keeps a first run
        // from failing.
        sql("DROP TABLE IF EXISTS vanishedusers");
        Path data = Files.createDirectories(folder.resolve("plugins/SeriouslyVanish"));
        // Only mysql.active is written, so every other setting, the connection included, comes
        // from the defaults.
        Files.write(data.resolve("config.yml"), "mysql:\n  active: true\n".getBytes("UTF-8"));
        server = new StandIn(folder);
        server.run(StandIn.PLAYERS);
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void enableCreatesTheTableAndTheCommandsAnswer() throws Exception {
        // The COUNT succeeds, so enabling the plug-in created the table, and it starts empty.
        assertEquals(0, rows());
        assertTrue(server.run("/seriouslyvanish").contains("Sorry but this is a Player only command."));
        // With a new table nobody joined vanished, so all three players are listed.
        assertTrue(server.run("Bob /list").contains("[Bob] Alice, Bob, Staff.\n"));
    }

    @Test
    void vanishAddsTheRowAndUnvanishDeletesIt() throws Exception {
        String out = server.run("Alice /seriouslyvanish");
        assertTrue(out.contains("You have now enabled Vanish."));
        assertFalse(out.contains("[Alice] /seriouslyvanish"), "no usage after a handled command");
        assertTrue(server.run("look Alice").contains("Alice SPECTATOR, hidden from [Bob]"));
        assertTrue(server.run("Alice /seriouslyvanish Staff").contains("[Staff] SeriouslyVanish > Alice has given you vanish."));
        // Vanishing herself and vanishing Staff each add a row, which gives 2.
        assertEquals(2, rows());
        assertTrue(server.run("Alice /seriouslyvanish list").contains("[Alice] Alice, Staff.\n"));
        assertTrue(server.run("/seriouslyvanish Staff").contains("[Staff] SeriouslyVanish > CONSOLE has taken your vanish."));
        // The console unvanishing Staff deletes her row and leaves Alice's.
        assertEquals(1, rows());
        server.run("Alice /seriouslyvanish bypass");
        assertTrue(server.run("Alice /seriouslyvanish").contains("Please disable Bypass mode before attempting to remove Vanish."));
        server.run("Alice /seriouslyvanish bypass");
        assertTrue(server.run("Alice /seriouslyvanish").contains("You have now disabled Vanish."));
        assertEquals(0, rows());
    }

    @Test
    void aStaffMemberWithARowJoinsVanishedAfterQuitOrKick() throws Exception {
        server.run("Alice /seriouslyvanish");
        // Quit runs first, then kick. After each, the row stays, and rejoining with
        // seriouslyvanish.use restores the vanish.
        for (String leave : new String[] {"quit Alice", "kick Alice"}) {
            assertFalse(server.run(leave).contains("Alice left the game"), leave);
            assertEquals(1, rows(), leave);
            String out = server.run("join Alice seriouslyvanish.use", "look Alice");
            assertTrue(out.contains("[Staff] SeriouslyVanish > Alice has joined invisible.\n"), leave);
            // After the rejoin she is hidden from Bob while her game mode reads SURVIVAL.
            assertTrue(out.contains("Alice SURVIVAL, hidden from [Bob]\n"), leave);
            assertFalse(out.contains("Alice joined the game"), leave);
        }
        // The short wait gives the reminder time to be printed after the rejoins.
        Thread.sleep(100);
        assertTrue(server.printed().contains("[Alice action bar] You are vanished!"));
    }

    @Test
    void aPlayerWhoJoinsCannotSeeVanishedStaff() throws Exception {
        server.run("Alice /seriouslyvanish", "join Carl");
        // Carl joined after Alice vanished, yet he is hidden from her sight too.
        assertTrue(server.run("look Alice").contains("Alice SPECTATOR, hidden from [Bob, Carl]\n"));
    }

    @Test
    void aVanishRestoredAfterARestartCanBeUndone() throws Exception {
        // Alice vanishes from creative and the server restarts; the row outlives the close, and
        // her next /seriouslyvanish must unvanish her and delete the row.
        server.run("Alice gamemode creative", "Alice /seriouslyvanish");
        server.close();
        server = new StandIn(folder);
        server.run("join Alice seriouslyvanish.use");
        assertTrue(server.run("Alice /seriouslyvanish").contains("You have now disabled Vanish."));
        assertEquals(0, rows());
    }
}
