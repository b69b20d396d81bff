package se.fennevik.marketmodel.builder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Real JDBC rows for the ResultSet readers: each call opens a fresh H2 in-memory database.
 */
public final class Rows {
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private Rows() {}

    public static Connection connection() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:rows" + DATABASES.incrementAndGet());
    }

    /**
     * Creates a table with the given column definitions, e.g. "id BIGINT, name VARCHAR(20)",
     * inserts the values as one row and returns a ResultSet positioned on that row.
     */
    public static ResultSet row(String columns, Object... values) throws SQLException {
        final Connection connection = connection();
        connection.createStatement().execute("CREATE TABLE t (" + columns + ")");
        final PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO t VALUES (" + "?, ".repeat(values.length - 1) + "?)");
        for (int i = 0; i < values.length; i++) {
            insert.setObject(i + 1, values[i]);
        }
        insert.executeUpdate();
        final ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM t");
        rs.next();
        return rs;
    }
}
