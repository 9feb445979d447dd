// Stand-in for SQLibrary's MySQL class: a small working replacement on JDBC with MariaDB Connector/J.
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class MySQL {
    private final Logger log;
    private final String prefix;
    private final String url;
    private final String username;
    private final String password;
    private Connection connection;

    public MySQL(Logger log, String prefix, String hostname, int port, String database, String username,
            String password) {
        this.log = log;
        this.prefix = prefix;
        this.url = "jdbc:mariadb://" + hostname + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    public void open() throws SQLException {
        connection = DriverManager.getConnection(url, username, password);
    }

    public Connection getConnection() {
        return connection;
    }

    public ResultSet query(String query) throws SQLException {
        if (connection == null) {
            throw new SQLException("Connection is not open");
        }
        Statement statement = connection.createStatement();
        return statement.execute(query) ? statement.getResultSet() : null;
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            log.warning(prefix + e.getMessage());
        }
    }
}
