/*
 * Three tiers of upgrade core. toItemStack makes each one as a new single nether star that differs
 * from the others only in its coloured display name, set on a copy of the meta that is then stored
 * back.
 */
package me.eldera.upgrade.core;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum UpgradeCore {

	LOW(ChatColor.GREEN + "Upgrade Core (Low)"),
	MEDIUM(ChatColor.GOLD + "Upgrade Core (Medium)"),
	HIGH(ChatColor.RED + "Upgrade Core (High)");

	private String name;

	UpgradeCore(String name) {
		this.name = name;
	}

	public ItemStack toItemStack() {
		ItemStack core = new ItemStack(Material.NETHER_STAR);
		ItemMeta meta = core.getItemMeta();
		meta.setDisplayName(name);
		core.setItemMeta(meta);
		return core;
	}
}
