// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

public interface CommandSender
{
	String getName();

	// as the console: every permission
	default boolean hasPermission(String name)
	{
		return true;
	}

	default void sendMessage(String text)
	{
		System.out.println("[" + getName() + "] " + text);
	}
}
