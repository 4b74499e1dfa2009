/*
 * Tests drive the TimedCommands plug-in end to end through the stub server and compare everything
 * it prints. Before each test, a fixed config file is written and any save file is deleted. Each
 * test then feeds console lines through run, which also starts servers and advances time, and
 * checks the captured standard output or the save file afterwards. The NEW flag switches file
 * locations and a permission name between two layouts.
 */
package de.Fentezo.TimedCommands;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.*;

class TimedCommandsTest
{
	/**
	 * True only when the working folder is named 001_TimedCommands; then files live in
	 * plugins/TimedCommands as config.yml, otherwise directly in plugins as TimedCommand.yml.
	 */
	static final boolean NEW = Path.of("").toAbsolutePath().endsWith("001_TimedCommands");
	static final String E = "[TimedCommands] Enabled!\n", I = "CONSOLE issued server command: ", P = "[A] Playtime: 0 days, 0 hours, 0 minutes and ";
	/**
	 * This buffer is kept across run calls, so a later run returns the output of earlier runs as
	 * well.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Path sav = Path.of("plugins", NEW ? "TimedCommands" : "", "TimedCommand.sav"), config = sav.resolveSibling(NEW ? "config.yml" : "TimedCommand.yml");
	Server server;

	@BeforeEach
	void files() throws Exception
	{
		Files.createDirectories(sav.getParent());
		// Entry b has no seconds and entry c has no command.
		Files.writeString(config, "a:\n seconds: 2\n command: say {player}\nb:\n command: hi {player}\nc:\n seconds: 1\n");
		Files.deleteIfExists(sav);
	}

	// Console lines, "" a second, "start" a new server; returns the output.
	String run(String... lines) throws Exception
	{
		System.setOut(new PrintStream(out));
		// The empty line runs 20 ticks, which is one second at the 50 ms per tick of Server.main.
		for(String line: lines)
			if(line.isEmpty())
				for(int i = 0; i < 20; i++)
					server.tick();
			else if(line.equals("start"))
				JavaPlugin.load(server = new Server(), getClass().getClassLoader());
			else
				server.console(line);
		return out.toString();
	}

	@Test
	void timedCommands() throws Exception
	{
		// Commands such as say and hi have no executor in the stub, so they appear only as logged
		// console commands.
		assertEquals(E + I + "hi A\n" + I + "say A\n", run("start", "join A w timedcommands.default", "", "", "", ""));
	}

	@Test
	@Tag("001")
	void permissions() throws Exception
	{
		Files.writeString(config, "a:\n command: say {player} {world}\n permission: vip\n");
		// A joins without vip, so only B's command is issued.
		assertEquals(E + I + "say B w\n", run("start", "join B w vip", "join A w", "", ""));
	}

	@Test
	void playtime() throws Exception
	{
		Files.writeString(sav, "A: 90061");
		// 90061 seconds is 86400 + 3600 + 60 + 1, giving 1 day, 1 hour, 1 minute and 1 second.
		assertEquals(E + "[A] Playtime: 1 days, 1 hours, 1 minutes and 1 seconds.\n", run("start", "join A w", "A /playtime", "playtime"));
	}

	@Test
	void reload() throws Exception
	{
		run("start", "join A w timedcommands.default timedcommands." + (NEW ? "admin" : "reload"), "A /TimedCommands reload");
		Files.writeString(config, "c:\n command: yo\n");
		// The expected text starts with the first run's output, because out is shared.
		assertEquals(E + "[A] Config file reloaded!\n[CONSOLE] Config file reloaded!\n" + I + "yo\n", run("TimedCommands reload", "", ""));
	}

	@Test
	@Tag("001")
	void reset() throws Exception
	{
		assertEquals(E + "[CONSOLE] Player time for A resetted!\n[CONSOLE] Player B not found!\n" + P + "0 seconds.\n", run("start", "join A w", "", "TimedCommands reset A", "TimedCommands reset B", "A /playtime"));
	}

	@Test
	@Tag("001")
	void brokenSave() throws Exception
	{
		Files.writeString(sav, "[");
		run("start", "stop");
		// A save file that cannot be parsed must survive start and stop unchanged.
		assertEquals("[", Files.readString(sav));
	}

	@Test
	void disable() throws Exception
	{
		// The second server reports the 1 second played before stop, so playtime has to be saved
		// on disable and loaded again on enable.
		assertEquals(E + "[TimedCommands] Disabled!\n" + E + P + "1 seconds.\n", run("start", "join A w", "", "stop", "start", "join A w", "A /playtime"));
	}
}
