package id.co.valroza.poc.telkom.plugin;

import host.JogetRunner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.joget.apps.app.service.AppUtil;

/**
 * Test helper: gives AppUtil the beans the host gives, and runs SQL on the same database, emptied
 * of the schema's rows first.
 */
public class Db {

    /**
     * Every table the tests touch; reset empties their rows but keeps the tables.
     */
    private static final String[] TABLES = {"app_fd_inc_register", "app_fd_workzone", "app_fd_workgroup",
        "app_fd_customer_segment", "app_fd_inc_request", "app_env_variable", "wf_process_link"};

    public static void reset() throws Exception {
        // Rebuilt on every reset, so each test starts with JogetRunner's beans even if an earlier
        // test replaced the context.
        AppUtil.setApplicationContext(JogetRunner.beans());
        for (String table : TABLES) {
            exec("DELETE FROM " + table);
        }
    }

    public static void exec(String sql, Object... values) throws SQLException {
        // Autocommit stays at the JDBC default of on, so each statement is committed when it runs.
        try (Connection con = dataSource().getConnection(); PreparedStatement ps = prepare(con, sql, values)) {
            ps.executeUpdate();
        }
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    public static String value(String sql, Object... values) throws SQLException {
        try (Connection con = dataSource().getConnection(); PreparedStatement ps = prepare(con, sql, values);
                ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static PreparedStatement prepare(Connection con, String sql, Object... values) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // Binds by position from 1 in the order given: exec(sql, "R1", "new") puts R1 in the
            // first placeholder.
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }

    private static DataSource dataSource() {
        return (DataSource) AppUtil.getApplicationContext().getBean("setupDataSource");
    }
}
