/*
 * Counts each online player's time in seconds and runs console commands when a player reaches
 * configured second counts. A repeating task compares each saved count with every config entry's
 * seconds value, then increments the count. The playtime command reads the same count, and
 * onDisable writes both files.
 */
package de.Fentezo.TimedCommands;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class TimedCommands extends JavaPlugin
{
	private Configuration config;
	private Configuration save;
	
	public void onEnable()
	{
		config=new Configuration(new File("plugins/TimedCommand.yml"));
		save=new Configuration(new File("plugins/TimedCommand.sav"));
		config.load();
		save.load();
		getCommand("TimedCommands").setExecutor(this);
		getCommand("playtime").setExecutor(this);
		// The task first runs after 20 ticks and then every 20 ticks, adding one per run.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new CommandSheduler(), 20L, 20L);
		getServer().getLogger().info("[TimedCommands] Enabled!");
	}
	
	public void onDisable()
    {
        config.save();
        save.save();
        getServer().getLogger().info("[TimedCommands] Disabled!");
    }
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(label.equalsIgnoreCase("TimedCommands"))
		{
			// Players lacking the permission get no reply, while the console always passes.
			if(sender instanceof Player)
				if(!((Player)sender).hasPermission("timedcommands.reload"))
					return true;
			if((args.length<1)||(!args[0].equalsIgnoreCase("reload")))
				return false;
			config.load();
			sender.sendMessage("Config file reloaded!");
		}
		else if(label.equalsIgnoreCase("playtime"))
		{
			if(!(sender instanceof Player))
				return true;
			int s=save.getInt(((Player)sender).getName(), 0);
			int m=0, h=0, d=0;
			// Repeated subtraction splits the total; for example, 3725 becomes 1 hour, 2 minutes
			// and 5 seconds.
			while(s>=60)
			{
				s-=60;
				m++;
			}
			while(m>=60)
			{
				m-=60;
				h++;
			}
			while(h>=24)
			{
				h-=24;
				d++;
			}
			sender.sendMessage("Playtime: "+d+" days, "+h+" hours, "+m+" minutes and "+s+" seconds.");
		}
		else
			return false;
		return true;
	}
	
	private class CommandSheduler implements Runnable
	{
		@Override
		public void run()
		{
			Server server=getServer();
			for(Player p:server.getOnlinePlayers())
			{
				String pn=p.getName();
				long pt=save.getInt(pn, 0);
				for(String o:config.getKeys())
				{
					// Exact equality makes each command fire once as the count passes its value,
					// and an entry without seconds defaults to 1.
					if(pt==config.getInt(o+".seconds", 1)&&config.getString(o+".command")!=null)
						server.dispatchCommand(server.getConsoleSender(), config.getString(o+".command").replace("{player}", pn));
				}
				pt++;
				save.setProperty(pn, pt);
			}
		}
	}
}
