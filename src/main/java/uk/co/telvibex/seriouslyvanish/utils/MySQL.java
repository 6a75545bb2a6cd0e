package uk.co.telvibex.seriouslyvanish.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the connection settings from config.yml. The JDBC driver is the one the server bundles.
 */
public class MySQL extends Database {

    private final String host;
    private final String port;
    private final String database;
    private final String user;
    private final String password;

    public MySQL(String host, String port, String database, String user, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    /**
     * Opens a new connection each call. A failure is printed and gives null.
     */
    public Connection open() {
        try {
            return DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
