// Stand-in for Bukkit's org.bukkit.inventory.EntityEquipment: the worn chestplate, null when none.
package org.bukkit.inventory;

public class EntityEquipment {

	private ItemStack chestplate;

	public ItemStack getChestplate() {
		return chestplate;
	}

	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}
}
