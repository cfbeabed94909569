// Stand-in for the MCStats Metrics client: the statistics service is gone, so nothing is sent.
package me.eldera.upgrade.util;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		Logger.getLogger("Minecraft").info("[Metrics] Statistics of " + plugin.getDescription().getName() + " are not sent");
		return false;
	}
}
