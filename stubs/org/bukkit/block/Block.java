// Stand-in for the Bukkit API, written from the calls of Tron's code; not the real API.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		if (type != this.type) {
			Bukkit.getServer().print("Block " + getLocation() + " is now " + type);
		}
		this.type = type;
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}
}
