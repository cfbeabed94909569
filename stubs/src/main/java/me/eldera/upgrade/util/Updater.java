// Stand-in for the BukkitDev Updater: the BukkitDev files API can't be reached here, so a local folder stands in for it.
// The folder is the system property updater.releases ("releases" in the working directory by default); <projectId>.json
// in it lists the project's files as that API does, oldest first, each {"name": "Upgrade v1.1", "gameVersion": "CB 1.8.8",
// "releaseType": "release", "downloadUrl": "<a jar in that folder>"}. The last one is the latest.
package me.eldera.upgrade.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {

	public enum UpdateType {
		DEFAULT, NO_VERSION_CHECK, NO_DOWNLOAD
	}

	public enum ReleaseType {
		ALPHA, BETA, RELEASE
	}

	public enum UpdateResult {
		SUCCESS, NO_UPDATE, FAIL_DOWNLOAD, FAIL_BADID, UPDATE_AVAILABLE
	}

	private static Logger log = Logger.getLogger("Minecraft");

	private String latestName;
	private String latestGameVersion;
	private ReleaseType latestType;
	private String latestFileLink;
	private UpdateResult result;

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		File folder = new File(System.getProperty("updater.releases", "releases"));
		try {
			List<Map<String, Object>> files = new Yaml().load(new String(Files.readAllBytes(new File(folder, id + ".json").toPath()), StandardCharsets.UTF_8));
			Map<String, Object> latest = files.get(files.size() - 1);
			latestName = String.valueOf(latest.get("name"));
			latestGameVersion = String.valueOf(latest.get("gameVersion"));
			latestType = ReleaseType.valueOf(String.valueOf(latest.get("releaseType")).toUpperCase());
			latestFileLink = String.valueOf(latest.get("downloadUrl"));
		} catch (IOException | RuntimeException e) {
			result = UpdateResult.FAIL_BADID;
			log.warning("[Updater] No files found for project " + id + " in " + folder);
			return;
		}
		if (type != UpdateType.NO_VERSION_CHECK && latestName.substring(latestName.lastIndexOf(" v") + 2).equals(plugin.getDescription().getVersion())) {
			result = UpdateResult.NO_UPDATE;
		} else if (type == UpdateType.NO_DOWNLOAD) {
			result = UpdateResult.UPDATE_AVAILABLE;
		} else {
			try {
				File update = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
				update.getParentFile().mkdirs();
				Files.copy(new File(folder, latestFileLink).toPath(), update.toPath(), StandardCopyOption.REPLACE_EXISTING);
				result = UpdateResult.SUCCESS;
			} catch (IOException e) {
				result = UpdateResult.FAIL_DOWNLOAD;
			}
		}
		if (announce) {
			log.info("[Updater] Latest: " + latestName + " (" + latestType + " for " + latestGameVersion + "): " + result);
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestGameVersion() {
		return latestGameVersion;
	}

	public ReleaseType getLatestType() {
		return latestType;
	}

	public String getLatestFileLink() {
		return latestFileLink;
	}
}
