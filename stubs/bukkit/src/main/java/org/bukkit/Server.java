// Stand-in for the Minecraft server and Bukkit's Server.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface whose getScheduler returns a separate BukkitScheduler. This stub
 * schedules repeating tasks itself by counting ticks, and its dispatchCommand returns nothing. A
 * command that is unknown or has no executor is not run here, only logged, while Bukkit's plugin
 * commands default to the owning plugin as executor.
 */
public class Server
{
	private final Logger logger = new Logger(null, null)
	{
		public void log(LogRecord record)
		{
			System.out.println(record.getMessage());
		}
	};
	private final CommandSender console = () -> "CONSOLE";
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long ticks;
	public final List<JavaPlugin> plugins = new ArrayList<>();
	public final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		for(File jar: new File("plugins").listFiles((folder, name) -> name.endsWith(".jar")))
			JavaPlugin.load(server, new URLClassLoader(new URL[] {jar.toURI().toURL()}));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// ticks each 50 ms, reads lines until "stop"
		do
		{
			Thread.sleep(50);
			server.tick();
		}
		while(!in.ready() || server.console(in.readLine()));
	}

	public void tick()
	{
		ticks++;
		tasks.forEach(Runnable::run);
	}

	public boolean console(String line)
	{
		String[] words = line.split(" ");
		if(words[0].equals("stop"))
		{
			plugins.forEach(JavaPlugin::onDisable);
			return false;
		}
		if(words[0].equals("join"))
			players.put(words[1], new Player(words[1], new World(words[2]), List.of(words).subList(3, words.length)));
		else if(words[0].equals("quit"))
			players.remove(words[1]);
		else if(players.containsKey(words[0]) && line.startsWith(words[0] + " /"))
			dispatchCommand(players.get(words[0]), line.substring(words[0].length() + 2));
		else
			dispatchCommand(console, line);
		return true;
	}

	public Logger getLogger()
	{
		return logger;
	}

	// its own scheduler
	public Server getScheduler()
	{
		return this;
	}

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		long first = ticks + delay;
		tasks.add(() -> {
			if(ticks >= first && (ticks - first) % period == 0)
				task.run();
		});
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	public void dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		Command command = commands.get(words[0]);
		if(command == null || command.executor == null)
			logger.info(sender.getName() + " issued server command: " + line);
		else if(!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.usage.replace("<command>", words[0]));
	}
}
