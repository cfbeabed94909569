/*
 * Cancels taking an anvil's result when Upgrade.hasUpgrade finds any level from 1 to 6 in the
 * result's display name, and sends the clicker the no-permission message from the plug-in's
 * config.
 */
package me.eldera.upgrade;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.meta.ItemMeta;

public class AnvilRestrictListener implements Listener {

	private Upgrade plugin;

	public AnvilRestrictListener(Upgrade plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onAnvilResult(InventoryClickEvent e) {
		if(e.getInventory().getType() != InventoryType.ANVIL || e.getSlotType() != InventoryType.SlotType.RESULT) {
			return;
		}
		// A click outside the window gives no item, and an empty slot gives AIR, whose meta is
		// null, so both return before a name is read.
		ItemMeta meta = e.getCurrentItem() == null ? null : e.getCurrentItem().getItemMeta();
		if(meta == null || !meta.hasDisplayName()) {
			return;
		}
		for(int plus = 1; plus <= 6; plus++) {
			if(Upgrade.hasUpgrade(meta.getDisplayName(), "" + plus)) {
				e.setCancelled(true);
				e.getWhoClicked().sendMessage(ChatColor.RED + plugin.getConfig().getString("Messages.no-permission"));
				return;
			}
		}
	}
}
