// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player who;
	private final Inventory inventory;
	private final InventoryType.SlotType slotType;
	private final int slot;
	private final boolean rightClick;
	private boolean cancelled;

	public InventoryClickEvent(Player who, Inventory inventory, InventoryType.SlotType slotType, int slot, boolean rightClick) {
		this.who = who;
		this.inventory = inventory;
		this.slotType = slotType;
		this.slot = slot;
		this.rightClick = rightClick;
	}

	public Player getWhoClicked() {
		return who;
	}

	/**
	 * Gives the inventory the server passed, where Bukkit gives the top inventory of the open
	 * view.
	 */
	public Inventory getInventory() {
		return inventory;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public boolean isRightClick() {
		return rightClick;
	}

	// an empty slot reads as AIR; a click outside the window (slot -999) holds nothing
	public ItemStack getCurrentItem() {
		if (slot == -999) {
			return null;
		}
		ItemStack item = inventory.getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setCurrentItem(ItemStack item) {
		inventory.setItem(slot, item);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
