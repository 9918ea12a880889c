/*
 * Each test builds a fresh Server, which loads and enables the plugin, then checks the effect of
 * console lines through world and player state, the plugin's YAML files and the captured standard
 * output.
 */
package org.vallevo.levelborderpremium;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;

import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Runs the plugin as the start does: on the stand-in server, by console lines.
class LevelBorder_PremiumTest {
    /**
     * A new empty folder per test, so config.yml and spieler.yml never carry over between tests.
     */
    @TempDir
    File folder;
    Server server;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // The stubs print teleports, level and border changes and messages, and assertPrinted
        // searches everything printed so far in the test.
        System.setOut(new PrintStream(out, true, UTF_8));
        // The first name is the main world, where joining players spawn, and the ten others serve
        // as game worlds.
        server = new Server(folder, "world game1 game2 game3 game4 game5 game6 game7 game8 game9 game10".split(" "));
    }

    void assertPrinted(String text) { assertTrue(out.toString(UTF_8).contains(text), text); }
    File data(String name) { return new File(folder, "plugins/LevelBorder_Premium/" + name); }
    String world(String player) { return server.player(player).getWorld().getName(); }

    @Test
    void enable() {
        assertEquals(10000, Bukkit.getWorld("world").getWorldBorder().getSize());
        assertTrue(data("config.yml").isFile() && data("spieler.yml").isFile());
    }

    @Test
    void join() {
        server.console("join Alex");
        assertEquals(5, server.player("Alex").getLevel());
        assertPrinted("Alex -> world 0.0 64.0 0.0");
    }

    @Test
    void joingameAndSign() throws Exception {
        // Clicking plain STONE must leave Sam in world, and the OAK_SIGN click below sends Sam to
        // the next free game world, game2.
        server.console("join Alex", "join Sam", "say Alex /joingame", "click Sam STONE");
        assertEquals("world", world("Sam"));
        server.console("click Sam OAK_SIGN", "/joingame");
        assertEquals("game1", world("Alex"));
        assertEquals("game2", world("Sam"));
        // Unvisited positions read as STONE in the stub world, so this expects Alex's block in
        // game1 to have been set to AIR.
        assertEquals(Material.AIR, server.player("Alex").getLocation().getBlock().getType());
        assertPrinted("Dieser Befehl kann nur von einem Spieler verwendet werden.");
        // Restarts on the same data folder with game2 as the only game world, and Alex must land
        // there.
        server = new Server(folder, "world", "game2");
        server.console("join Alex", "say Alex /joingame");
        assertEquals("game2", world("Alex"));
    }

    @Test
    void joingameWithAllWorldsTaken() {
        // Eleven players but only ten game worlds, so P11 stays in world.
        for (int i = 1; i <= 11; i++) {
            server.console("join P" + i, "say P" + i + " /joingame");
        }
        assertEquals("world", world("P11"));
        assertPrinted("[P11] Keine freien Welten verfügbar.");
    }

    @Test
    void adminListsActiveGames() {
        // The leading space lets this text follow "say Alex" and also stand alone, since console
        // trims each line.
        String admin = " /levelborderadminlocateactivegames";
        server.console(admin);
        assertPrinted("Es befinden sich derzeit keine Spieler in den Spielwelten.");
        server.console("join Alex", "say Alex /joingame", "say Alex" + admin);
        assertPrinted("[Alex] Du hast keine Berechtigung für diesen Befehl.");
        server.console("op Alex", "say Alex" + admin);
        assertPrinted("[Alex] Spieler in Welt game1: Alex");
    }

    @Test
    void borderFollowsLevel() {
        // Each tick 100 gives the timer task time to run after a level change, and the border
        // becomes 12 at level 12 and 1 at level 0.
        server.console("join Alex", "say Alex /joingame", "xp Alex 12", "tick 100", "xp Alex 0", "tick 100");
        assertPrinted("game1 border: 12.0");
        assertEquals(1, Bukkit.getWorld("game1").getWorldBorder().getSize());
    }

    @Test
    void quitSavesAndRejoinGetsLevelBack() {
        server.console("join Alex", "say Alex /joingame", "xp Alex 12", "quit Alex");
        // Read right after the quit and before the rejoin, so it shows what quitting saved.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(data("spieler.yml"));
        server.console("join Alex", "say Alex /joingame");
        String id = server.player("Alex").getUniqueId() + ".";
        assertEquals("game1", saved.getString(id + "world"));
        assertEquals(12, saved.getInt(id + "level"));
        assertEquals(12, server.player("Alex").getLevel());
    }

    @Test
    void disableSaves() {
        // Deleting the file first means it can only reappear through the save on shutdown.
        data("spieler.yml").delete();
        server.shutdown();
        assertTrue(data("spieler.yml").isFile());
    }
}
