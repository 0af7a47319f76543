/*
 * Runs the plug-in's commands and world API against the in-process Bukkit classes, with the
 * working directory as the server folder. startServer empties that folder, loads the default world
 * "world" and makes an operator and a non-operator. It then sends standard output to a buffer, so
 * command() can capture what each sender printed. All tests share one plug-in, one world list and
 * one player list, so worlds made by one test stay loaded for the rest, and most tests use world
 * names of their own.
 */
package com.alravik.sw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Server;

/**
 * Runs the plug-in as the server joins it, in the scratch server folder target/server.
 */
class SimpleWorldsPluginTest {
	
	/**
	 * Collects every message once startServer redirects System.out. Each message carries the
	 * sender's name as a prefix, such as "Alice: ".
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	/**
	 * The load list that onEnable reads, relative to the server folder, with one
	 * "label:name|environment" entry per line.
	 */
	static final Path config = Path.of("plugins", "SimpleWorldPlugin", "load.cfg");
	
	/**
	 * The instance that command() sends every command to. The onEnable tests build fresh instances
	 * instead.
	 */
	static SimpleWorldsPlugin plugin = new SimpleWorldsPlugin();
	
	static Player alice, bob;
	
	/**
	 * The onCommand result of the latest command() call. False means the server would show the
	 * command's usage.
	 */
	static boolean handled;
	
	@BeforeAll
	static void startServer(){
		// The cleanup below deletes everything in the working directory, so the run stops unless
		// that directory is target/server.
		assertTrue(Path.of("").toAbsolutePath().endsWith(Path.of("target", "server")));
		for(File file : new File(".").listFiles())
			SimpleWorldAPI.deleteFolder(file);
		// A later test makes this folder outside the server folder, so it is cleared as well.
		SimpleWorldAPI.deleteFolder(new File("../outside"));
		new File("plugins").mkdir();
		// Must come before any Player is made, because a new Player starts at the first loaded
		// world's spawn. Being first also makes this world the default one, which unloadWorld
		// refuses.
		Bukkit.createWorld(new WorldCreator("world"));
		alice = new Player("Alice");
		alice.setOp(true);
		bob = new Player("Bob");
		System.setOut(new PrintStream(out, true));
	}
	
	/**
	 * Runs "name arg..." as the sender and gives what the sender was told.
	 */
	static String command(CommandSender sender, String line){
		// Splits on single spaces, so "switchworld ceres dana" gives the label "switchworld" and
		// the arguments ["ceres", "dana"].
		String[] words = line.split(" ");
		// Clearing the buffer first leaves only this command's messages in the returned text.
		out.reset();
		handled = plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		return out.toString();
	}
	
	/**
	 * A folder holding a level.dat counts as a world on disk, while an empty folder does not.
	 */
	static void onDisk(String name) throws IOException {
		Files.createDirectories(Path.of(name));
		Files.writeString(Path.of(name, "level.dat"), "");
	}
	
	@Test
	void startWritesSampleConfigAndLoadsListedWorlds() throws IOException {
		// With no file present, onEnable must write the sample line that is checked next.
		Files.deleteIfExists(config);
		new SimpleWorldsPlugin().onEnable();
		assertEquals(List.of("worldname:world|normal"), Files.readAllLines(config));
		onDisk("moon");
		Files.writeString(config, "a:moon|nether\n");
		new SimpleWorldsPlugin().onEnable();
		assertNotNull(Bukkit.getWorld("moon"));
	}
	
	@Test
	void createWorldMakesItOnDiskAndLoadsIt() throws IOException {
		assertTrue(command(alice, "createworld mars nether false").contains("World mars has been created!"));
		assertTrue(Files.readString(Path.of("mars", "level.dat")).contains("NETHER"));
		assertNotNull(Bukkit.getWorld("mars"));
	}
	
	@Test
	void loadWorldLoadsAWorldOnDisk() throws IOException {
		onDisk("venus");
		assertTrue(command(alice, "loadworld venus normal").contains("World venus loaded!"));
		assertNotNull(Bukkit.getWorld("venus"));
	}
	
	@Test
	void unloadWorldMovesItsPlayersToTheDefaultSpawn(){
		Player carl = new Player("Carl");
		// Carl stands in pluto, and unloadWorld refuses a world that still holds a player, so the
		// command has to move him first.
		carl.teleport(Bukkit.createWorld(new WorldCreator("pluto")).getSpawnLocation());
		assertTrue(command(alice, "unloadworld pluto").contains("World pluto unloaded!"));
		assertNull(Bukkit.getWorld("pluto"));
		assertEquals("world", carl.getWorld().getName());
	}
	
	@Test
	void switchWorldMovesTheSenderOrTheNamedPlayer(){
		Bukkit.createWorld(new WorldCreator("ceres"));
		Player dana = new Player("Dana");
		assertTrue(command(alice, "switchworld ceres").contains("Teleported to ceres"));
		// "dana" finds Dana because getPlayer ignores case.
		command(alice, "switchworld ceres dana");
		assertEquals("ceres", alice.getWorld().getName());
		assertEquals("ceres", dana.getWorld().getName());
	}
	
	@Test
	void deleteWorldRemovesItsFolder(){
		Bukkit.createWorld(new WorldCreator("vesta"));
		assertTrue(command(alice, "deleteworld vesta").contains("vesta successfully deleted"));
		assertFalse(new File("vesta").exists());
		assertNull(Bukkit.getWorld("vesta"));
	}
	
	@Test
	void listWorldsSendsTheLoadedNames(){
		Bukkit.createWorld(new WorldCreator("titan"));
		assertTrue(command(alice, "listworlds").contains("world, ") && out.toString().contains("titan, "));
	}
	
	@Test
	void nonOperatorIsRefused(){
		Bukkit.createWorld(new WorldCreator("io"));
		// Each line would change a world if it ran, so the checks after the loop confirm that
		// nothing changed.
		for(String line : new String[]{ "switchworld io", "loadworld x normal", "unloadworld io", "createworld x normal true", "deleteworld io", "listworlds" })
			assertTrue(command(bob, line).contains("You don't have permission"), line);
		assertNotNull(Bukkit.getWorld("io"));
		assertFalse(new File("x").exists());
	}
	
	@Test
	void tooFewArgumentsReturnsFalse(){
		// Each line is one argument short of what its command needs.
		for(String line : new String[]{ "switchworld", "loadworld x", "unloadworld", "createworld x normal", "deleteworld" }){
			command(alice, line);
			assertFalse(handled, line);
		}
	}
	
	@Test
	void missingUnloadedAndLoadedWorldsAreReported() throws IOException {
		onDisk("callisto");
		assertTrue(command(alice, "switchworld nowhere").contains("World does not exist"));
		assertTrue(command(alice, "switchworld callisto").contains("World isn't loaded"));
		assertTrue(command(alice, "loadworld nowhere normal").contains("World does not exist"));
		assertTrue(command(alice, "loadworld world normal").contains("World is already loaded"));
		assertTrue(command(alice, "unloadworld nowhere").contains("World does not exist"));
		assertTrue(command(alice, "unloadworld callisto").contains("World already not Loaded"));
		assertTrue(command(alice, "deleteworld nowhere").contains("That world does not exist"));
		// "world" is already loaded and is the default world, so both creating and deleting it
		// must fail and leave its level.dat in place.
		assertTrue(command(alice, "createworld world normal true").contains("Could not create world world"));
		assertTrue(command(alice, "deleteworld world").contains("Could not delete world"));
		assertTrue(new File("world", "level.dat").exists());
	}
	
	@Test
	void worldsNeedLevelDatAndStayInsideTheServerFolder() throws IOException {
		SimpleWorldAPI swapi = new SimpleWorldAPI();
		new File("empty").mkdir();
		assertFalse(swapi.doesWorldExist("empty"));
		onDisk("../outside");
		// A name that climbs out of the server folder is refused even when the folder holds a
		// level.dat.
		assertFalse(swapi.deleteWorld("../outside"));
		assertTrue(new File("../outside").exists());
		// A level.dat in the server folder itself makes the empty name look like a world. Deleting
		// "" must still fail, and the file is removed afterwards.
		Files.writeString(Path.of("level.dat"), "");
		assertFalse(swapi.deleteWorld(""));
		Files.delete(Path.of("level.dat"));
	}
	
	@Test
	void environmentIgnoresCaseAndFallsBackToNormal(){
		SimpleWorldAPI swapi = new SimpleWorldAPI();
		assertEquals(World.Environment.NETHER, swapi.getEnvironmentFromString("NeThEr"));
		assertEquals(World.Environment.THE_END, swapi.getEnvironmentFromString("END"));
		assertEquals(World.Environment.NORMAL, swapi.getEnvironmentFromString("mars"));
	}
	
	@Test
	void configSkipsMissingWorldsBlankLinesAndLinesWithoutSeparators() throws IOException {
		onDisk("europa");
		onDisk("rhea");
		Files.createDirectories(config.getParent());
		// The entries mix a world with no folder, a blank line and a line without separators among
		// two valid entries, and both valid worlds must still load.
		Files.writeString(config, "a:ghost|normal\na:europa|normal\n\nno separators\na:rhea|normal\n");
		new SimpleWorldsPlugin().onEnable();
		assertNotNull(Bukkit.getWorld("europa"));
		assertNotNull(Bukkit.getWorld("rhea"));
	}
	
	@Test
	void switchWorldReportsAnUnknownPlayer(){
		assertTrue(command(alice, "switchworld world zed").contains("Could not find player zed"));
	}
	
	@Test
	void consoleRunsCommandsAndMustNameThePlayerToSwitch(){
		Bukkit.createWorld(new WorldCreator("ganymede"));
		Player erin = new Player("Erin");
		// The console's messages begin with "console: ".
		assertTrue(command(Server.console, "switchworld ganymede erin").contains("console: "));
		assertEquals("ganymede", erin.getWorld().getName());
		assertTrue(command(Server.console, "listworlds").contains("ganymede, "));
		// The console stands in no world, so it must name a player, and without one the command
		// returns false.
		command(Server.console, "switchworld ganymede");
		assertFalse(handled);
	}
	
}
