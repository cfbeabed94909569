// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots, one of them held (AIR when empty).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

	private int heldItemSlot;

	public PlayerInventory() {
		super(InventoryType.PLAYER, 36);
	}

	public ItemStack getItemInHand() {
		return getItem(heldItemSlot) == null ? new ItemStack(Material.AIR) : getItem(heldItemSlot);
	}

	/**
	 * Any slot is accepted here; Bukkit allows only 0 to 8.
	 */
	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}
}
