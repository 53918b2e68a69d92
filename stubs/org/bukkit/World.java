// Stand-in for the Bukkit API, written from the calls of Tron's code; not the real API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The block that the location lies in. */
	public Block getBlockAt(Location location) {
		int x = (int) Math.floor(location.getX());
		int y = (int) Math.floor(location.getY());
		int z = (int) Math.floor(location.getZ());
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	/** Breaks no block: the console only shows where it went off. */
	public boolean createExplosion(Location location, float power) {
		Bukkit.getServer().print("Explosion of power " + power + " at " + location);
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
