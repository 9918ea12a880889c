// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final WorldBorder border = new WorldBorder(this);
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public WorldBorder getWorldBorder() { return border; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0, 0, 0); }

    public List<Player> getPlayers() {
        return Bukkit.server.players.values().stream().filter(player -> player.getWorld() == this).toList();
    }

    /**
     * Every unvisited position holds a new STONE block here, unlike Bukkit, where blocks come from
     * the world's terrain.
     */
    Block getBlockAt(Location at) {
        String key = Math.floor(at.getX()) + " " + Math.floor(at.getY()) + " " + Math.floor(at.getZ());
        return blocks.computeIfAbsent(key, k -> new Block());
    }
}
