// Stand-in for the Bukkit API, written from the calls of Tron's code; not the real API.
package org.bukkit;

public enum Material {
	AIR, OBSIDIAN, DIAMOND_BLOCK, REDSTONE_BLOCK
}
