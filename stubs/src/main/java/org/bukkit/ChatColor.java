// Stand-in for Bukkit's org.bukkit.ChatColor: the colours the plug-in names.
package org.bukkit;

public enum ChatColor {

	GREEN('a'), RED('c'), YELLOW('e'), GOLD('6'), GRAY('7'), BOLD('l'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String stripColor(String input) {
		return input.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
