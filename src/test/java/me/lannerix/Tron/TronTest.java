/*
 * Exercises the Tron plug-in by sending player, block, move, wait and command lines to a new
 * Server, then checking the printed text, Tron's static lists and the world's blocks. The run
 * helper clears the shared output buffer before each batch, so each check sees only that batch's
 * lines. Tron keeps its joined players, teams, changed blocks and join flag in static fields that
 * outlive a test, so start resets them before building each Server. Game time advances only
 * through wait lines, one scheduler tick per count.
 */
package me.lannerix.Tron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each case loads the plug-in into the stand-in server and plays it through console lines. */
class TronTest {
	/**
	 * JUnit gives each test a new empty folder, so every Server starts without a saved config.yml.
	 */
	@TempDir
	Path plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// These fields are static, so without this reset one test's players, teams and painted
		// blocks would carry into the next.
		Tron.allowJoin = true;
		Tron.blocksChanged.clear();
		Tron.gamePlayerList.clear();
		Tron.red.clear();
		Tron.blue.clear();
		// Building the Server enables the plug-in, which has already written config.yml by the
		// time a test body runs.
		server = new Server(plugins.toFile(), new PrintStream(out, true));
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) {
		// Without this reset, output from earlier batches would still be in the buffer and could
		// satisfy a later contains check.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	/**
	 * y 63 is the layer under players standing at y 64, where trails are laid and painted.
	 */
	private Location floor(int x, int z) {
		return new Location(server.getWorld("world"), x, 63, z, 0, 0);
	}

	private Material type(int x, int z) {
		return floor(x, z).getBlock().getType();
	}

	private Map<String, Object> savedConfig() throws Exception {
		// This reads the file on disk, so it shows only what the plug-in has saved, not what it
		// holds in memory.
		return new Yaml().load(Files.readString(plugins.resolve("Tron/config.yml")));
	}

	@Test
	void enablingWritesTheDefaultConfigAndFillsWhatASavedOneLacks(@TempDir Path other) throws Exception {
		assertEquals(30, savedConfig().get("beginTime"));
		assertEquals(Map.of("World", "world", "X", 0.5, "Y", 64.0, "Z", 0.5, "Yaw", 0.0, "Pitch", 0.0),
				savedConfig().get("lobbySpawn"));

		Files.createDirectories(other.resolve("Tron"));
		// This saved file has beginTime but no lobbySpawn, so the lobby teleport shows the default
		// spot was filled in and the 2-second message shows the saved value was kept.
		Files.writeString(other.resolve("Tron/config.yml"), "beginTime: 2\n");
		server = new Server(other.toFile(), new PrintStream(out, true));
		String shown = run("player a", "player b", "a /tron join", "b /tron join", "wait 1");
		assertTrue(shown.contains("a teleported to world 0.5 64.0 0.5"));
		assertTrue(shown.contains("[all] [TRON] A new game will start in 2 seconds!"));
	}

	@Test
	void helpShowsTheAdminPartOnlyToAdminsAndHowToPlayTheRules() {
		run("player steve", "player admin tron.admin");
		String guide = run("steve /tron help");
		assertTrue(guide.contains("[steve] /tron join - Joins a game."));
		assertFalse(guide.contains("Admin Commands"));
		assertTrue(run("admin /tron help").contains("[admin] /tron setspawn lobby - Sets the spawnpoint for the lobby."));
		assertTrue(run("steve /tron howtoplay").contains("[steve] The goal of the game is to kill the enemy team"));
	}

	@Test
	void joinSendsToTheLobbyAndKeepsTheTeamsWithinOne() {
		String shown = run("player a", "player b", "player c", "a /tron join", "b /tron join", "c /tron join");
		// Joins alternate teams starting with blue, so a and c go to blue and b to red, leaving
		// the sizes 2 and 1.
		assertEquals(List.of("a", "c"), Tron.blue);
		assertEquals(List.of("b"), Tron.red);
		assertTrue(shown.contains("[b] You have been added to the red team!"));
		assertTrue(shown.contains("c teleported to world 0.5 64.0 0.5"));
		assertTrue(run("a /tron join").contains("[a] You are already a part of Tron!"));
		assertEquals(List.of("a", "b", "c"), Tron.gamePlayerList);
	}

	@Test
	void leaveTakesThePlayerOutOfGameAndTeam() {
		run("player a", "a /tron join");
		assertTrue(run("a /tron leave").contains("[a] You have left the game!"));
		assertTrue(Tron.gamePlayerList.isEmpty() && Tron.blue.isEmpty());
		assertTrue(run("a /tron leave").contains("[a] You are not in a game of Tron!"));
	}

	@Test
	void setspawnSavesTheAdminsPlaceForTheNextJoin() throws Exception {
		// setspawn takes the admin's current place, so the move must come first.
		run("player admin tron.admin", "player steve", "admin move 5.5 70 -3.5");
		assertTrue(run("admin /tron setspawn lobby").contains("[admin] You have set the lobby spawn!"));
		assertEquals(Map.of("World", "world", "X", 5.5, "Y", 70.0, "Z", -3.5, "Yaw", 0.0, "Pitch", 0.0),
				savedConfig().get("lobbySpawn"));
		assertTrue(run("steve /tron join").contains("steve teleported to world 5.5 70.0 -3.5"));

		assertTrue(run("steve /tron setspawn red").contains("[steve] You do not have permission to set spawn points."));
		assertTrue(run("admin /tron setspawn").contains("[admin] Unknown argument, please say /tron help"));
		assertTrue(run("admin /tron setspawn green").contains("[admin] Unknown argument, please say /tron help"));
		// The rejected setspawn calls wrote nothing, so redSpawn keeps its default X of 20.5,
		// where red players are later sent.
		assertEquals(20.5, ((Map<?, ?>) savedConfig().get("redSpawn")).get("X"));
	}

	@Test
	void commandErrorsEachGiveTheirMessage() {
		run("player a");
		// The expected texts keep the plug-in's own spellings, so they must match them exactly.
		assertTrue(run("a /tron").contains("[a] [TRON] Not enough arguements! Do /tron help for help!"));
		assertTrue(run("a /tron dance").contains("[a] Unkown command, please say /tron help."));
		assertTrue(run("a /tron join now please").contains("[a] Too many arguments!"));
		assertTrue(Tron.gamePlayerList.isEmpty());
	}

	@Test
	void theCountdownStartsOnceTwoHaveJoinedAndSendsTeamsToTheirSpawns() {
		// With only one player, 40 ticks bring no broadcast, since the countdown needs two; a has
		// tron.admin so it can set the blue spawn next.
		assertFalse(run("player a tron.admin", "player b", "player c", "a /tron join", "wait 40").contains("[all]"));
		run("a move 3.5 64 3.5", "a /tron setspawn blue");
		assertTrue(run("b /tron join", "wait 20").contains("[all] [TRON] A new game will start in 30 seconds!"));
		// 20 + 580 = 600 ticks after b joins pass with no teleport, and the next tick sends each
		// team to its spawn.
		assertFalse(run("wait 580").contains("teleported"));
		String start = run("wait 1");
		assertTrue(start.contains("a teleported to world 3.5 64.0 3.5"));
		assertTrue(start.contains("b teleported to world 20.5 64.0 0.5"));
		assertTrue(run("c /tron join").contains("[c] The game has already started!"));
	}

	@Test
	void teamPlayersPaintEachObsidianBlockTheyLeaveOnce() {
		run("player a", "player b", "player c", "a /tron join", "b /tron join");
		run("block 0 63 0 OBSIDIAN", "block 1 63 0 OBSIDIAN", "block 2 63 0 OBSIDIAN", "block 0 63 5 OBSIDIAN");
		// c is in no team, so leaving the obsidian at (0, 0) leaves it unpainted.
		run("c move 1.5 64 0.5");
		assertEquals(Material.OBSIDIAN, type(0, 0));

		// The move to 0.9, 0.1 stays on block (0, 0), so nothing is painted until a leaves it;
		// each block is painted once, as a steps off it.
		run("a move 0.9 64 0.1", "a move 1.5 64 0.5", "a move 2.5 64 0.5", "a move 3.5 64 0.5");
		// b's first step leaves (0, 0), which is already diamond and so stays blue; leaving (0, 5)
		// paints it red.
		run("b move 0.5 64 5.5", "b move 1.5 64 5.5");
		assertEquals(List.of(Material.DIAMOND_BLOCK, Material.DIAMOND_BLOCK, Material.DIAMOND_BLOCK, Material.REDSTONE_BLOCK),
				List.of(type(0, 0), type(1, 0), type(2, 0), type(0, 5)));
		// blocksChanged lists each painted floor once, in the order painted, with whole
		// coordinates.
		assertEquals(List.of(floor(0, 0), floor(1, 0), floor(2, 0), floor(0, 5)), Tron.blocksChanged);
	}

	@Test
	void steppingOnATrailKillsAndSendsToTheLobby() {
		run("player a", "player b", "player c", "a /tron join", "b /tron join", "c /tron join");
		run("block 0 63 0 OBSIDIAN", "a move 1.5 64 0.5", "c move 5.5 64 0.5");
		// c steps onto (0, 0), which a painted on leaving it.
		String shown = run("c move 0.5 64 0.5");
		assertTrue(shown.contains("[all] c was killed! 2 players left!"));
		assertTrue(shown.contains("c health 20.0"));
		assertTrue(shown.contains("Explosion of power 0.0 at world 0.5 63.0 0.5"));
		// 0.5 64 0.5 is the lobby spawn, which here is also the trail block c stepped on.
		assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5, 0, 0), Bukkit.getPlayer("c").getLocation());
		assertEquals(List.of("a", "b"), Tron.gamePlayerList);
		assertEquals(List.of("a"), Tron.blue);
		assertEquals(Material.DIAMOND_BLOCK, type(0, 0));
	}

	@Test
	void theLastDeathOfATeamEndsTheGameAndANewOneCanStart() {
		run("player a", "player b", "block 0 63 0 OBSIDIAN", "a /tron join", "a move 1.5 64 0.5", "a move 0.5 64 0.5");
		// Only one announcement may appear; the count is the number of split pieces minus one.
		assertEquals(1, run("a /tron join", "b /tron join", "wait 601").split("A new game will start").length - 1);
		// a runs from its spawn straight to 11.5, so (10, 0) stays bare obsidian, and leaving (11,
		// 0) paints it.
		run("block 10 63 0 OBSIDIAN", "block 11 63 0 OBSIDIAN", "a move 11.5 64 0.5", "a move 12.5 64 0.5");
		String shown = run("b move 11.5 64 0.5");
		assertTrue(shown.contains("[all] b was killed!"));
		assertTrue(shown.contains("[a] Blue has won this game of Tron!"));
		assertTrue(shown.contains("a teleported to world 0.5 64.0 0.5"));
		// The end of the game turns the painted (11, 0) back to obsidian and empties
		// blocksChanged.
		assertEquals(List.of(Material.OBSIDIAN, Material.OBSIDIAN), List.of(type(10, 0), type(11, 0)));
		assertTrue(Tron.allowJoin && Tron.gamePlayerList.isEmpty() && Tron.red.isEmpty() && Tron.blue.isEmpty()
				&& Tron.blocksChanged.isEmpty());
		assertTrue(run("a /tron join", "b /tron join", "wait 1").contains("[all] [TRON] A new game will start in 30 seconds!"));
	}
}
