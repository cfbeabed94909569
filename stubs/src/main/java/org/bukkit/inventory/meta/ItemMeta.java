// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: a display name and item flags.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {

	private String displayName;
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	@Override
	public ItemMeta clone() {
		ItemMeta meta = new ItemMeta();
		meta.displayName = displayName;
		meta.flags = EnumSet.copyOf(flags);
		return meta;
	}

	@Override
	public boolean equals(Object obj) {
		// Only name and flags count; Bukkit's meta also compares lore and enchantments.
		return obj instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) obj).displayName) && flags.equals(((ItemMeta) obj).flags);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, flags);
	}
}
