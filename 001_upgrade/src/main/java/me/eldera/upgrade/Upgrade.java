/*
 * A Bukkit plugin that lets a player strengthen a sword in steps using "upgrade cores" of three
 * tiers: low, medium and high. A player with the right drop permission who kills a listed mob may
 * get a core as loot, by a configurable chance. Right-clicking a core in an inventory records the
 * player's tier in in_upgrade. A later right-click on a matching sword rolls that level's success
 * rate and, on success, renames the sword with a " + N" suffix. onEntityDamage reads the last
 * character of the held item's name back as the level and adds that level's configured bonus
 * damage.
 */
package me.eldera.upgrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import me.eldera.upgrade.core.UpgradeCore;
import me.eldera.upgrade.util.Metrics;
import me.eldera.upgrade.util.Updater;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Upgrade extends JavaPlugin implements Listener {

	/**
	 * Shared by every logMessage call; messages are written at INFO level.
	 */
	private static Logger log = Logger.getLogger("Minecraft");

	/**
	 * These five statics are filled from the Updater result in onEnable and read by onPlayerJoin;
	 * update stays false when the update check is turned off in the config.
	 */
	public static boolean update = false;
	public static String name = "";
	public static Updater.ReleaseType type = null;
	public static String version = "";
	public static String link = "";

	/**
	 * Each Permission object is registered with the server in onEnable and removed in onDisable,
	 * and is checked by object in the handlers below.
	 */
	private Permission get_core = new Permission("core.get");

	private Permission get_use_low = new Permission("core.use.low");
	private Permission get_drop_low = new Permission("core.drop.low");

	private Permission get_use_medium = new Permission("core.use.medium");
	private Permission get_drop_medium = new Permission("core.drop.medium");

	private Permission get_use_high = new Permission("core.use.high");
	private Permission get_drop_high = new Permission("core.drop.high");

	/**
	 * Hold EntityType names as strings, because onEntityDeath matches them against
	 * et.getType().toString(). These lists only seed the config defaults; they are replaced by the
	 * configured lists later in onEnable.
	 */
	public static ArrayList<String> mobs_low = new ArrayList<String>();
	public static ArrayList<String> mobs_medium = new ArrayList<String>();
	public static ArrayList<String> mobs_high = new ArrayList<String>();

	/**
	 * Maps a player name to the core tier that player is currently applying. An entry is added
	 * when a core is right-clicked. It is removed on a successful or failed upgrade, on a click on
	 * an empty slot, or when the player quits.
	 */
	private static Map<String, UpgradeCore> in_upgrade = new HashMap<>();

	public static void logMessage(String msg) {
		log.info(msg);
	}

	@Override
	public void onEnable() {
		logMessage("Upgrade has been enabled");
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new AnvilRestrictListener(this), this);
		getServer().getPluginManager().addPermission(get_core);

		getServer().getPluginManager().addPermission(get_drop_low);
		getServer().getPluginManager().addPermission(get_use_low);

		getServer().getPluginManager().addPermission(get_drop_medium);
		getServer().getPluginManager().addPermission(get_use_medium);

		getServer().getPluginManager().addPermission(get_drop_high);
		getServer().getPluginManager().addPermission(get_use_high);
		/* Loading the permissions by default */

		mobs_low.add(EntityType.ZOMBIE.toString());
		// The defaults are written as the enum names, so entries added to the config by hand must
		// use the same spelling, for example ZOMBIE.
		mobs_low.add(EntityType.SPIDER.toString());
		mobs_low.add(EntityType.CREEPER.toString());
		// Lower leved Mobs
		mobs_medium.add(EntityType.MAGMA_CUBE.toString());
		mobs_medium.add(EntityType.GHAST.toString());
		mobs_medium.add(EntityType.BLAZE.toString());
		// Medium leveled mobs
		mobs_high.add(EntityType.WITHER.toString());
		mobs_high.add(EntityType.WITCH.toString());
		mobs_high.add(EntityType.ENDER_DRAGON.toString());
		// Higher leveld mobs

		getConfig().options().header("Which Entities Drop which upgrades");
		getConfig().options().header("If you want to add mobs mobs feel free to add them just like below!");
		// Chances are percentages passed to getChance, so 30 means about 30 in every 100
		// qualifying kills drop a low core.
		getConfig().addDefault("Updater", true);
		getConfig().addDefault("Entities.low", mobs_low);
		getConfig().addDefault("Entities.medium", mobs_medium);
		getConfig().addDefault("Entities.high", mobs_high);

		getConfig().options().header("Chances to Drop");
		getConfig().addDefault("upgrade-low-chance", 30D);
		getConfig().addDefault("upgrade-medium-chance", 15D);
		getConfig().addDefault("upgrade-high-chance", 5D);

		// One success percentage per step; with the defaults, going from +1 to +2 always succeeds
		// and +5 to +6 succeeds about 5 times in 100.
		getConfig().addDefault("Upgrading.SuccessRate.Lv1-Lv2", 100D);
		getConfig().addDefault("Upgrading.SuccessRate.Lv2-Lv3", 80D);
		getConfig().addDefault("Upgrading.SuccessRate.Lv3-Lv4", 50D);
		getConfig().addDefault("Upgrading.SuccessRate.Lv4-Lv5", 25D);
		getConfig().addDefault("Upgrading.SuccessRate.Lv5-Lv6", 5D);

		// Bonus damage added per hit for a held item at that level; looked up in onEntityDamage by
		// the digit that ends its name.
		getConfig().addDefault("Plus-1-Damge", 1D);
		getConfig().addDefault("Plus-2-Damge", 2D);
		getConfig().addDefault("Plus-3-Damge", 3D);
		getConfig().addDefault("Plus-4-Damge", 4D);
		getConfig().addDefault("Plus-5-Damge", 5D);
		getConfig().addDefault("Plus-6-Damge", 6D);

		getConfig().addDefault("Messages.no-permission", "You do not have permission to use this item");

		// copyDefaults writes only the keys missing from the existing file, so values an admin has
		// edited survive each restart.
		getConfig().options().copyDefaults(true);
		saveConfig();
		/* Saving Configuration Information */

		mobs_low = (ArrayList<String>) getConfig().getList("Entities.low");
		// Reassigning the static lists after saveConfig is what makes edits to
		// Entities.low/medium/high take effect; without it only the hard-coded defaults would be
		// matched.
		mobs_medium = (ArrayList<String>) getConfig().getList("Entities.medium");
		mobs_high = (ArrayList<String>) getConfig().getList("Entities.high");
		/* Loading Mobs from Configuration */

		if (getConfig().getBoolean("Updater")) {
			// NO_DOWNLOAD only checks for a newer file; the results are copied into the static
			// fields so that onPlayerJoin can announce them to ops.
			Updater updater = new Updater(this, 78206, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
			name = updater.getLatestName();
			version = updater.getLatestGameVersion();
			type = updater.getLatestType();
			link = updater.getLatestFileLink();
		} else {
			logMessage("[UpdradeCore] Not Updating - Check for true on Config");
		}

		try {
			// If Metrics throws IOException it is ignored, and plugin start-up still completes.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// Failed to submit the stats :-(
		}
	}

	@Override
	public void onDisable() {
		// Undoes the addPermission calls from onEnable.
		getServer().getPluginManager().removePermission(get_core);

		getServer().getPluginManager().removePermission(get_drop_low);
		getServer().getPluginManager().removePermission(get_use_low);

		getServer().getPluginManager().removePermission(get_drop_medium);
		getServer().getPluginManager().removePermission(get_use_medium);

		getServer().getPluginManager().removePermission(get_drop_high);
		getServer().getPluginManager().removePermission(get_use_high);
		logMessage("Upgrade has been disabled");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Commands are matched on the label the sender typed, ignoring case. Every path here ends
		// by returning false, including the ones that give a core.
		if (commandLabel.equalsIgnoreCase("getcore")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission(get_core)) {
					if (args.length == 0) {
						p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Wrong Syntax: " + ChatColor.RED + "/getcore low/medium/high");
						return false;
					}
					// The switch on a String is case-sensitive, so "/getcore Low" falls to the
					// default branch and gets the syntax message.
					switch (args[0]) {
					case "low":
						p.getInventory().addItem(UpgradeCore.LOW.toItemStack());
						return false;
					case "medium":
						p.getInventory().addItem(UpgradeCore.MEDIUM.toItemStack());
						return false;
					case "high":
						p.getInventory().addItem(UpgradeCore.HIGH.toItemStack());
						return false;
					default:
						p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Wrong Syntax: " + ChatColor.RED + "/getcore low/medium/high");
						break;
					}
				}
			}
		} else if (commandLabel.equalsIgnoreCase("uc")) {
			// Non-op senders get no message; the method simply returns false.
			if (!sender.isOp()) {
				return false;
			}
			if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Wrong Syntax: " + ChatColor.RED + "/uc update");
				return false;
			}
			if (!args[0].equalsIgnoreCase("update")) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Wrong Syntax: " + ChatColor.RED + "/uc update");
				return false;
			}
			// Unlike the check in onEnable, this passes NO_VERSION_CHECK with the last flag true.
			// The sender is told the latest file name that the Updater reports.
			Updater updater = new Updater(this, 78206, this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
			sender.sendMessage(ChatColor.YELLOW + "Downloading.... (" + updater.getLatestName() + ")");
		}
		return false;
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		Entity et = e.getEntity();
		// Only kills by a player count; deaths from other causes never drop a core.
		if (e.getEntity().getKiller() instanceof Player) {
			Player killer = (Player) e.getEntity().getKiller();
			// Tiers are tried in order low, medium, high, and each branch returns. At most one
			// core is rolled per death, even if a mob sits in more than one list.
			if (killer.hasPermission(get_drop_low) && mobs_low.contains(et.getType().toString())) {
				// Example: with upgrade-low-chance 30, a roll of 42.7 fails and nothing drops,
				// while a roll of 12.1 adds one low core.
				if (getChance(this.getConfig().getDouble("upgrade-low-chance"))) {
					e.getDrops().add(UpgradeCore.LOW.toItemStack());
					return;
				} else {
					return;
				}
			} else if (killer.hasPermission(get_drop_medium) && mobs_medium.contains(et.getType().toString())) {
				if (getChance(this.getConfig().getDouble("upgrade-medium-chance"))) {
					e.getDrops().add(UpgradeCore.MEDIUM.toItemStack());
					return;
				} else {
					return;
				}
			} else if (killer.hasPermission(get_drop_high) && mobs_high.contains(et.getType().toString())) {
				if (getChance(this.getConfig().getDouble("upgrade-high-chance"))) {
					e.getDrops().add(UpgradeCore.HIGH.toItemStack());
					return;
				} else {
					return;
				}
			}
		} else {
			return;
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		// Drops the pending upgrade mode so that it does not carry over to the next login under
		// the same name.
		if (in_upgrade.containsKey(e.getPlayer().getName())) {
			in_upgrade.remove(e.getPlayer().getName());
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Only ops hear about updates, and only when the check in onEnable found one.
		if (!update || !player.isOp()) {
			return;
		}
		player.sendMessage("An update is available: " + name + ", a " + type + " for " + version + " available at " + link);
		player.sendMessage("Type /uc update if you would like to automatically update.");
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// The clicker is cast to Player without a check; every branch below uses it as a player.
		Player p = (Player) e.getWhoClicked();
		// Every step below, from choosing a core to upgrading and cancelling, happens only on
		// right-clicks.
		if (!e.isRightClick())
			return;
		/*
		 * Basic Granting to the users
		 */
		if (p.hasPermission(get_use_low)) {
			// The clicked stack must equal the core's ItemStack. On a match the click is cancelled
			// so the core stays in place, and the inventory is closed.
			if (UpgradeCore.LOW.toItemStack().equals(e.getCurrentItem())) {
				// Right-clicking the same tier again while already in that mode does nothing.
				if (inUpgradeStatus(p.getName(), UpgradeCore.LOW))
					return;
				e.setCancelled(true);
				p.updateInventory();
				p.closeInventory();
				p.sendMessage(ChatColor.YELLOW + "You're now using an '" + UpgradeCore.LOW.toItemStack().getItemMeta().getDisplayName() + "'");
				p.sendMessage(ChatColor.GRAY + "Click an Item of the " + ChatColor.UNDERLINE + "category" + ChatColor.GRAY + " to upgrade it");
				// put replaces any tier already recorded, so clicking a core of another tier
				// switches the mode.
				in_upgrade.put(p.getName(), UpgradeCore.LOW);
			}
		} else if (UpgradeCore.LOW.toItemStack().equals(e.getCurrentItem())) {
			// A player without the use permission who right-clicks this core gets the configured
			// message, and the click is not cancelled.
			p.sendMessage(ChatColor.RED + this.getConfig().getString("Messages.no-permission"));
		}
		if (p.hasPermission(get_use_medium)) {
			if (UpgradeCore.MEDIUM.toItemStack().equals(e.getCurrentItem())) {
				if (inUpgradeStatus(p.getName(), UpgradeCore.MEDIUM))
					return;
				e.setCancelled(true);
				p.updateInventory();
				p.closeInventory();
				p.sendMessage(ChatColor.YELLOW + "You're now using an '" + UpgradeCore.MEDIUM.toItemStack().getItemMeta().getDisplayName() + "'");
				p.sendMessage(ChatColor.GRAY + "Click an Item of the " + ChatColor.UNDERLINE + "category" + ChatColor.GRAY + " to upgrade it");
				in_upgrade.put(p.getName(), UpgradeCore.MEDIUM);
			}
		} else if (UpgradeCore.MEDIUM.toItemStack().equals(e.getCurrentItem())) {
			p.sendMessage(ChatColor.RED + this.getConfig().getString("Messages.no-permission"));
		}
		if (p.hasPermission(get_use_high)) {
			if (UpgradeCore.HIGH.toItemStack().equals(e.getCurrentItem())) {
				if (inUpgradeStatus(p.getName(), UpgradeCore.HIGH))
					return;
				e.setCancelled(true);
				p.updateInventory();
				p.closeInventory();
				p.sendMessage(ChatColor.YELLOW + "You're now using an '" + UpgradeCore.HIGH.toItemStack().getItemMeta().getDisplayName() + "'");
				p.sendMessage(ChatColor.GRAY + "Click an Item of the " + ChatColor.UNDERLINE + "category" + ChatColor.GRAY + " to upgrade it");
				in_upgrade.put(p.getName(), UpgradeCore.HIGH);
			}
		} else if (UpgradeCore.HIGH.toItemStack().equals(e.getCurrentItem())) {
			p.sendMessage(ChatColor.RED + this.getConfig().getString("Messages.no-permission"));
		}

		// The click that just entered a mode reaches this point too, but the current item is then
		// the core itself, not a sword, so nothing is upgraded. Each tier accepts only its own
		// swords: wood or stone for low, iron or gold for medium, diamond for high.
		if (inUpgradeStatus(p.getName(), UpgradeCore.LOW)) {
			/* LOW UPGRADE */
			if (e.getCurrentItem() != null && (e.getCurrentItem().getType().equals(Material.WOOD_SWORD) || e.getCurrentItem().getType().equals(Material.STONE_SWORD))) {
				ItemStack item = e.getCurrentItem();
				upgradeItem(p, UpgradeCore.LOW, item);
				e.setCancelled(true);
				// upgradeItem has changed the meta on this same stack; writing it back into the
				// clicked slot shows the new name.
				e.setCurrentItem(item);
			}
		} else if (inUpgradeStatus(p.getName(), UpgradeCore.MEDIUM)) {
			/* MEDIUM UPGRADE */
			if (e.getCurrentItem() != null && (e.getCurrentItem().getType().equals(Material.IRON_SWORD) || e.getCurrentItem().getType().equals(Material.GOLD_SWORD))) {
				ItemStack item = e.getCurrentItem();
				upgradeItem(p, UpgradeCore.MEDIUM, item);
				e.setCancelled(true);
				e.setCurrentItem(item);
			}
		} else if (inUpgradeStatus(p.getName(), UpgradeCore.HIGH)) {
			/* HIGH UPGRADE */
			if (e.getCurrentItem() != null && e.getCurrentItem().getType().equals(Material.DIAMOND_SWORD)) {
				ItemStack item = e.getCurrentItem();
				upgradeItem(p, UpgradeCore.HIGH, item);
				e.setCancelled(true);
				e.setCurrentItem(item);
			}
		}

		// The mode is checked again here because upgradeItem may have just removed it. Otherwise a
		// right-click on an empty slot (null or AIR) ends the pending upgrade without using the
		// core.
		if (inUpgradeStatus(p.getName(), UpgradeCore.LOW)) {
			/* LOW UPGRADE cancelled on an empty slot */
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) {
				e.setCancelled(true);
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Your upgrade has been cancelled!");
				in_upgrade.remove(p.getName());
			}
		} else if (inUpgradeStatus(p.getName(), UpgradeCore.MEDIUM)) {
			/* MEDIUM UPGRADE cancelled on an empty slot */
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) {
				e.setCancelled(true);
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Your upgrade has been cancelled!");
				in_upgrade.remove(p.getName());
			}
		} else if (inUpgradeStatus(p.getName(), UpgradeCore.HIGH)) {
			/* HIGH UPGRADE cancelled on an empty slot */
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) {
				e.setCancelled(true);
				p.closeInventory();
				p.sendMessage(ChatColor.RED + "Your upgrade has been cancelled!");
				in_upgrade.remove(p.getName());
			}
		}
	}

	public void upgradeItem(Player p, UpgradeCore core, ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		// The core is taken from the inventory before the roll, so a failed attempt uses it up;
		// only the maximum-level branch gives it back.
		p.getInventory().removeItem(core.toItemStack());
		p.updateInventory();
		// An unnamed sword uses its material name in lower case, for example IRON_SWORD becomes
		// "iron sword", so every unupgraded sword name here ends in "d".
		String item_name;
		if (item.getItemMeta().hasDisplayName())
			item_name = meta.getDisplayName();
		else
			item_name = item.getType().name().replace("_", " ").toString().toLowerCase();
		// A sword not yet upgraded always goes to +1, with no chance roll.
		if (hasUpgrade(item_name, "d")) {
			// item_name is not updated after this call and still ends in "d", so none of the digit
			// checks below match and the sword gains only one level per click.
			setUpgrade(p, item, meta, 1);
		}
		if (hasUpgrade(item_name, "1")) {
			// Example: a sword named "Iron Sword + 2" ends in '2' and skips this branch. The
			// Lv2-Lv3 branch then rolls against 80 by default.
			if (getChance(this.getConfig().getDouble("Upgrading.SuccessRate.Lv1-Lv2"))) {
				setUpgrade(p, item, meta, 2);
				return;
			} else {
				// On failure the sword keeps its name, the core is already gone, and the mode is
				// cleared, so the player must right-click another core to try again.
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Upgrade Failed!");
				p.closeInventory();
				in_upgrade.remove(p.getName());
				return;
			}
		}
		if (hasUpgrade(item_name, "2")) {
			if (getChance(this.getConfig().getDouble("Upgrading.SuccessRate.Lv2-Lv3"))) {
				setUpgrade(p, item, meta, 3);
				return;
			} else {
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Upgrade Failed!");
				p.closeInventory();
				in_upgrade.remove(p.getName());
				return;
			}
		}
		if (hasUpgrade(item_name, "3")) {
			if (getChance(this.getConfig().getDouble("Upgrading.SuccessRate.Lv3-Lv4"))) {
				setUpgrade(p, item, meta, 4);
				return;
			} else {
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Upgrade Failed!");
				p.closeInventory();
				in_upgrade.remove(p.getName());
				return;
			}
		}
		if (hasUpgrade(item_name, "4")) {
			if (getChance(this.getConfig().getDouble("Upgrading.SuccessRate.Lv4-Lv5"))) {
				setUpgrade(p, item, meta, 5);
				return;
			} else {
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Upgrade Failed!");
				p.closeInventory();
				in_upgrade.remove(p.getName());
				return;
			}
		}
		if (hasUpgrade(item_name, "5")) {
			if (getChance(this.getConfig().getDouble("Upgrading.SuccessRate.Lv5-Lv6"))) {
				setUpgrade(p, item, meta, 6);
				return;
			} else {
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD.toString() + "Upgrade Failed!");
				p.closeInventory();
				in_upgrade.remove(p.getName());
				return;
			}
		}
		// At +6 no roll is made, and the core removed above is put back into the inventory.
		if (hasUpgrade(item_name, "6")) {
			p.sendMessage(ChatColor.RED + "This is already at it's maximum upgraded!");
			p.getInventory().addItem(core.toItemStack());
		}

	}

	private void setUpgrade(Player p, ItemStack item, ItemMeta meta, int plus) {
		// The new name is always built from the material name, not the old display name, so a
		// custom name is replaced by, for example, "Iron Sword + 3".
		String display = item.getType().name().replace("_", " ").toString().toLowerCase();

		// Colour shows the level: yellow for 1 to 3, gold for 4 and 5, red for 6. The colour code
		// is placed at the front, so the name still ends with the level digit.
		if (plus == 6) {
			meta.setDisplayName(ChatColor.RED + capitalizeString(display) + " + " + plus);
		} else if (plus == 4 || plus == 5) {
			meta.setDisplayName(ChatColor.GOLD + capitalizeString(display) + " + " + plus);
		} else if (plus >= 1 && plus <= 3) {
			meta.setDisplayName(ChatColor.YELLOW + capitalizeString(display) + " + " + plus);
		}

		item.setItemMeta(meta);
		p.updateInventory();
		p.closeInventory();
		// Success also ends the upgrade mode; each level costs a separate core.
		in_upgrade.remove(p.getName());
		p.sendMessage(ChatColor.GREEN + "Item Succefully upgraded to + " + plus);

	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		// Only hits by players are boosted, and the weapon is read from the damager's main hand.
		if (e.getDamager() instanceof Player) {
			Player damager = (Player) e.getDamager();
			ItemStack in_hand = damager.getItemInHand();
			String item;
			// A plain sword with no meta is never upgraded, so it is skipped here.
			if (!in_hand.hasItemMeta()) {
				return;
			}
			ItemMeta meta = in_hand.getItemMeta();
			if (meta.hasDisplayName()) {
				item = meta.getDisplayName();
			} else {
				item = in_hand.getType().name().replace("_", " ").toString().toLowerCase();
			}
			// The level is the final character of the name. Example: "Diamond Sword + 3" hitting
			// for 7 deals 7 + 3 = 10 with the default Plus-3-Damge.
			if (hasUpgrade(item, "1")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-1-Damge"));
				return;
			} else if (hasUpgrade(item, "2")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-2-Damge"));
				return;
			} else if (hasUpgrade(item, "3")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-3-Damge"));
				return;
			} else if (hasUpgrade(item, "4")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-4-Damge"));
				return;
			} else if (hasUpgrade(item, "5")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-5-Damge"));
				return;
			} else if (hasUpgrade(item, "6")) {
				e.setDamage(e.getDamage() + getConfig().getDouble("Plus-6-Damge"));
				return;
			} else {
				return;
			}
		} else {
			return;
		}
	}

	private boolean getChance(double chance) {
		// r falls in the range [0, 100). A chance of 100 or more always passes; a chance of 0
		// passes only when r is exactly 0.
		double r = Math.random() * 100;
		if (r <= chance) {
			return true;
		} else {
			return false;
		}
	}

	public boolean inUpgradeStatus(String name, UpgradeCore core) {
		// The stored tier is compared by reference with ==, so the player must be in that exact
		// tier's mode.
		if (in_upgrade.containsKey(name) && in_upgrade.get(name) == core) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasUpgrade(String item, String number) {
		// item must be non-empty, since substring(-1) throws for an empty string. Example:
		// hasUpgrade("Gold Sword + 5", "5") is true and hasUpgrade("gold sword", "d") is true.
		if (item.substring(item.length() - 1).equalsIgnoreCase(number)) {
			return true;
		} else {
			return false;
		}
	}

	public static String capitalizeString(String string) {
		// The first letter after the start or after a space, '.' or apostrophe is upper-cased, and
		// all other letters are lower-cased. For example "diamond sword" becomes "Diamond Sword".
		char[] chars = string.toLowerCase().toCharArray();
		boolean found = false;
		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			} else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
				found = false;
			}
		}
		return String.valueOf(chars);
	}

}
