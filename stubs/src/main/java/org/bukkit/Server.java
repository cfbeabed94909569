// Stand-in for the Bukkit server (CraftBukkit); Minecraft itself is not rebuilt here. It loads the plug-in jars
// named on its command line, as Bukkit does, and turns console lines into players' commands and game events;
// it prints log lines, broadcasts and what players are told. The lines are listed in the README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File root;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + ChatColor.stripColor(message));
		}

		public boolean isOp() {
			return true;
		}
	};

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("."), System.out);
		for (String jar : args) {
			server.loadPlugin(new File(jar));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
		Logger log = Logger.getLogger("");
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * The folder is always plugins/update under the root here, where Bukkit takes its name from
	 * the update-folder setting in bukkit.yml, update by default.
	 */
	public File getUpdateFolderFile() {
		return new File(root, "plugins/update");
	}

	public int broadcastMessage(String message) {
		// Counts every player, where Bukkit counts only those holding the broadcast permission.
		out.println("[Broadcast] " + ChatColor.stripColor(message));
		return players.size();
	}

	// plugin.yml's main class in a class loader of its own, data folder plugins/NAME, then onEnable
	public void loadPlugin(File file) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			PluginDescriptionFile description;
			try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(stream);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.init(this, file, new File(root, "plugins/" + description.getName()), description);
			plugins.add(plugin);
			// onEnable follows the load directly, with no onLoad call, unlike Bukkit, which runs
			// onLoad for each plug-in before enabling them.
			plugin.onEnable();
		} catch (Exception e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not load " + file, e);
		}
	}

	// console lines until "stop" or the end of input, then onDisable for each plug-in
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				console(line.trim().split(" +"));
			} catch (RuntimeException e) {
				out.println("Cannot run '" + line + "': " + e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void console(String[] words) {
		Player player = players.get(words.length > 1 ? words[1] : "");
		PlayerInventory inventory = player == null ? null : player.getInventory();
		switch (words[0]) {
		case "join":
			player = new Player(words[1], words.length > 2 && words[2].equals("op"), out);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
			return;
		case "give":
			inventory.addItem(new ItemStack(Material.valueOf(words[2])));
			return;
		case "click":
			pluginManager.callEvent(new InventoryClickEvent(player, inventory, InventoryType.SlotType.CONTAINER, Integer.parseInt(words[2]), words.length < 4));
			return;
		case "hold":
			inventory.setHeldItemSlot(Integer.parseInt(words[2]));
			return;
		case "wear":
			player.getEquipment().setChestplate(inventory.getItem(Integer.parseInt(words[2])));
			return;
		case "kill":
			EntityDeathEvent death = new EntityDeathEvent(new LivingEntity(EntityType.valueOf(words[2]), player), new ArrayList<ItemStack>());
			pluginManager.callEvent(death);
			out.println("Drops: " + death.getDrops());
			inventory.addItem(death.getDrops().toArray(new ItemStack[0]));
			return;
		case "hit":
			EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(entity(words[1]), entity(words[2]), Double.parseDouble(words[3]));
			pluginManager.callEvent(hit);
			out.println("Damage: " + hit.getDamage());
			return;
		case "deop":
			player.setOp(false);
			return;
		case "anvil":
			// an empty slot leaves the result slot empty
			int slot = Integer.parseInt(words[2]);
			ItemStack result = inventory.getItem(slot) == null ? null : inventory.getItem(slot).clone();
			Inventory anvil = new Inventory(InventoryType.ANVIL, 3);
			anvil.setItem(0, inventory.getItem(slot));
			if (result != null) {
				ItemMeta meta = result.getItemMeta();
				meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
				result.setItemMeta(meta);
				anvil.setItem(2, result);
			}
			InventoryClickEvent take = new InventoryClickEvent(player, anvil, InventoryType.SlotType.RESULT, 2, false);
			pluginManager.callEvent(take);
			if (!take.isCancelled() && result != null) {
				inventory.setItem(slot, result);
			}
			return;
		case "inv":
			for (int i = 0; i < inventory.getSize(); i++) {
				if (inventory.getItem(i) != null) {
					out.println("[" + words[1] + "] " + i + ": " + inventory.getItem(i));
				}
			}
			return;
		}
		if (words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
			String label = words[1].substring(1);
			for (JavaPlugin plugin : plugins) {
				// Only plugin.yml command names are matched, not aliases, and onCommand's result
				// is ignored, unlike Bukkit, which also checks aliases and sends the usage line
				// when onCommand returns false.
				if (plugin.getDescription().getCommands().containsKey(label.toLowerCase())) {
					plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 2, words.length));
					return;
				}
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		out.println("Unknown console line: " + String.join(" ", words));
	}

	private Entity entity(String name) {
		return players.containsKey(name) ? players.get(name) : new LivingEntity(EntityType.valueOf(name), null);
	}
}
