/*
 * Runs the GuestCraft plug-in end to end in a temporary folder. Each test may first edit the YAML
 * files under plugins/GuestCraft, then start a console on that folder, feed it command lines, and
 * check both the printed output and the saved files. start makes a new output buffer and console
 * and resets the read mark, so it must come before any run. run returns only the text printed
 * since the previous start or run, which lets a test check each step on its own. When a test stops
 * and starts again it reuses the same folder, so the saved config.yml and book.yml carry over to
 * the second run.
 */
package com.privovex.GuestCraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/**
 * Each test loads the built plug-in classes into the stand-in server in a fresh folder, drives it with the
 * console's actions, and reads what it prints and the files it writes.
 */
public class GuestCraftTest {
	/**
	 * The usage reply that follows the sender's name when the executor returns false. The label as
	 * typed replaces <command>, so the unknown-subcommand check swaps gc for GC.
	 */
	private static final String USAGE = ": /gc [addWarp|addCommand|addServer|remove|editBook|saveBook|help|tp|stats]";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ByteArrayOutputStream out;
	private Console console;
	/**
	 * Counts the chars of the output that run has already returned; start sets it back to zero
	 * along with the new buffer.
	 */
	private int mark;

	/** Starts a server with the plug-in, runs the lines, and returns all it printed. */
	private String start(String... lines) throws Exception {
		out = new ByteArrayOutputStream();
		mark = 0;
		// The console gets the compiled classes under target/classes and the temporary folder as
		// its root; the file helper below expects the plug-in's data at plugins/GuestCraft under
		// that root.
		console = new Console(folder.getRoot(), new File("target/classes"), new PrintStream(out, true, "UTF-8"));
		return run(lines);
	}

	/** Runs the lines and returns what the server printed since the last call. */
	private String run(String... lines) throws Exception {
		for (String line : lines) {
			console.run(line);
		}
		// Example: if 120 chars were printed before and these lines add 40, substring(120) returns
		// those 40 and mark becomes 160. The whole buffer is decoded again each time, so mark
		// counts chars, not bytes.
		String text = out.toString("UTF-8");
		String printed = text.substring(mark);
		mark = text.length();
		return printed;
	}

	/**
	 * Each expected text only has to occur somewhere in the output, in any order, and the whole
	 * output is shown when one is missing.
	 */
	private static void assertHas(String printed, String... expected) {
		for (String line : expected) {
			assertTrue("expected \"" + line + "\" in:\n" + printed, printed.contains(line));
		}
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/GuestCraft/" + name);
	}

	private YamlConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** Sets a value in a file of the data folder; null removes it. */
	private void edit(String name, String path, Object value) throws Exception {
		// Also called before start, when the file does not exist yet; the configuration then
		// starts empty, so the saved file holds only this path.
		YamlConfiguration config = load(name);
		config.set(path, value);
		config.save(file(name));
	}

	@Test
	public void startWritesAndChecksTheConfigCountsGuestsAndStops() throws Exception {
		// The first start writes both files, and stop must print the disable line.
		start();
		assertTrue(file("config.yml").isFile() && file("book.yml").isFile());
		assertHas(run("stop"), "[GuestCraft] GuestCraft version 1.0 is disabled.");

		// With the server stopped, these edits remove noDamage, give sound a boolean, leave out
		// the Old warp's type and list two guests; the next start must restore the values checked
		// below and keep the guests.
		edit("config.yml", "General.noDamage", null);
		edit("config.yml", "General.sound", true);
		edit("config.yml", "General.clearGuestListOnRestart", false);
		edit("config.yml", "Warps.Old.slot", 2);
		edit("config.yml", "Guests", Arrays.asList("Ann", "Ben"));
		// The graph line is logged while enabling, before join Ann runs, so it counts the two
		// listed guests and none online.
		assertHas(start("join Ann"), "[GuestCraft] Metrics graph Guests: Total guests = 2, Guests online = 0",
				"[GuestCraft] GuestCraft version 1.0 is enabled.");
		YamlConfiguration config = load("config.yml");
		assertTrue(config.getBoolean("General.noDamage"));
		assertEquals("ENDERMAN_TELEPORT", config.getString("General.sound"));
		assertEquals("warp", config.getString("Warps.Old.type"));
		assertEquals(Arrays.asList("Ann", "Ben"), config.getStringList("Guests"));

		run("stop");
		// Turning clearGuestListOnRestart on empties the list at the next start, which then
		// reports 0 and saves an empty Guests list.
		edit("config.yml", "General.clearGuestListOnRestart", true);
		assertHas(start(), "Total guests = 0");
		assertEquals(Collections.emptyList(), load("config.yml").getStringList("Guests"));
	}

	@Test
	public void aGuestIsRecordedOnceAndGetsTheCompassAndTheBook() throws Exception {
		edit("book.yml", "title", "Rules");
		edit("book.yml", "pages.page1", "One");
		edit("book.yml", "pages.page2", "Two");
		// Alice rejoins but is listed once. The inventory shows only slot 0 and slot 1, so the
		// DIRT given before the rejoin is gone, and the book's pages follow book.yml's page1 and
		// page2 in order.
		start("join Alice", "give Alice DIRT", "quit Alice", "join Alice");
		assertEquals(Arrays.asList("Alice"), load("config.yml").getStringList("Guests"));
		assertEquals("Alice inventory, holding slot 0: 0 COMPASS; 1 WRITTEN_BOOK title \"Rules\" pages [One, Two]\n",
				run("inventory Alice"));
	}

	@Test
	public void guestsAreShieldedAndOperatorsAreNot() throws Exception {
		start("join Alice", "join Op op", "give Op STONE");
		// For the guest each action is undone: damage 5 leaves health at 20.0, hunger 3 leaves
		// food at 20, and death drops nothing.
		assertHas(run("drop Alice", "pickup Alice DIRT", "click Alice 1", "damage Alice 5", "hunger Alice 3", "die Alice"),
				"Alice PlayerDropItemEvent cancelled: keeps COMPASS",
				"Alice PlayerPickupItemEvent cancelled: left DIRT on the ground",
				"Alice InventoryClickEvent cancelled: nothing moved",
				"Alice EntityDamageEvent cancelled: health 20.0",
				"Alice FoodLevelChangeEvent: food level 20",
				"Alice PlayerDeathEvent: drops nothing");
		// After respawn the guest holds the compass and the default Welcome book again.
		assertHas(run("respawn Alice", "inventory Alice"), ": 0 COMPASS; 1 WRITTEN_BOOK title \"Welcome\"");

		// Trace for the operator: the STONE given at start is dropped, DIRT is picked up into slot
		// 0 and then clicked out, and a second STONE is what death drops. Damage 5 takes health
		// from 20.0 to 15.0.
		assertHas(run("drop Op", "pickup Op DIRT", "click Op 0", "damage Op 5", "hunger Op 3", "give Op STONE", "die Op"),
				"Op PlayerDropItemEvent: dropped STONE",
				"Op PlayerPickupItemEvent: picked up DIRT into slot 0",
				"Op InventoryClickEvent: took DIRT from raw slot 0",
				"Op EntityDamageEvent: health 15.0",
				"Op FoodLevelChangeEvent: food level 3",
				"Op PlayerDeathEvent: drops [STONE]");
	}

	@Test
	public void aFormerGuestHasTheInventoryClearedOnce() throws Exception {
		// Carl is first a guest, then joins with GuestCraft.noGuest. The first such join empties
		// the inventory, and a later one keeps the STONE given in between.
		start("join Carl", "quit Carl", "join Carl GuestCraft.noGuest");
		assertHas(run("inventory Carl"), "Carl inventory, holding slot 0: empty");
		run("give Carl STONE", "quit Carl", "join Carl GuestCraft.noGuest");
		assertHas(run("inventory Carl"), ": 0 STONE");
	}

	@Test
	public void addWarpSavesThePlaceAndTheMenuTeleportsThere() throws Exception {
		// Op stands at 10.7 64 -3.5 with yaw 90 and pitch 10 when adding the warp, and /NL splits
		// the text after -d into two description lines.
		start("join Op op", "move Op world 10.7 64 -3.5 90 10", "Op /gc addWarp STONE Spawn -d Safe zone /NL Near spawn");
		// The warp is saved only after Op clicks a slot in the opened menu. The clicked slot 2 is
		// stored one higher, as 3, and STONE as its id 1, yet the menu shows it at 2 again.
		assertHas(run("click Op 2"), "Op: Added warp: Spawn");
		YamlConfiguration config = load("config.yml");
		assertEquals(3, config.getInt("Warps.Spawn.slot"));
		assertEquals(1, config.getInt("Warps.Spawn.item"));
		assertEquals(10.7, config.getDouble("Warps.Spawn.location.x"), 0);
		assertEquals(-3.5, config.getDouble("Warps.Spawn.location.z"), 0);
		assertEquals(Arrays.asList("Safe zone", "Near spawn"), config.getStringList("Warps.Spawn.description"));

		assertHas(run("join Alice", "interact Alice"), "Alice opens \"Warps\": 2 STONE \"Spawn\" lore [Safe zone, Near spawn]");
		// The teleport keeps the saved yaw and pitch, and the sound plays at that same place.
		assertHas(run("click Alice 2"), "Alice teleports to world 10.7 64.0 -3.5 90.0 10.0",
				"Alice hears ENDERMAN_TELEPORT at world 10.7 64.0 -3.5 90.0 10.0 volume 1.0 pitch 0.0");

		// An unknown item, a missing name and the console as sender each get their own reply.
		assertHas(run("Op /gc addWarp NOPE Spawn", "Op /gc addWarp STONE", "console /gc addWarp STONE Spawn"),
				"Op: Could not find item NOPE", "Op" + USAGE, "CONSOLE: This command can only be run by a player.");
	}

	@Test
	public void aCommandEntryRunsItsCommandForTheGuest() throws Exception {
		// [player] and [world] are filled in when a guest clicks; Alice in nether gives say hi
		// Alice in nether.
		start("join Op op", "Op /gc addCommand DIRT Greet -c say hi [player] in [world]", "click Op 0");
		run("join Alice", "move Alice nether 1 2 3", "interact Alice");
		assertHas(run("click Alice 0"), "Alice runs command /say hi Alice in nether");
		assertHas(run("Op /gc addCommand DIRT Greet -d no command"),
				"Op: You have to specify a command: /GuestCraft addCommand [item] [name] -c [command]");
	}

	@Test
	public void aServerEntrySendsTheGuestThroughTheProxy() throws Exception {
		// The & code in the name turns into the § colour code in the menu, and clicking sends
		// Connect lobby on the BungeeCord channel.
		start("join Op op", "Op /gc addServer GRASS &bLobby -s lobby", "click Op 0");
		assertHas(run("join Alice", "interact Alice"), "0 GRASS \"\u00a7bLobby\"");
		assertHas(run("click Alice 0"), "Alice sends plugin message on BungeeCord: Connect lobby");
		assertHas(run("Op /gc addServer GRASS Lobby -d no server"),
				"Op: You have to specify a server: /GuestCraft addServer [item] [name] -s [server]");
	}

	@Test
	public void aRemovedEntryStaysRemovedAfterARestart() throws Exception {
		// With no warps, remove answers at once. With two, it opens the menu and clicking Spawn at
		// slot 0 deletes it; after a restart only Shop at slot 1 is shown, and Warps.Spawn is gone
		// from config.yml.
		assertHas(start("join Op op", "Op /gc remove"), "Op: There is no warp to remove");
		run("Op /gc addWarp STONE Spawn", "click Op 0", "Op /gc addWarp DIRT Shop", "click Op 1", "Op /gc remove");
		assertHas(run("click Op 0", "stop"), "Op: Warp removed");
		String menu = start("join Alice", "interact Alice");
		assertHas(menu, "Alice opens \"Warps\": 1 DIRT \"Shop\"\n");
		assertFalse(load("config.yml").isSet("Warps.Spawn"));
	}

	@Test
	public void theBookIsEditedSavedAndGivenToTheNextGuest() throws Exception {
		// editBook needs an empty hand and slot 0 holds STONE, so Op switches to slot 1. The book
		// and quill there starts with the saved page and then the two written ones.
		assertHas(start("join Op op", "give Op STONE", "Op /gc editBook"), "Op: You are holding something else in your hand!");
		run("hold Op 1", "Op /gc editBook", "write Op Two", "write Op Three");
		assertHas(run("inventory Op"), "1 BOOK_AND_QUILL pages [Welcome to the server! Right-click the compass to open the menu., Two, Three]");
		run("Op /gc saveBook", "give Op BOOK_AND_QUILL", "write Op A", "write Op B", "Op /gc saveBook");
		// The second save replaces all three pages of the first, leaving only page1 and page2;
		// afterwards Op holds nothing in slot 1. The next guest's book keeps the title Welcome.
		assertEquals(Arrays.asList("page1", "page2"), Arrays.asList(load("book.yml").getConfigurationSection("pages").getKeys(false).toArray()));
		assertHas(run("inventory Op"), "holding slot 1: 0 STONE\n");
		assertHas(run("join Alice", "inventory Alice"), "1 WRITTEN_BOOK title \"Welcome\" pages [A, B]");
		assertHas(run("Op /gc saveBook"), "Op: Please hold a book in your hand!");
	}

	@Test
	public void helpListsTheSubcommands() throws Exception {
		// The full command name /GuestCraft works as well as /gc.
		String help = start("join Op op", "Op /GuestCraft help");
		assertHas(help, "GuestCraft Help", "/GuestCraft addWarp [item] [name]:", "/GuestCraft addCommand", "/GuestCraft addServer",
				"/GuestCraft remove", "/GuestCraft editBook:", "/GuestCraft saveBook:", "/GuestCraft tp:", "/GuestCraft stats:");
	}

	@Test
	public void tpOpensTheMenuWithTheConfiguredTitle() throws Exception {
		// A title set before start names the menu. tp refuses while there are no warps, and the
		// warp saved at 5 70 5 brings Op back there from 0 0 0, with yaw and pitch 0.
		edit("config.yml", "General.title", "Hub");
		assertHas(start("join Op op", "Op /gc tp"), "Op: Please add at least one warp");
		run("move Op world 5 70 5", "Op /gc addWarp STONE Spawn", "click Op 0", "move Op world 0 0 0");
		assertHas(run("Op /gc tp"), "Op opens \"Hub\": 0 STONE \"Spawn\"");
		assertHas(run("click Op 0"), "Op teleports to world 5.0 70.0 5.0 0.0 0.0");
	}

	@Test
	public void statsShowTheGuestCountsForAWhile() throws Exception {
		// Bob quits and Op is an operator, so two guests are counted and one, Alice, is online.
		start("join Alice", "join Bob", "quit Bob", "join Op op");
		assertHas(run("Op /gc stats"), "Op sees sidebar \"GuestCraft\": \u00a7aTotal guests: 2, \u00a7aGuests online: 1");
		// wait 159 prints nothing and one more removes the sidebar, so it lasts exactly 160 of the
		// console's wait units.
		assertEquals("", run("wait 159"));
		assertEquals("Op sees no sidebar\n", run("wait 1"));
	}

	@Test
	public void theGateAnswersOnlyThoseWithASubcommandsPermission() throws Exception {
		// Nobody has no permission, Helper only help and Counter only stats. A subcommand the
		// sender lacks permission for prints nothing, not even the usage.
		start("join Nobody", "join Helper GuestCraft.admin.help", "join Counter GuestCraft.admin.stats", "join Op op");
		assertEquals("", run("Nobody /gc help", "Nobody /gc foo", "Helper /gc tp"));
		assertHas(run("Helper /gc help"), "Helper: \u00a7e---------\u00a7f GuestCraft Help");
		assertHas(run("Counter /gc stats"), "Counter sees sidebar");
		assertEquals("Op" + USAGE.replace("gc", "GC") + "\n", run("Op /GC foo"));
	}

	@Test
	public void anUnknownSoundIsReplacedAndFalsePlaysNone() throws Exception {
		// An unknown sound name is replaced in config.yml by ENDERMAN_TELEPORT. Setting it to
		// false later turns the sound off while the teleport still happens.
		edit("config.yml", "General.sound", "NOPE");
		start("join Op op", "Op /gc addWarp STONE Spawn", "click Op 0", "join Alice", "interact Alice");
		assertHas(run("click Alice 0"), "Alice hears ENDERMAN_TELEPORT");
		assertEquals("ENDERMAN_TELEPORT", load("config.yml").getString("General.sound"));
		run("stop");
		edit("config.yml", "General.sound", false);
		String click = start("join Alice", "interact Alice", "click Alice 0");
		assertHas(click, "Alice teleports");
		assertFalse(click.contains("hears"));
	}
}
