// Stand-in for Bukkit's JavaPlugin, and the host's loading of one.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;
import org.yaml.snakeyaml.Yaml;

/**
 * onEnable, onDisable and onCommand are abstract here, where Bukkit gives them empty or
 * false-returning bodies, and getConfig yields the file-bound util.config Configuration, loaded
 * before onEnable.
 */
public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private Configuration config;

	// Enables the plug-in whose plugin.yml the loader holds.
	public static void load(Server server, ClassLoader loader) throws Exception
	{
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)yml.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.description = new PluginDescriptionFile((String)yml.get("name"));
		((Map<String, Map<String, String>>)yml.get("commands")).forEach((name, command) -> server.commands.put(name, new Command(command.get("usage"))));
		plugin.config = new Configuration(new File(plugin.getDataFolder(), "config.yml"));
		plugin.config.load();
		server.plugins.add(plugin);
		plugin.onEnable();
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return new File("plugins", description.getName());
	}

	public Configuration getConfig()
	{
		return config;
	}

	public void reloadConfig()
	{
		config.load();
	}

	public Command getCommand(String name)
	{
		return server.commands.get(name);
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
