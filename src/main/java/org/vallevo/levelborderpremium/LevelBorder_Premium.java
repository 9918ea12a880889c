/*
 * Bukkit plugin that sends players into one of ten numbered game worlds, where each world's border
 * width follows the XP level of the player tracked there. Joining the server always puts a player
 * at the spawn of "world". Clicking a sign or running joingame restores the position and level
 * saved in spieler.yml, then moves the player to the first loaded, empty game world and records
 * that world in playerWorldMap. A repeating task reads playerWorldMap to resize borders. Quitting
 * removes the player's entry and writes their position and level to spieler.yml.
 */
package org.vallevo.levelborderpremium;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class LevelBorder_Premium extends JavaPlugin implements Listener {

    /**
     * Search order for free worlds, so getFreeWorld always prefers the earliest empty name in this
     * list.
     */
    private final String[] gameWorlds = {"game1", "game2", "game3", "game4", "game5", "game6", "game7", "game8", "game9", "game10"};
    /**
     * Holds at most one world per player because it is keyed by UUID. teleportPlayerToWorld and
     * loadPlayerData write it, onPlayerQuit removes entries, and WorldBorderTask reads it.
     */
    private final Map<UUID, String> playerWorldMap = new HashMap<>(); // <PlayerUUID, World>
    /**
     * Keyed by world name, so when two players leave the same world the later write replaces the
     * earlier one.
     */
    private final Map<String, Location> playerPositions = new HashMap<>();
    private File playerDataFile;
    /**
     * In-memory copy of spieler.yml, loaded once in onEnable and written back only through
     * savePlayerData.
     */
    private FileConfiguration playerDataConfig;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);
        // The task reads only playerWorldMap, so it does not depend on the data file being loaded
        // further down.
        new WorldBorderTask().runTaskTimer(this, 0L, 100L); // 100Tick sind 5 Sekunden

        getLogger().info("[Level=Border] Plugin wurde erfolgreich hochgefahren! Erstellt von PluginWerk!");

        playerDataFile = new File(getDataFolder(), "spieler.yml");
        if (!playerDataFile.exists()) {
            // createNewFile fails if the plugin folder does not exist yet, so the folder is
            // created first; on an IOException the trace is printed and loading still proceeds.
            playerDataFile.getParentFile().mkdirs();
            try {
                playerDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each top-level key is a player UUID with world, x, y, z, yaw, pitch and level sub-keys,
        // as written by onPlayerQuit.
        playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);

        // Festlegen der Weltgrenze von dem starter_modus
        World world = Bukkit.getWorld("world");
        if (world != null) {
            WorldBorder border = world.getWorldBorder();
            border.setSize(10000.0);
        }
    }

    @Override
    public void onDisable() {
        savePlayerData(); // Daten sichern, wenn der Server heruntergefahren wird

        getLogger().info("[Level=Border] Plugin wurde erfolgreich heruntergefahren! Erstellt von PluginWerk!");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Teleportieren Sie den Spieler zum Spawn-Punkt in der Welt "world"
        World world = Bukkit.getWorld("world");
        Location spawnLocation = world.getSpawnLocation();
        // This runs on every join, so a saved game position is never restored here, only later
        // through handlePlayerJoinGame.
        player.teleport(spawnLocation);

        // Festlegen des XP-Levels auf 5, falls es 0 ist
        if (player.getLevel() == 0) {
            player.setLevel(5);
        }
    }


    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Any sign qualifies, whatever its text or the kind of click.
        if (event.getClickedBlock() != null && event.getClickedBlock().getState() instanceof Sign) {
            Player player = event.getPlayer();
            handlePlayerJoinGame(player);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The typed label is compared case-insensitively; a console sender falls through to the
        // second check and ends at return false.
        if (label.equalsIgnoreCase("joingame")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                handlePlayerJoinGame(player);
                return true;
            } else {
                sender.sendMessage("Dieser Befehl kann nur von einem Spieler verwendet werden.");
            }
        }

        if (label.equalsIgnoreCase("levelborderadminlocateactivegames")) {
            if (sender.hasPermission("levelborder.adminlocateactivegames")) {
                listActiveGamePlayers(sender);
                return true;
            } else {
                sender.sendMessage("Du hast keine Berechtigung für diesen Befehl.");
            }
        }

        return false;
    }

    /**
     * Restoring runs before the search, so the saved level is applied first, and a successful
     * teleport then replaces the restored map entry with the new world.
     */
    private void handlePlayerJoinGame(Player player) {
        // Überprüfen, ob der Spieler sich in der Hauptwelt befindet
        World world = player.getWorld();
        if (world.getName().equals("world")) {
            loadPlayerData(player);
        }

        // Teleportieren Sie den Spieler in eine freie Spielwelt
        String freeWorld = getFreeWorld();
        // Null means no game world is both loaded and empty.
        if (freeWorld != null) {
            teleportPlayerToWorld(player, freeWorld);
        } else {
            player.sendMessage("Keine freien Welten verfügbar.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();
        // remove returns null for players not tracked, so only players in a game world get saved,
        // and the task stops resizing their world from now on.
        String worldName = playerWorldMap.remove(playerId);
        if (worldName != null) {
            // Speichern der Spielerdaten
            Location location = player.getLocation();
            playerPositions.put(worldName, location);
            playerDataConfig.set(playerId + ".world", worldName);
            playerDataConfig.set(playerId + ".x", location.getX());
            playerDataConfig.set(playerId + ".y", location.getY());
            playerDataConfig.set(playerId + ".z", location.getZ());
            playerDataConfig.set(playerId + ".yaw", location.getYaw());
            playerDataConfig.set(playerId + ".pitch", location.getPitch());
            playerDataConfig.set(playerId + ".level", player.getLevel()); // Speichern des aktuellen Spiellevels
            // Written on every such quit, not only in onDisable.
            savePlayerData();
        }
    }

    private void loadPlayerData(Player player) {
        UUID playerId = player.getUniqueId();
        // Players with no saved section are left where they are, with their current level.
        if (playerDataConfig.contains(playerId.toString())) {
            String worldName = playerDataConfig.getString(playerId + ".world");
            double x = playerDataConfig.getDouble(playerId + ".x");
            double y = playerDataConfig.getDouble(playerId + ".y");
            double z = playerDataConfig.getDouble(playerId + ".z");
            float yaw = (float) playerDataConfig.getDouble(playerId + ".yaw");
            float pitch = (float) playerDataConfig.getDouble(playerId + ".pitch");
            // getInt returns 0 when the key is absent.
            int level = playerDataConfig.getInt(playerId + ".level"); // Laden des spiellevels
            World world = Bukkit.getWorld(worldName);
            Location location = new Location(world, x, y, z, yaw, pitch);
            player.teleport(location);
            player.setLevel(level); // Festlegen des Spiellevels

            // Spielerdaten in die Maps laden
            playerWorldMap.put(playerId, worldName);
            playerPositions.put(worldName, location);
        }
    }

    private String getFreeWorld() {
        for (String world : gameWorlds) {
            // Unloaded names are skipped. Example: game1 unloaded, game2 with one player, game3
            // empty, so "game3" is returned.
            if (Bukkit.getWorld(world) != null && Bukkit.getWorld(world).getPlayers().isEmpty()) {
                return world;
            }
        }
        return null;
    }

    private void teleportPlayerToWorld(Player player, String worldName) {
        World world = Bukkit.getWorld(worldName);

        // If the given world already has players, one new search runs, and the player is only told
        // of the switch when that search finds a world.
        if (world != null && !world.getPlayers().isEmpty()) {
            player.sendMessage("Die Welt " + worldName + " ist bereits belegt. Suche nach einer alternativen Welt.");
            String alternativeWorld = getFreeWorld();
            if (alternativeWorld == null) {
                player.sendMessage("Keine freien Welten verfügbar.");
                return;
            } else {
                world = Bukkit.getWorld(alternativeWorld);
                player.sendMessage("Du wirst in die Welt " + alternativeWorld + " teleportiert.");
            }
        }

        if (world != null) {
            // Hole das Zentrum der Weltgrenze
            WorldBorder border = world.getWorldBorder();
            // The player lands on the border's center; only the single block at that location is
            // replaced with air before the teleport.
            Location center = border.getCenter();

            // Den Block im Zentrum freimachen
            Location targetLocation = center.clone();
            targetLocation.getBlock().setType(Material.AIR);


            player.teleport(targetLocation);
            // Recorded after the teleport, so the next task run sizes this world's border from
            // this player's level.
            playerWorldMap.put(player.getUniqueId(), world.getName());
        } else {
            player.sendMessage("Fehler: Welt konnte nicht gefunden werden.");
        }
    }

    private void listActiveGamePlayers(CommandSender sender) {
        StringBuilder activePlayersList = new StringBuilder();
        boolean foundPlayers = false;

        // Worlds are reported in gameWorlds order, with one line per occupied world.
        for (String worldName : gameWorlds) {
            World world = Bukkit.getWorld(worldName);
            if (world != null && !world.getPlayers().isEmpty()) {
                foundPlayers = true;
                activePlayersList.append("Spieler in Welt ").append(worldName).append(": ");
                for (Player player : world.getPlayers()) {
                    activePlayersList.append(player.getName()).append(", ");
                }
                // Drops the trailing ", "; this branch runs only when at least one name was
                // appended, so the length is never too short.
                activePlayersList.setLength(activePlayersList.length() - 2); // Entfernen letzter Komma
                activePlayersList.append("\n");
            }
        }

        if (foundPlayers) {
            sender.sendMessage(activePlayersList.toString());
        } else {
            sender.sendMessage("Es befinden sich derzeit keine Spieler in den Spielwelten.");
        }
    }

    /**
     * A failed save is logged and the in-memory data is kept, so the next call retries the whole
     * file.
     */
    private void savePlayerData() {
        try {
            playerDataConfig.save(playerDataFile);
        } catch (IOException e) {
            getLogger().severe("Fehler beim Speichern der Spielerdaten: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can read the plugin's playerWorldMap directly.
     */
    private class WorldBorderTask extends BukkitRunnable {
        @Override
        public void run() {
            for (Map.Entry<UUID, String> entry : playerWorldMap.entrySet()) {
                Player player = Bukkit.getPlayer(entry.getKey());
                // Offline players and unloaded worlds are skipped but keep their entries.
                if (player != null && Bukkit.getWorld(entry.getValue()) != null) {
                    World world = Bukkit.getWorld(entry.getValue());
                    // The width becomes the player's level, at least 1: level 0 gives 1 and level
                    // 12 gives 12. If two entries name the same world, the one iterated last wins,
                    // and HashMap order is unspecified.
                    WorldBorder border = world.getWorldBorder();

                    // Setzen der Breite der Weltgrenze auf das aktuelle Spiellevel des Spielers
                    border.setSize(Math.max(1, player.getLevel()));
                }
            }
        }
    }
}
