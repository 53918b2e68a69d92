// Stand-in for the Bukkit API, written from the calls of Tron's code; not the real API.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), GRAY('7'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
