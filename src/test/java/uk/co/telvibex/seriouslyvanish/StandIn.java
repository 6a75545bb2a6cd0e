package uk.co.telvibex.seriouslyvanish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * The stand-in server with the build's classes loaded as the host loads a plug-in, working in the
 * given folder. What it prints is kept, without colour codes.
 */
class StandIn implements AutoCloseable {

    /** Alice holds every permission, Bob none, Staff only seriouslyvanish.use. */
    static final String[] PLAYERS = {
        "join Alice seriouslyvanish.use seriouslyvanish.bypass seriouslyvanish.other seriouslyvanish.list",
        "join Bob", "join Staff seriouslyvanish.use"};

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final StandInServer server;

    StandIn(Path folder) throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(printed, true, "UTF-8"));
        server.load(new File("target/classes"));
    }

    /** Runs the console lines and gives what was printed meanwhile. */
    String run(String... lines) throws UnsupportedEncodingException {
        int from = printed().length();
        for (String line : lines) {
            server.run(line);
        }
        return printed().substring(from);
    }

    String printed() throws UnsupportedEncodingException {
        return printed.toString("UTF-8").replaceAll("\u00A7.", "");
    }

    @Override
    public void close() {
        server.stop();
    }
}
