// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in's server, jar, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File file;
	private File dataFolder;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	public final void init(Server server, File file, File dataFolder, PluginDescriptionFile description) {
		this.server = server;
		this.file = file;
		this.dataFolder = dataFolder;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	protected File getFile() {
		return file;
	}

	// read from the data folder's config.yml at the first call, as Bukkit does
	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, no defaults are taken from a config.yml bundled in the jar, so
			// missing paths fall back only to values given through addDefault.
			config = new FileConfiguration();
			try {
				config.load(new File(dataFolder, "config.yml"));
			} catch (IOException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load config.yml", e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
