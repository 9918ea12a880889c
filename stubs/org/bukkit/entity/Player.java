// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final UUID id;
    private Location location;
    private int level;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); // as in offline mode
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public int getLevel() { return level; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Any permission is granted exactly when the player is op, unlike Bukkit, where permission
     * defaults and grants also count.
     */
    public boolean hasPermission(String permission) { return op; }

    public void setLevel(int level) {
        this.level = level;
        System.out.println(name + " level: " + level);
    }

    public void teleport(Location to) {
        location = to;
        System.out.println(name + " -> " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
    }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
