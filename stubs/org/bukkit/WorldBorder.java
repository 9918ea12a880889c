// Stand-in for the Bukkit API.
package org.bukkit;

public class WorldBorder {
    private final World world;
    private double size = 60000000;

    WorldBorder(World world) { this.world = world; }

    public Location getCenter() { return new Location(world, 0, 0, 0, 0, 0); }
    public double getSize() { return size; }

    /**
     * Prints each size change, which Bukkit does not.
     */
    public void setSize(double size) {
        if (size != this.size) {
            System.out.println(world.getName() + " border: " + size);
        }
        this.size = size;
    }
}
