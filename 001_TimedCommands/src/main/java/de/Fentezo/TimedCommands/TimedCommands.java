/*
 * Counts each online player's playtime in seconds in a YAML save file and runs console commands
 * from the config when a player's count reaches an entry's seconds value. onEnable loads or
 * creates the save file, makes this plugin the executor of both commands and starts a
 * once-per-second task that checks the entries and then adds one second. onDisable writes the
 * counts back only if loading succeeded.
 */
package de.Fentezo.TimedCommands;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class TimedCommands extends JavaPlugin
{
	private Configuration config;
	/**
	 * Maps player name to seconds played.
	 */
	private final YamlConfiguration save = new YamlConfiguration();
	/**
	 * Set only after the save file loads, so onDisable never overwrites it with empty data.
	 */
	private boolean loaded;
	
	@Override
	public void onEnable()
	{
		Logger log = getServer().getLogger();
		PluginDescriptionFile pdf = getDescription();
		config = getConfig();
		try
		{
			File f = new File(this.getDataFolder(), "TimedCommand.sav");
			if(!f.exists())
			{
				getDataFolder().mkdirs();
				f.createNewFile();
			}
			save.load(f);
			loaded = true;
		}
		catch(Exception e)
		{
			log.info("["+pdf.getName()+"] Couldn't load files!");
			e.printStackTrace();
			// Returning here leaves both commands without this executor and starts no timer.
			return;
		}
		getCommand("TimedCommands").setExecutor(this);
		getCommand("playtime").setExecutor(this);
		// A delay and period of 20 ticks each is about one second at the normal tick rate.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new CommandSheduler(), 20L, 20L);
		log.info("["+pdf.getName()+"] Enabled!");
	}
	
	@Override
	public void onDisable()
	{
		String prefix = "["+getDescription().getName()+"] ";
		Logger log = getServer().getLogger();
		try
		{
			if(loaded)
				save.save(new File(this.getDataFolder(), "TimedCommand.sav"));
		}
		catch(IOException e)
		{
			log.info(prefix+"Couldn't save files!");
			e.printStackTrace();
		}
		log.info(prefix+"Disabled!");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(!label.equalsIgnoreCase("TimedCommands"))
		{
			if(label.equalsIgnoreCase("playtime"))
			{
				if(!(sender instanceof Player))
					return true;
				// Console senders get no reply.
				int s = save.getInt(((Player)sender).getName(), 0);
				int m = 0, h = 0, d = 0;
				// Example: 3725 seconds gives 62 minutes and 5 seconds, then 1 hour, 2 minutes and
				// 5 seconds.
				while(s >= 60)
				{
					m++;
					s -= 60;
				}
				while(m >= 60)
				{
					h++;
					m -= 60;
				}
				while(h >= 24)
				{
					d++;
					h -= 24;
				}
				sender.sendMessage("Playtime: "+d+" days, "+h+" hours, "+m+" minutes and "+s+" seconds.");
				return true;
			}
			else
				return false;
		}
		// Returning true without a message also suppresses the usage text.
		if(!sender.hasPermission("timedcommands.admin"))
			return true;
		if(args.length < 1)
			return false;
		if(args[0].equalsIgnoreCase("reload"))
		{
			this.reloadConfig();
			config = this.getConfig();
			sender.sendMessage("Config file reloaded!");
		}
		else if(args[0].equalsIgnoreCase("reset"))
		{
			if(args.length < 2)
			{
				sender.sendMessage("/TimedCommands reset player");
				return true;
			}
			// Only names that already have a stored count can be reset.
			if(!save.isInt(args[1]))
			{
				sender.sendMessage("Player "+args[1]+" not found!");
				return true;
			}
			save.set(args[1], 0);
			sender.sendMessage("Player time for "+args[1]+" resetted!");
		}
		else
			return false;
		return true;
	}
	
	// Runs once per second: fires commands whose time matches a player's playtime, then counts it up.
	private class CommandSheduler implements Runnable
	{
		@Override
		public void run()
		{
			Server server = getServer();
			for(Player p: server.getOnlinePlayers())
			{
				String pn = p.getName();
				String wn = p.getWorld().getName();
				int pt = save.getInt(pn, 0);
				// An entry fires only when the count equals its seconds exactly; because the check
				// comes before the increment, an entry at 0 fires on a new player's first tick.
				for(String o: config.getKeys(false))
					if(pt == config.getInt(o+".seconds", 1) && p.hasPermission(config.getString(o+".permission", "timedcommands.default")) && config.getString(o+".command") != null)
						server.dispatchCommand(server.getConsoleSender(), config.getString(o+".command").replace("{player}", pn).replace("{world}", wn));
				pt++;
				save.set(pn, pt);
			}
		}
	}
}
