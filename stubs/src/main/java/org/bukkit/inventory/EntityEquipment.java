// Stand-in for Bukkit's org.bukkit.inventory.EntityEquipment: the worn chestplate, AIR when none.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {

	private ItemStack chestplate;

	public ItemStack getChestplate() {
		return chestplate == null ? new ItemStack(Material.AIR) : chestplate;
	}

	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}
}
