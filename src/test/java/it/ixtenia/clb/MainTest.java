/*
 * Runs the plug-in's Main against the stub server and a MySQL server on localhost:3306 (user root,
 * empty password), then checks the files, tables, placeholder registration and data it produces.
 * Each test builds a fresh Server, loads Main from the plugin.yml on the test class path into a
 * temporary plugins folder, optionally writes mysql.yml first, and then enables it. Before each
 * test the static expansion registry is emptied and clb_test is dropped, so no test sees another's
 * expansions or rows. The sql helper opens its own connection on every call, apart from the
 * plug-in's.
 */
package it.ixtenia.clb;

import static org.junit.jupiter.api.Assertions.*;

import it.ixtenia.clb.database.DataUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.clip.placeholderapi.PlaceholderAPI.EXPANSIONS;
import static me.clip.placeholderapi.PlaceholderAPI.setPlaceholders;

class MainTest {

    static final String TEST_YML = "mysql:\n  host: localhost\n  port: 3306\n  database: clb_test\n  user: root\n  password: ''\n";

    @TempDir
    File plugins;

    /**
     * Player has one method in the stub, so a lambda returning the name is a complete Player.
     */
    final Player alice = () -> "Alice";
    final Player bob = () -> "Bob";

    @BeforeEach
    void clearExpansionsAndDropTestDatabase() throws Exception {
        EXPANSIONS.clear();
        sql("DROP DATABASE IF EXISTS clb_test");
    }

    Main enable(boolean placeholderApi, String mysqlYml) throws Exception {
        Server server = new Server();
        // The test without PlaceholderAPI relies on this flag being set in the new server's
        // manager before Main is enabled.
        server.getPluginManager().setEnabled("PlaceholderAPI", placeholderApi);
        Main plugin = (Main) JavaPlugin.load(getClass().getClassLoader(), server, this.plugins);
        if (mysqlYml != null) {
            // The data folder is plugins/<name> inside a fresh temporary folder, so it has to be
            // created before mysql.yml can be written.
            plugin.getDataFolder().mkdirs();
            Files.writeString(new File(plugin.getDataFolder(), "mysql.yml").toPath(), mysqlYml);
        }
        plugin.setEnabled(true);
        return plugin;
    }

    /**
     * Binds values to the ? marks in order and returns the first column of every row as text. The
     * connection names no database, so statements qualify their tables; a statement without a
     * result set gives an empty list.
     */
    static List<String> sql(String statement, Object... values) throws Exception {
        List<String> firstColumn = new ArrayList<>();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/", "root", "")) {
            PreparedStatement s = c.prepareStatement(statement);
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            // execute() is true only when the statement produced a ResultSet, such as a SELECT or
            // SHOW.
            if (s.execute()) {
                for (ResultSet rs = s.getResultSet(); rs.next();) {
                    firstColumn.add(rs.getString(1));
                }
            }
        }
        return firstColumn;
    }

    static List<String> tables(String database) throws Exception {
        // Sorted by name, so comparing with List.of("players", "stats") doesn't depend on the
        // server's order.
        return sql("SELECT table_name FROM information_schema.tables WHERE table_schema = ? ORDER BY 1", database);
    }

    @Test
    void firstEnableCopiesMysqlYmlCreatesTablesAndRegistersClb() throws Exception {
        Main plugin = enable(true, null);
        assertEquals(Files.readString(Path.of("src/main/resources/mysql.yml")), Files.readString(new File(this.plugins, "clb/mysql.yml").toPath()));
        assertEquals(List.of("players", "stats"), tables("clb"));
        assertInstanceOf(PlaceholderAPI.class, EXPANSIONS.get("clb"));
        assertTrue(plugin.isEnabled());
    }

    @Test
    void withoutPlaceholderApiDisablesItselfAndClosesTheConnection() throws Exception {
        Main plugin = enable(false, TEST_YML);
        assertFalse(plugin.isEnabled());
        assertTrue(EXPANSIONS.isEmpty());
        // Disabling must also close the connection that enabling opened.
        assertTrue(plugin.mysql.getConnection().isClosed());
    }

    @Test
    void placeholdersReadTheKeptMysqlYmlsDatabase() throws Exception {
        enable(true, TEST_YML);
        assertEquals(TEST_YML, Files.readString(new File(this.plugins, "clb/mysql.yml").toPath()));
        assertEquals(List.of("players", "stats"), tables("clb_test"));
        sql("INSERT INTO clb_test.stats (name, wins, losses, kills, deaths, nexus_broken) VALUES (?, 7, 3, 12, 5, 2)", "Alice");
        String connections = "SELECT COUNT(*) FROM information_schema.processlist WHERE db = 'clb_test'";
        // Counting clb_test connections before and after the lookups checks that answering
        // placeholders leaves no extra connection open.
        List<String> connectionsBefore = sql(connections);
        // games_played is expected to be wins plus losses: 7 + 3 = 10.
        assertEquals("7 3 12 5 2 10", setPlaceholders(alice, "%clb_wins% %clb_losses% %clb_kills% %clb_deaths% %clb_nexus% %clb_games_played%"));
        // Bob has no stats row, yet WINS in capitals still gives 0, while rank is left as written.
        assertEquals("0 %clb_rank%", setPlaceholders(bob, "%clb_WINS% %clb_rank%"));
        // With no player the placeholder becomes empty text, leaving only the brackets.
        assertEquals("[]", setPlaceholders(null, "[%clb_wins%]"));
        assertEquals(connectionsBefore, sql(connections));
    }

    @Test
    void getLastOnReadsThePlayersRow() throws Exception {
        Main plugin = enable(true, TEST_YML);
        sql("INSERT INTO clb_test.players (name, last_online) VALUES (?, ?)", "Alice", "2026-12-01 18:30:00");
        // Only the day of last_online is expected, with the time dropped; a player without a row
        // gives null.
        assertEquals(Date.valueOf("2026-12-01"), new DataUtils(plugin).getLastOn(alice));
        assertNull(new DataUtils(plugin).getLastOn(bob));
    }

    @Test
    void aPortWithNoServerReachesNoServer() throws Exception {
        // Only the port changes, to 1; with no server there, no connection exists and clb_test is
        // never created.
        Main plugin = enable(true, TEST_YML.replace("3306", "1"));
        assertNull(plugin.mysql.getConnection());
        assertEquals(List.of(), sql("SHOW DATABASES LIKE ?", "clb_test"));
    }
}
