/*
 * Tests the plug-in in local mode. Before each test a fresh StandIn starts in that test's
 * temporary folder and the PLAYERS join, and after it the server is closed. Each test runs console
 * lines, some prefixed with a player's name to act as that player, and checks the printed text.
 * The cases cover vanish with game-mode restore and timed reminders, bypass, blocked world
 * actions, the vanished list, vanishing others, silent join, quit and kick, messages.yml merging,
 * and refusals.
 */
package uk.co.telvibex.seriouslyvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** mysql.active is false by default. The players are StandIn.PLAYERS. */
class LocalModeTest {

    /**
     * Each verb is run as "Alice <verb>", and the world test reads its outcome from the "Alice
     * <verb> allowed" or "cancelled" line in the output.
     */
    private static final String[] ACTIONS = {"place", "break", "pickup", "drop", "interact"};

    @TempDir
    Path folder;
    StandIn server;

    @BeforeEach
    void start() throws Exception {
        server = new StandIn(folder);
        server.run(StandIn.PLAYERS);
    }

    @AfterEach
    void stop() {
        server.close();
    }

    /**
     * Counts Alice's action-bar reminders in all output so far. A split with limit -1 keeps
     * trailing empty pieces, so n occurrences give n+1 pieces: output with two reminders splits
     * into 3 pieces, giving 2.
     */
    private int reminders() throws Exception {
        return server.printed().split("\\[Alice action bar] You are vanished!", -1).length - 1;
    }

    @Test
    void vanishHidesAndRemindsUntilTheSecondCallRestoresTheGameMode() throws Exception {
        // Alice starts in creative so that the second /v can be seen to restore her own mode, not
        // a fixed one.
        server.run("Alice gamemode creative");
        String out = server.run("Alice /vanish");
        assertTrue(out.contains("[Alice] SeriouslyVanish > You have now enabled Vanish.\n"));
        assertFalse(out.contains("[Alice] /seriouslyvanish"), "no usage after a handled command");
        // look gives the game mode and who cannot see her: only Bob is listed, and Staff, who
        // holds seriouslyvanish.use, is not.
        assertTrue(server.run("look Alice").contains("Alice SPECTATOR, hidden from [Bob]\n"));
        Thread.sleep(2100);
        // About 2.1 s after vanishing, exactly two reminders must have been printed.
        assertEquals(2, reminders());
        assertTrue(server.run("Alice /v").contains("[Alice] SeriouslyVanish > You have now disabled Vanish.\n"));
        assertTrue(server.run("look Alice").contains("Alice CREATIVE, hidden from []\n"));
        Thread.sleep(2100);
        // The count is unchanged 2.1 s after unvanishing, so the reminders end with the vanish.
        assertEquals(2, reminders());
    }

    @Test
    void bypassTogglesOnlyWhileVanishedAndMustBeOffToUnvanish() throws Exception {
        assertTrue(server.run("Alice /v bypass").contains("This command is only available when you are vanished!"));
        server.run("Alice /v");
        assertTrue(server.run("Alice /v bypass").contains("You have enabled your bypass."));
        // While bypass is on, /v refuses to unvanish; turning bypass off first lets the next /v
        // through.
        assertTrue(server.run("Alice /v").contains("Please disable Bypass mode before attempting to remove Vanish."));
        assertTrue(server.run("Alice /v bypass").contains("You have disabled your bypass."));
        assertTrue(server.run("Alice /v").contains("You have now disabled Vanish."));
    }

    @Test
    void vanishedPlayersCannotChangeTheWorldUnlessBypassed() throws Exception {
        String[] outcomes = {"allowed", "cancelled", "allowed"};
        String[] before = {"", "Alice /v", "Alice /v bypass"};
        // Round 0 runs an empty line and expects every action allowed, round 1 vanishes Alice and
        // expects them cancelled, and round 2 turns bypass on while she stays vanished and expects
        // them allowed again.
        for (int i = 0; i < outcomes.length; i++) {
            server.run(before[i]);
            for (String action : ACTIONS) {
                assertTrue(server.run("Alice " + action).contains("Alice " + action + " " + outcomes[i]), action);
            }
        }
        // A mob's pickup comes from an entity that is not a Player, so this checks that the pickup
        // handling copes with it.
        assertFalse(server.run("mob pickup").contains("Could not pass"), "a mob picks up an item");
    }

    @Test
    void listNamesTheVanishedPlayers() throws Exception {
        // The console vanishes Staff, so the list also holds players vanished by someone else.
        server.run("Alice /v", "/v Staff");
        String out = server.run("Alice /v list");
        assertTrue(out.contains("[Alice] SeriouslyVanish > Here's the list of users: \n"));
        assertTrue(out.contains("[Alice] Alice, Staff.\n"));
    }

    @Test
    void vanishOtherTogglesTheTargetFromAPlayerOrTheConsole() throws Exception {
        String out = server.run("Alice /seriouslyvanish Staff");
        assertTrue(out.contains("[Alice] SeriouslyVanish > You have now enabled vanish for Staff.\n"));
        assertTrue(out.contains("[Staff] SeriouslyVanish > Alice has given you vanish. You are now invisible to the server.\n"));
        assertTrue(server.run("look Staff").contains("Staff SPECTATOR, hidden from [Bob]\n"));

        // The console vanishes Alice and she turns bypass on; unlike her own /v, the console's /v
        // Alice must still unvanish her with bypass on.
        server.run("/v Alice", "Alice /v bypass");
        out = server.run("/v Alice");
        assertTrue(out.contains("[CONSOLE] SeriouslyVanish > You have now disabled vanish for Alice.\n"));
        assertTrue(out.contains("[Alice] SeriouslyVanish > CONSOLE has taken your vanish. You are now visible to the server.\n"));
        assertTrue(server.run("look Alice").contains("Alice SURVIVAL, hidden from []\n"));
        // Vanishing again gives a cancelled place, so the forced unvanish also turned her bypass
        // off.
        server.run("Alice /v");
        assertTrue(server.run("Alice place").contains("Alice place cancelled"), "bypass ends with the vanish");
    }

    @Test
    void silentJoinQuitAndKickKeepVanishedPlayersFromOrdinaryPlayers() throws Exception {
        // Eve joins with seriouslyvanish.silentjoin, so she enters vanished: there is no join
        // broadcast, Staff gets a notice, and both players without permissions lose sight of her.
        String out = server.run("join Eve seriouslyvanish.silentjoin", "join Dan");
        assertFalse(out.contains("Eve joined the game"));
        assertTrue(out.contains("[Staff] SeriouslyVanish > Eve has joined invisible.\n"));
        assertTrue(server.run("look Eve").contains("Eve SPECTATOR, hidden from [Bob, Dan]\n"));

        out = server.run("quit Eve");
        assertTrue(out.contains("[Staff] SeriouslyVanish > Eve has left whilst invisible.\n"));
        assertFalse(out.contains("Eve left the game"));
        server.run("Alice /v");
        assertTrue(server.run("kick Alice").contains("[Staff] SeriouslyVanish > Alice has been kicked whilst invisible.\n"));
        // Both rejoin without permissions, and neither comes back vanished.
        out = server.run("join Eve", "join Alice", "look Eve", "look Alice");
        assertTrue(out.contains("Eve SURVIVAL, hidden from []\n") && out.contains("Alice SURVIVAL, hidden from []\n"));
        // Any error printed during the join, quit or kick handling fails the test.
        assertFalse(server.printed().contains("Error"));
    }

    @Test
    void editedMessagesAreKeptAndMissingOnesWritten() throws Exception {
        // The server is closed before messages.yml is overwritten, so the next start reads the
        // edited file; the field is reassigned so that stop closes the new server.
        server.close();
        Path messages = folder.resolve("plugins/SeriouslyVanish/messages.yml");
        // The file is cut down to one edited key: vanishing must use the edited text, and
        // NO-PERMISSION must be written back with its default.
        Files.write(messages, "SELF-VANISH-ENABLE: '&bNow hidden.'\n".getBytes("UTF-8"));
        server = new StandIn(folder);
        server.run("join Alice seriouslyvanish.use");
        assertTrue(server.run("Alice /v").contains("[Alice] SeriouslyVanish > Now hidden.\n"));
        assertTrue(Files.readAllLines(messages).contains("NO-PERMISSION: '&cSorry but you lack the required permissions to use this command.'"));
    }

    @Test
    void refusals() throws Exception {
        String noPermission = "[Bob] SeriouslyVanish > Sorry but you lack the required permissions to use this command.\n";
        String playerOnly = "[CONSOLE] SeriouslyVanish > Sorry but this is a Player only command.\n";
        String[][] cases = {
            {"Bob /v", noPermission}, {"Bob /v bypass", noPermission}, {"Bob /v list", noPermission}, {"Bob /v Alice", noPermission},
            {"/v", playerOnly}, {"/v bypass", playerOnly},
            {"Alice /v Zed", "[Alice] SeriouslyVanish > Sorry but this player is either offline or doesn't exist.\n"},
            {"Alice /v Zed more", "[Alice] /seriouslyvanish\n"},
        };
        for (String[] c : cases) {
            // Comparing the full output also shows that nothing, such as usage text, follows a
            // refusal.
            assertEquals(c[1], server.run(c[0]), c[0]);
        }
    }
}
