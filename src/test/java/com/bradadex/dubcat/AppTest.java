/*
 * Integration tests that run the plug-in through the stub server against a MariaDB database named
 * webinventory on localhost:3306. They check the config file, the playerinv table and the rows
 * saved when players quit. Before each test the config file is deleted and the table dropped, then
 * a freshly loaded plug-in is enabled, so every test begins from a first start. After each test
 * the plug-in is disabled and the test's own connection closed. Tests read rows back over that
 * separate connection, not through the plug-in.
 */
package com.bradadex.dubcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppTest {
    /**
     * The loader puts a plug-in's data folder at plugins/<name>/, so this path holds only while
     * plugin.yml names the plug-in WebInventory.
     */
    static final Path CONFIG = Path.of("plugins/WebInventory/config.yml");
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and an empty
     * handler list, and handlers from earlier tests' plug-ins are never called.
     */
    PluginManager manager = new Server().getPluginManager();
    Connection db;
    App app;

    @Before
    public void enable() throws Exception {
        Files.deleteIfExists(CONFIG);
        db = DriverManager.getConnection("jdbc:mariadb://localhost:3306/webinventory", "webinventory", "webinventory");
        db.createStatement().execute("DROP TABLE IF EXISTS playerinv");
        // Cast to App because tests reach into its mysql field and its createTable method.
        app = (App) manager.loadPlugin();
        manager.enablePlugin(app);
    }

    @After
    public void disable() throws Exception {
        // The stub loader ignores a second disable, so tests that already disabled the plug-in
        // still end cleanly here.
        manager.disablePlugin(app);
        db.close();
    }

    /**
     * Returns one line per row in insertion order, with the five columns joined by spaces, as in
     * uuid alice [...] [...] 18:20:17:5.
     */
    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        ResultSet r = db.createStatement().executeQuery("SELECT player_uuid, player_name, inventory, armor, hp FROM playerinv ORDER BY id");
        while (r.next()) {
            rows.add(r.getString(1) + " " + r.getString(2) + " " + r.getString(3) + " " + r.getString(4) + " " + r.getString(5));
        }
        return rows;
    }

    /**
     * Fills slots from 0 in argument order, and a null argument leaves that slot empty. Health
     * 18.5, max 20, food 17 and level 5 are saved as 18:20:17:5.
     */
    static Player player(UUID uuid, String name, ItemStack... slots) {
        Player player = new Player(uuid, name, 18.5, 20, 17, 5);
        for (int i = 0; i < slots.length; i++) {
            player.getInventory().setItem(i, slots[i]);
        }
        return player;
    }

    @Test
    public void startWritesConfigAndCreatesTable() throws Exception {
        assertEquals(List.of("host: localhost", "port: 3306", "database: webinventory", "username: webinventory",
                "pass: webinventory"), Files.readAllLines(CONFIG));
        assertTrue(db.getMetaData().getTables(null, null, "playerinv", null).next());
    }

    @Test
    public void quitSavesNewPlayer() throws Exception {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 0);
        sword.getItemMeta().setDisplayName("Excalibur");
        sword.getItemMeta().setLore(List.of("Sharp", "Old"));
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 5);
        UUID uuid = UUID.randomUUID();
        Player player = player(uuid, "alice", sword, null, new ItemStack(Material.DIRT, 64, (short) 2));
        player.getInventory().setArmorContents(new ItemStack[] {
                new ItemStack(Material.DIAMOND_BOOTS, 1, (short) 0), null, null,
                new ItemStack(Material.DIAMOND_HELMET, 1, (short) 0) });
        manager.callEvent(new PlayerQuitEvent(player));
        // Traces the save format: a filled slot becomes typeId-durability@name@lore@amount, then @
        // and the enchantments when present, then ;, so the dirt is 3-2@DIRT@null@64;. With no
        // display name, the material name is used with _ as a space (DIAMOND HELMET). Empty slot 1
        // is left out of the inventory list, while armour keeps all four entries, with none; for
        // empty ones and the helmet first and the boots last.
        assertEquals(List.of(uuid + " alice [276-0@Excalibur@[Sharp, Old]@1@{DAMAGE_ALL=5};, 3-2@DIRT@null@64;]"
                + " [310-0@DIAMOND HELMET@null@1;, none;, none;, 313-0@DIAMOND BOOTS@null@1;] 18:20:17:5"), rows());
    }

    @Test
    public void stopClosesConnection() throws Exception {
        manager.disablePlugin(app);
        // Disabling must close the plug-in's own connection.
        assertTrue(app.mysql.getConnection().isClosed());
    }

    @Test
    public void quitAgainUpdatesRowAndNextPlayerHoldsOnlyOwnItems() throws Exception {
        // The first two quits share the name alice but not the UUID, yet the expected rows hold
        // one alice row with the second UUID and the dirt, so a save replaces the row with the
        // same player name. Bob then shares that UUID but gets a row of his own, with an empty
        // inventory rather than alice's dirt.
        manager.callEvent(new PlayerQuitEvent(player(UUID.randomUUID(), "alice",
                new ItemStack(Material.DIAMOND_SWORD, 1, (short) 0))));
        UUID uuid = UUID.randomUUID();
        manager.callEvent(new PlayerQuitEvent(player(uuid, "alice", new ItemStack(Material.DIRT, 1, (short) 0))));
        manager.callEvent(new PlayerQuitEvent(player(uuid, "bob")));
        String noArmor = " [none;, none;, none;, none;] 18:20:17:5";
        assertEquals(List.of(uuid + " alice [3-0@DIRT@null@1;]" + noArmor, uuid + " bob []" + noArmor), rows());
    }

    @Test
    public void quitFailingInDatabaseLeavesNoItemsForNextPlayer() throws Exception {
        // With the table gone, alice's save fails; the manager stub logs any exception a handler
        // throws, so the test goes on.
        db.createStatement().execute("DROP TABLE playerinv");
        manager.callEvent(new PlayerQuitEvent(player(UUID.randomUUID(), "alice",
                new ItemStack(Material.DIRT, 1, (short) 0))));
        // Recreates the table so bob's save can succeed, and his empty inventory then shows that
        // no items are left over from alice's failed save.
        app.createTable();
        UUID uuid = UUID.randomUUID();
        manager.callEvent(new PlayerQuitEvent(player(uuid, "bob")));
        assertEquals(List.of(uuid + " bob [] [none;, none;, none;, none;] 18:20:17:5"), rows());
    }

    @Test
    public void wrongPassDisablesPluginAndQuitWritesNothing() throws Exception {
        manager.disablePlugin(app);
        // A config with only a wrong password must make the plug-in disable itself on enable.
        Files.writeString(CONFIG, "pass: wrong\n");
        app = (App) manager.loadPlugin();
        manager.enablePlugin(app);
        assertFalse(app.isEnabled());
        // The manager skips handlers of disabled plug-ins, so this quit reaches no database code
        // and no row is written.
        manager.callEvent(new PlayerQuitEvent(player(UUID.randomUUID(), "alice")));
        assertEquals(List.of(), rows());
        // The failed start must leave the user's pass in the file rather than rewrite it with the
        // default.
        assertTrue(Files.readAllLines(CONFIG).contains("pass: wrong"));
    }
}
