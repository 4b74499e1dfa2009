// Stand-in for Bukkit's Command.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * setExecutor takes a JavaPlugin here, not Bukkit's CommandExecutor interface.
 */
public class Command
{
	public final String usage;
	public JavaPlugin executor;

	public Command(String usage)
	{
		this.usage = usage;
	}

	public void setExecutor(JavaPlugin executor)
	{
		this.executor = executor;
	}
}
