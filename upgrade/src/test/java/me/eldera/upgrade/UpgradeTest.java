/*
 * Runs the plug-in inside the Server under stubs and checks what players, the console and the log
 * are told. Each test writes config.yml into its own temporary root; start then builds the server,
 * which enables the plug-in at once, and console feeds it lines. Since run ends with onDisable,
 * console is called once per test, and the text it returns holds everything since start,
 * enable-time log lines included. release puts a project listing and a jar where the Updater under
 * stubs reads them, through the updater.releases property.
 */
package me.eldera.upgrade;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The plug-in loaded by the stand-in server from target/classes through its plugin.yml, driven by console lines.
public class UpgradeTest {

	/**
	 * Sets the low drop chance and the rate of each of the five steps, Lv1-Lv2 to Lv5-Lv6, to 100,
	 * so the climb to + 6 that uses it expects no failure.
	 */
	private static final String CERTAIN = "upgrade-low-chance: 100\n"
			+ "Upgrading: {SuccessRate: {Lv1-Lv2: 100, Lv2-Lv3: 100, Lv3-Lv4: 100, Lv4-Lv5: 100, Lv5-Lv6: 100}}\n";
	/**
	 * %s becomes the version after " v", which the Updater compares with plugin.yml's version; the
	 * tests use 1.0 for no update and 1.1 for a newer one, and new.jar is a file name in the same
	 * folder.
	 */
	private static final String RELEASE = "[{name: Upgrade v%s, gameVersion: CB 1.8.8, releaseType: release, downloadUrl: new.jar}]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;
	/**
	 * The server's PrintStream and its root-logger handler both write here, so player lines,
	 * broadcasts and log records come out in the order they happened.
	 */
	private ByteArrayOutputStream output = new ByteArrayOutputStream();

	/**
	 * config.yml must exist before loadPlugin, since enabling happens inside that call; start("")
	 * gives an empty file, so every key falls back to the plug-in's defaults.
	 */
	private void start(String config) throws IOException {
		File data = new File(folder.getRoot(), "plugins/Upgrade");
		data.mkdirs();
		Files.write(new File(data, "config.yml").toPath(), config.getBytes());
		// The property is global to the JVM, so each test resets it to its own folder before the
		// enable-time update check reads it.
		System.setProperty("updater.releases", folder.getRoot().getPath());
		server = new Server(folder.getRoot(), new PrintStream(output, true));
		// URLClassLoader takes the classes directory like a jar, and its file name, classes, is
		// the name the Updater copies to in plugins/update.
		server.loadPlugin(new File("target/classes"));
	}

	/**
	 * Lines are joined with newlines and run to the end of input, so plusOne's multi-line strings
	 * count as several console lines.
	 */
	private String console(String... lines) throws IOException {
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return output.toString();
	}

	/**
	 * The listing goes under the project id 78206, the id the tests expect the plug-in to ask for;
	 * the jar's text is only compared after a download.
	 */
	private void release(String version) throws IOException {
		Files.write(new File(folder.getRoot(), "78206.json").toPath(), String.format(RELEASE, version).getBytes());
		Files.write(new File(folder.getRoot(), "new.jar").toPath(), "newer jar".getBytes());
	}

	// an op's item in slot 0 taken to + 1 with a low core from slot 1
	private static String plusOne(String material) {
		// Items go to the first empty slot, so the item lands in 0 and the core in 1; a click line
		// of three words is a right click.
		return "join steve op\ngive steve " + material + "\nsteve /getcore low\nclick steve 1\nclick steve 0";
	}

	@Test
	public void enableRegistersPermissionsAndWritesEveryDefault() throws IOException {
		start("");
		// Each Server has its own PluginManager, so only this plug-in's seven permissions are
		// counted.
		assertEquals(7, server.getPluginManager().getPermissions().size());
		for (Permission permission : server.getPluginManager().getPermissions()) {
			assertTrue(permission.getName().startsWith("core."));
		}
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/Upgrade/config.yml").toPath()));
		// The defaults are matched as YAML text, so writing 5 instead of 5.0 would fail these
		// checks.
		for (String key : new String[] { "Updater: true", "- ZOMBIE", "- WITCH", "upgrade-high-chance: 5.0", "Lv5-Lv6: 5.0",
				"Plus-6-Damage: 3.0", "Plus-1-Defense: 0.5", "no-permission: You do not have permission to use this item" }) {
			assertThat(config, containsString(key));
		}
	}

	@Test
	public void disableRemovesPermissions() throws IOException {
		start("");
		// With no lines before it, stop just disables the plug-in, after which no permission is
		// left registered.
		assertThat(console("stop"), containsString("Upgrade has been disabled"));
		assertTrue(server.getPluginManager().getPermissions().isEmpty());
	}

	@Test
	public void getcoreGivesThatCore() throws IOException {
		start("");
		assertThat(console("join steve op", "steve /getcore medium", "inv steve"), containsString("[steve] 0: NETHER_STAR x 1 'Upgrade Core (Medium)'"));
	}

	@Test
	public void getcoreWithoutAKnownTierIsWrongSyntax() throws IOException {
		start("");
		String out = console("join steve op", "steve /getcore", "steve /getcore huge", "inv steve");
		// Splitting on the message and subtracting one counts it: two bad lines, two messages, and
		// no core ever reaches slot 0.
		assertEquals(2, out.split("Wrong Syntax: /getcore low/medium/high").length - 1);
		assertThat(out, not(containsString("[steve] 0:")));
	}

	// the admin's list replaces the default one; a player without core.drop.low gets nothing
	@Test
	public void listedMobDropsItsCore() throws IOException {
		// bob is not op, and Player.hasPermission under stubs grants every permission to ops only;
		// ZOMBIE, though a default, is no longer listed.
		start("upgrade-low-chance: 100\nEntities: {low: [PIG]}\n");
		String out = console("join steve op", "join bob", "kill steve PIG", "kill steve ZOMBIE", "kill bob PIG", "inv steve");
		// The three Drops lines are, in order, steve's pig, steve's zombie and bob's pig; the
		// server then adds steve's drop to his slot 0.
		assertThat(out, containsString("Drops: [NETHER_STAR x 1 'Upgrade Core (Low)']\nDrops: []\nDrops: []"));
		assertThat(out, containsString("[steve] 0: NETHER_STAR x 1 'Upgrade Core (Low)'"));
	}

	@Test
	public void rightClickOnCoreEntersUpgradeMode() throws IOException {
		start("");
		// The core takes slot 0 of the empty inventory, and the three-word click is a right click
		// on it.
		assertThat(console("join steve op", "steve /getcore high", "click steve 0"), containsString("[steve] You're now using an 'Upgrade Core (High)'"));
	}

	// bob is told once, on the core, and not on his sword
	@Test
	public void coreNeedsRightClickAndUsePermission() throws IOException {
		start("");
		// The fourth word, left, makes steve's click a left click; bob is deopped only after
		// getting his core, so his core sits in slot 0 and the sword in slot 1.
		String out = console("join steve op", "steve /getcore low", "click steve 0 left", "join bob op", "bob /getcore low", "deop bob",
				"give bob WOOD_SWORD", "click bob 1", "click bob 0");
		assertThat(out, not(containsString("now using")));
		assertEquals(1, out.split("\\[bob\\] You do not have permission to use this item").length - 1);
	}

	@Test
	public void upgradeUsesCoreAndRaisesTheLevel() throws IOException {
		start("");
		String out = console(plusOne("LEATHER_LEGGINGS"), "inv steve");
		// [INFO] right after slot 0 shows the core in slot 1 was used up, as inv lists filled
		// slots in order and the disable log line comes next.
		assertThat(out, containsString("[steve] Item Succefully upgraded to + 1\n[steve] 0: LEATHER_LEGGINGS x 1 'Leather Leggings + 1'\n[INFO]"));
	}

	@Test
	public void failedUpgradeUsesTheCore() throws IOException {
		// plusOne still reaches + 1, so Lv1-Lv2 rules the step from + 1 to + 2, which fails here;
		// the trailing [INFO] shows the second core is gone.
		start("Upgrading: {SuccessRate: {Lv1-Lv2: 0}}\n");
		String out = console(plusOne("STONE_SWORD"), "steve /getcore low", "click steve 1", "click steve 0", "inv steve");
		assertThat(out, containsString("[steve] Upgrade Failed!\n[steve] 0: STONE_SWORD x 1 'Stone Sword + 1'\n[INFO]"));
	}

	@Test
	public void itemAtPlusSixIsRefusedAndCoreGivenBack() throws IOException {
		start(CERTAIN);
		// replace changes every low in the script, so a material name containing it would change
		// too; the loop adds six attempts, five reaching + 6 under CERTAIN and the sixth refused.
		StringBuilder lines = new StringBuilder(plusOne("DIAMOND_SWORD").replace("low", "high"));
		for (int plus = 2; plus <= 7; plus++) {
			lines.append("\nsteve /getcore high\nclick steve 1\nclick steve 0");
		}
		String out = console(lines.toString(), "inv steve");
		assertThat(out, containsString("[steve] Item Succefully upgraded to + 6"));
		assertThat(out, containsString("[steve] This is already at it's maximum upgraded!\n"
				+ "[steve] 0: DIAMOND_SWORD x 1 'Diamond Sword + 6'\n[steve] 1: NETHER_STAR x 1 'Upgrade Core (High)'"));
	}

	@Test
	public void itemOfAnotherTierIsLeftAlone() throws IOException {
		start("");
		// The sword keeps no display name and the low core stays unused in slot 1.
		String out = console(plusOne("IRON_SWORD"), "inv steve");
		assertThat(out, containsString("[steve] 0: IRON_SWORD x 1\n[steve] 1: NETHER_STAR x 1 'Upgrade Core (Low)'"));
	}

	@Test
	public void rightClickOnEmptySlotOrOutsideCancels() throws IOException {
		start("");
		// Core in 0, sword in 1: the first right click on 0 starts upgrade mode, the empty slot 5
		// cancels it, clicking 0 starts it again, -999 cancels it, and slot 1 then gets no
		// upgrade.
		String out = console("join steve op", "steve /getcore low", "give steve WOOD_SWORD", "click steve 0", "click steve 5", "click steve 0",
				"click steve -999", "click steve 1");
		assertEquals(2, out.split("\\[steve\\] Your upgrade has been cancelled!").length - 1);
		assertThat(out, not(containsString("upgraded")));
	}

	@Test
	public void upgradedItemAddsDamage() throws IOException {
		start("");
		// Slot 5 is empty, so the hand holds AIR and 5 stays 5.0; holding the + 1 sword adds 0.5,
		// making 5.5.
		String out = console(plusOne("WOOD_SWORD"), "hold steve 5", "hit steve ZOMBIE 5", "hold steve 0", "hit steve ZOMBIE 5");
		assertThat(out, containsString("Damage: 5.0\nDamage: 5.5"));
		assertThat(out, not(containsString("SEVERE")));
	}

	@Test
	public void upgradedChestplateTakesOffDamage() throws IOException {
		start("");
		// Unworn, the + 1 chestplate changes nothing; worn, it takes 0.5 off, so 5 becomes 4.5 and
		// a 0.2 hit stops at 0.0 rather than going below zero.
		String out = console(plusOne("CHAINMAIL_CHESTPLATE"), "hit ZOMBIE steve 5", "wear steve 0", "hit ZOMBIE steve 5", "hit ZOMBIE steve 0.2");
		assertThat(out, containsString("Damage: 5.0\nDamage: 4.5\nDamage: 0.0"));
		assertThat(out, not(containsString("SEVERE")));
	}

	@Test
	public void enableFindsNewerRelease() throws IOException {
		release("1.1");
		start("");
		// No lines are run; the call only disables the server and returns what enabling logged.
		assertThat(console(), containsString("[INFO] [UpdradeCore] New Version available! Use /uc update to download it!"));
	}

	@Test
	public void updaterSwitchedOffChecksNothing() throws IOException {
		release("1.1");
		// Any line the Updater under stubs logs contains [Updater], so none may appear although a
		// newer release is listed.
		start("Updater: false\n");
		String out = console();
		assertThat(out, containsString("[INFO] [UpdradeCore] Not Updating - Check for true on Config"));
		assertThat(out, not(containsString("Updater]")));
	}

	@Test
	public void opWhoJoinsIsToldOfTheUpdate() throws IOException {
		release("1.1");
		start("");
		// bob, not op, hears nothing; steve gets the listing's name, its release type upper-cased
		// by the Updater's enum, its game version and downloadUrl as the link.
		String out = console("join bob", "join steve op");
		assertThat(out, containsString("[steve] An update is available: Upgrade v1.1, a RELEASE for CB 1.8.8 available at new.jar\n"
				+ "[steve] Type /uc update if you would like to automatically update."));
		assertThat(out, not(containsString("[bob]")));
	}

	@Test
	public void ucUpdateDownloadsNewerJar() throws IOException {
		release("1.1");
		start("");
		// The console sender is op, and the jar is copied to plugins/update under the loaded
		// file's name, classes.
		assertThat(console("console /uc update"), containsString("[console] Downloading.... (Upgrade v1.1)"));
		File update = new File(folder.getRoot(), "plugins/update/classes");
		assertEquals("newer jar", new String(Files.readAllBytes(update.toPath())));
	}

	@Test
	public void ucRefusesNonOpsWrongSyntaxAndNoNewerRelease() throws IOException {
		release("1.0");
		start("");
		// bob gets no reply at all; /uc and /uc foo give the two syntax lines, and with 1.0 listed
		// the update finds nothing, so the update folder is never made.
		String out = console("join bob", "bob /uc update", "join steve op", "steve /uc", "steve /uc foo", "steve /uc update");
		assertThat(out, not(containsString("[bob]")));
		assertEquals(2, out.split("\\[steve\\] Wrong Syntax: /uc update").length - 1);
		assertThat(out, containsString("[steve] No Download Available!"));
		assertTrue(!new File(folder.getRoot(), "plugins/update").exists());
	}

	@Test
	public void quitDropsUpgradeMode() throws IOException {
		start("");
		// Rejoining makes a new Player with an empty inventory, so the second sword is in slot 0;
		// it staying unupgraded shows the quit ended the earlier upgrade mode.
		String out = console("join steve op", "give steve WOOD_SWORD", "steve /getcore low", "click steve 1", "quit steve", "join steve op",
				"give steve WOOD_SWORD", "click steve 0");
		assertThat(out, not(containsString("upgraded")));
	}

	@Test
	public void anvilRefusesAnUpgradeLevelInTheName() throws IOException {
		start("");
		// The words after the slot become the new name; anvil steve 5 on an empty slot leaves no
		// result, so the listener meets AIR and must return without error.
		String out = console("join steve op", "give steve DIAMOND_SWORD", "anvil steve 0 Diamond Sword + 6", "inv steve", "anvil steve 0 Excalibur", "inv steve",
				"anvil steve 5");
		assertThat(out, containsString("[steve] You do not have permission to use this item\n[steve] 0: DIAMOND_SWORD x 1\n"));
		assertThat(out, containsString("[steve] 0: DIAMOND_SWORD x 1 'Excalibur'"));
		assertThat(out, not(containsString("SEVERE")));
	}
}
