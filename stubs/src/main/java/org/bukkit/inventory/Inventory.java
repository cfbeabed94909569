// Stand-in for Bukkit's org.bukkit.inventory.Inventory: numbered slots, null where empty.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

	private final InventoryType type;
	private final ItemStack[] contents;

	public Inventory(InventoryType type, int size) {
		this.type = type;
		contents = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public int firstEmpty() {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				return i;
			}
		}
		return -1;
	}

	// each item takes the first empty slot; what finds none is handed back
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int slot = firstEmpty();
			if (slot < 0) {
				left.put(i, items[i]);
			} else {
				contents[slot] = items[i];
			}
		}
		return left;
	}

	// each item's amount is taken from the first similar stack; what finds none is handed back
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			left.put(i, items[i]);
			for (int slot = 0; slot < contents.length; slot++) {
				if (items[i].isSimilar(contents[slot])) {
					contents[slot].setAmount(contents[slot].getAmount() - items[i].getAmount());
					if (contents[slot].getAmount() <= 0) {
						contents[slot] = null;
					}
					left.remove(i);
					break;
				}
			}
		}
		return left;
	}
}
