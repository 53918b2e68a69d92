// Stand-in for the Bukkit API, written from the calls of Tron's code; not the real API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Player implements CommandSender {
	private final String name;
	private final List<String> permissions;
	private Location location;

	public Player(String name, Location location, List<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		Bukkit.getServer().print(name + " teleported to " + to);
		return true;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/** At 0 the player dies: the listeners hear of it, then its death message is broadcast. */
	public void setHealth(double health) {
		Bukkit.getServer().print(name + " health " + health);
		if (health <= 0) {
			PlayerDeathEvent event = new PlayerDeathEvent(this, name + " died");
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (event.getDeathMessage() != null) {
				Bukkit.broadcastMessage(event.getDeathMessage());
			}
		}
	}

	/** The server's part of a step: the listeners hear of it, then the player stands at its destination, unless a listener teleported it. */
	public void move(Location to) {
		Location before = location;
		PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (location == before) {
			location = event.getTo().clone();
		}
	}
}
