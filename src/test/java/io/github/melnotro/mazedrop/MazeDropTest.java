/*
 * Writes a config.yml naming one game, arena, and an arena.yml with its platform, spawn, lobby,
 * sign and win command into a temporary plugins folder, then builds a StandInServer, which enables
 * MazeDrop from those files. Each test drives the plug-in with typed lines such as player
 * commands, block changes, falling sand and item spawns, then checks the Game's lists and flags,
 * the world's blocks, and the text captured from System.out. server.type runs each line on the
 * server thread and waits for it. Countdowns and drops run later on that same thread, so tests
 * that need them poll the output with waitFor.
 */
package io.github.melnotro.mazedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Each job of the plug-in, loaded and driven by the stand-in server as typed lines.
 */
public class MazeDropTest {

	/**
	 * A fresh folder is made before each test and removed after it, so no test sees files written
	 * by another.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	//What the server printed
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * System.setOut is global to the JVM, so the real stream is kept here and put back after each
	 * test.
	 */
	private final PrintStream stdout = System.out;

	private StandInServer server;
	private Game game;

	@Before
	public void enable() throws Exception {
		// The name must match the plugin name in plugin.yml, because the server uses
		// plugins/<name> as the data folder. Because config.yml already exists there,
		// saveDefaultConfig leaves it as written.
		File folder = plugins.newFolder("MazeDrop");
		// maxPlayers 1 means only the first player joined gets to play once the game starts; the
		// rest stay waiting.
		Files.write(new File(folder, "config.yml").toPath(), ("games: [arena]\nmaxPlayers: 1\ndropHeight: 5\n"
				+ "woolOne: 1\nwoolTwo: 2\nwoolThree: 3\n").getBytes(StandardCharsets.UTF_8));
		// The platform spans x 10 to 15 and z 10 to 15 at y 64. The winCommand's %user% is
		// expected to become the winner's name, for example "give steve diamond".
		Files.write(new File(folder, "arena.yml").toPath(), ("world: world\nx: 10\ny: 64\nz: 10\nx2: 15\nz2: 15\n"
				+ "width: 5\nlength: 5\nspawnX: 12\nspawnY: 65\nspawnZ: 12\nlobbyX: 0\nlobbyY: 65\nlobbyZ: 0\n"
				+ "minPlayers: 2\nsignX: 0\nsignY: 66\nsignZ: 5\nsignFacing: 3\nwinCommand: give %user% diamond\n")
				.getBytes(StandardCharsets.UTF_8));
		// Output is captured before the server is built, so anything printed while the plug-in is
		// enabled is captured too.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new StandInServer(plugins.getRoot());
		game = ((MazeDrop) server.getPlugin()).getGames().get(0);
		// Id 68 makes both blocks wall signs, so getState returns a Sign whose update() prints.
		// Join counts are shown at 1 66 5 and the winner at 0 66 5.
		type("set 0 66 5 68", "set 1 66 5 68");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	@Test
	public void enableLoadsTheGamesFromTheirFilesAndRegistersTheListeners() {
		assertEquals("arena", game.getName());
		assertEquals(Arrays.asList(10, 64, 10, 15, 15), Arrays.asList(game.getX(), game.getY(), game.getZ(), game.getX2(), game.getZ2()));
		assertEquals(Bukkit.getWorld("world"), game.getWorld());
		// Steve places a block before joining and is not an op, so that place is cancelled. His
		// /spawn after joining is also cancelled, which shows that both listeners took events.
		type("steve place 10 64 10", "steve /md join arena", "steve /spawn");
		assertTrue(printed().contains("[server] BlockPlaceEvent cancelled"));
		assertTrue(printed().contains("[server] PlayerCommandPreprocessEvent cancelled"));
	}

	@Test
	public void joinWaitsAndShowsTheCountOnTheLobbySign() {
		// "/md" alone has no arguments, so onCommand returns false and the server sends the usage
		// text from plugin.yml.
		type("steve /md join arena", "steve /md join nowhere", "steve /md");
		assertEquals(Arrays.asList(player("steve")), game.getWaiting());
		assertTrue(printed().contains("[sign world 1.0 66.0 5.0] [MazeDrop] | Next Game | Waiting... | 1/2"));
		assertTrue(printed().contains("[steve] §9[MazeDrop] §cThere is no game named §enowhere§c."));
		assertTrue(printed().contains("[steve] /md join <game> | /md leave"));
	}

	@Test
	public void theJoinThatReachesMinPlayersStartsOneLobbyCountdown() throws Exception {
		//Names of this test alone, as other tests' countdowns may still print
		online("mia");
		// Lena's join is the first, and Mia's is the second, reaching minPlayers 2.
		type("lena /md join arena", "mia /md join arena");
		waitFor("[mia] §9[MazeDrop] §7Game starting in §a2 minute§7. @Server thread", 5);
		waitFor("[MazeDrop] | Next Game | Starting... | 2min", 5);
		// A third join must not start a second countdown.
		type("noah /md join arena");
		Thread.sleep(500);
		// Splitting with limit -1 gives one more piece than the number of matches. For example,
		// one message gives 2 pieces, so the count is 1.
		assertEquals(1, printed().split("\\[lena\\] §9\\[MazeDrop\\] §7Game starting in §a2 minute", -1).length - 1);
	}

	@Test
	public void startPlaysUpToMaxPlayersAndTheClimberWins() throws Exception {
		online("steve");
		// Steve joins first, so with maxPlayers 1 he plays and Alex keeps waiting.
		type("steve /md join arena", "alex /md join arena");
		game.start();
		assertEquals(Arrays.asList(player("steve")), game.getPlaying());
		assertEquals(Arrays.asList(player("alex")), game.getWaiting());
		assertTrue(printed().contains("[steve] teleported to world 12.0 65.0 12.0"));
		//Flying above the drop height does not win
		type("steve fly", "steve move 12 70 12");
		waitFor("[steve] §9[MazeDrop] §7Game Started... @Server thread", 20);
		// 700 ms is 14 ticks, which gives the drop task time to place sand at y 69.
		Thread.sleep(700);
		assertTrue(dropped());
		assertTrue(game.isRunning());
		// Turning flying off again is what lets the next check count Steve as the winner.
		type("steve fly");
		waitFor("[steve] §9[MazeDrop] §esteve§r§7 has won! @Server thread", 5);
		assertFalse(game.isRunning());
		assertTrue(printed().contains("[sign world 0.0 66.0 5.0] [MazeDrop] | 1st Place | steve"));
		assertTrue(printed().contains("[server] command: give steve diamond"));
	}

	@Test
	public void sandLandsAsWoolWhileRunningAndStopsTheGameAfter() {
		type("steve /md join arena");
		game.start();
		// 11 65 11 is above the platform; 16 65 11 is outside it.
		type("fall 11 65 11", "fall 16 65 11");
		assertEquals(35, block(11, 65, 11).getTypeId());
		assertTrue(Arrays.asList((byte) 1, (byte) 2, (byte) 3).contains(block(11, 65, 11).getData()));
		// The server sets id 12 when a fall is not cancelled, so a 12 here means the listener left
		// that block alone.
		assertEquals(12, block(16, 65, 11).getTypeId());
		//Someone won: the next landing stops the game
		game.setRunning(false);
		type("fall 12 65 12");
		assertEquals(Arrays.asList(player("steve")), game.getWaiting());
		assertTrue(printed().contains("[steve] teleported to world 0.0 65.0 0.0"));
		assertEquals(0, block(11, 65, 11).getTypeId());
		assertEquals(2, block(14, 64, 14).getTypeId());
	}

	@Test
	public void onlyOpsChangeBlocksNearAPlatformAndNoItemSpawnsThere() {
		// For a non-op, placing at 8 64 8 and breaking at 17 64 17, both two blocks from the
		// platform, are cancelled. Placing at 7 64 7 is allowed.
		type("set 17 64 17 1", "steve place 8 64 8", "steve break 17 64 17", "steve place 7 64 7");
		assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(block(8, 64, 8).getTypeId(), block(17, 64, 17).getTypeId(), block(7, 64, 7).getTypeId()));
		type("alex op", "alex place 8 64 8", "alex break 17 64 17");
		assertEquals(Arrays.asList(1, 0), Arrays.asList(block(8, 64, 8).getTypeId(), block(17, 64, 17).getTypeId()));
		int entities = game.getWorld().getEntities().size();
		// The item at 15 65 15 is cancelled and the one at 16 65 16 spawns, so the world gains
		// exactly one entity.
		type("item 15 65 15", "item 16 65 16");
		assertEquals(entities + 1, game.getWorld().getEntities().size());
	}

	@Test
	public void playersInAGameRunOnlyItsCommands() {
		// Alex is in no game, and /spawn is not a command in plugin.yml.
		type("alex /spawn", "steve /md join arena", "steve /spawn");
		assertTrue(printed().contains("[alex] Unknown command: /spawn"));
		assertTrue(printed().contains("[steve] §9[MazeDrop] §cPlease type §e/md leave §cfirst."));
		assertFalse(printed().contains("[steve] Unknown command"));
		// The server lowercases the label, and onCommand compares "leave" ignoring case.
		type("steve /MD leave");
		assertTrue(game.getAll().isEmpty());
	}

	@Test
	public void leavingTakesPlayersOutAndTheLastOneStopsTheGame() {
		type("a /md join arena", "b /md join arena", "c /md join arena", "d /md join arena");
		game.start();
		type("a /md leave", "b quit", "c kick");
		assertEquals(Arrays.asList(player("d")), game.getAll());
		assertTrue(game.getPlaying().isEmpty());
		assertTrue(game.isRunning());
		type("d die");
		assertTrue(game.getAll().isEmpty() && game.getWaiting().isEmpty());
		assertFalse(game.isRunning());
		assertEquals(2, block(10, 64, 10).getTypeId());
	}

	/**
	 * Each line finishes before the next one starts, so lines take effect in the order given.
	 */
	private void type(String... lines) {
		for (String line : lines)
			server.type(line);
	}

	/**
	 * Puts the player online; what it is sent tells the thread it came on.
	 */
	private void online(String name) {
		// This must run before the name's first typed line, because the server only creates
		// players that are not already online.
		Bukkit.getServer().addPlayer(new org.bukkit.entity.Player(name, block(0, 0, 0).getLocation()) {
			@Override
			public void sendMessage(String message) {
				super.sendMessage(message + " @" + Thread.currentThread().getName());
			}
		});
	}

	private String printed() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Waits up to the seconds given for the text to be printed.
	 */
	private void waitFor(String text, int seconds) throws InterruptedException {
		// Polls every 50 ms, seconds × 20 times. For example, 5 seconds gives up to 100 polls,
		// then the assertion fails with the text as its message.
		for (int i = 0; i < seconds * 20 && !printed().contains(text); ++i)
			Thread.sleep(50);
		assertTrue(text, printed().contains(text));
	}

	private org.bukkit.entity.Player player(String name) {
		// Gives null for a name that was never typed or put online.
		return Bukkit.getPlayer(name);
	}

	private Block block(int x, int y, int z) {
		return game.getWorld().getBlockAt(x, y, z);
	}

	//A block was dropped above the platform
	private boolean dropped() {
		// The upper bound is exclusive, so only x and z from 10 to 14 are checked.
		for (int x = 10; x < 15; ++x)
			for (int z = 10; z < 15; ++z)
				if (block(x, 69, z).getTypeId() == 12)
					return true;
		return false;
	}
}
