// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private Material type = Material.STONE;

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    /**
     * Non-sign blocks return the Block itself here, unlike Bukkit, which returns a BlockState.
     */
    public Object getState() { return type == Material.OAK_SIGN ? new Sign() : this; }
}
