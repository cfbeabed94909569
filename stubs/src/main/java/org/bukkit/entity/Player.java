// Stand-in for Bukkit's org.bukkit.entity.Player: what it is told is printed as "[NAME] text" without colours.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public class Player extends LivingEntity implements CommandSender {

	private final String name;
	private boolean op;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, boolean op, PrintStream out) {
		super(EntityType.PLAYER, null);
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	// a new Permission defaults to ops only, as in Bukkit
	public boolean hasPermission(Permission perm) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * Empty in this stub; in Bukkit it closes the player's open inventory view.
	 */
	public void updateInventory() {
	}

	public void closeInventory() {
	}
}
