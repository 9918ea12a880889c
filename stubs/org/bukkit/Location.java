// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World getWorld, double getX, double getY, double getZ, float getYaw, float getPitch) {
    public Location clone() { return new Location(getWorld, getX, getY, getZ, getYaw, getPitch); }

    public Block getBlock() { return getWorld.getBlockAt(this); }
}
