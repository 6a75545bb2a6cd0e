/*
 * Drives the plug-in through StandIn on a temporary folder. The first test starts twice on one
 * folder: the first start writes config.yml and messages.yml with their defaults, and the second
 * reads them back without printing errors. The second test checks that the player list leaves out
 * a vanished player.
 */
package uk.co.telvibex.seriouslyvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {

    @Test
    void firstStartWritesItsFilesAndASecondStartReadsThem(@TempDir Path folder) throws Exception {
        Path data = folder.resolve("plugins/SeriouslyVanish");
        try (StandIn server = new StandIn(folder)) {
            assertTrue(Files.readAllLines(data.resolve("config.yml")).contains("  port: 3363"));
            assertTrue(Files.readAllLines(data.resolve("messages.yml")).contains("PLAYER-ONLY-COMMAND: '&cSorry but this is a Player only command.'"));
            // assertEquals on the whole output means the console gets only this line, with no
            // usage text after it.
            assertEquals("[CONSOLE] SeriouslyVanish > Sorry but this is a Player only command.\n", server.run("/seriouslyvanish"));
        }
        try (StandIn server = new StandIn(folder)) {
            assertFalse(server.printed().contains("Error"));
            assertTrue(server.run("/v").contains("Sorry but this is a Player only command."));
        }
    }

    @Test
    void seriouslyListShowsTheVisiblePlayersOnly(@TempDir Path folder) throws Exception {
        try (StandIn server = new StandIn(folder)) {
            server.run("join Alice seriouslyvanish.use", "join Bob");
            assertTrue(server.run("Bob /seriouslylist").endsWith("[Bob] Alice, Bob.\n"));
            server.run("Alice /vanish");
            // Once Alice has vanished, /list shows Bob only himself.
            assertTrue(server.run("Bob /list").contains("[Bob] Bob.\n"));
        }
    }
}
