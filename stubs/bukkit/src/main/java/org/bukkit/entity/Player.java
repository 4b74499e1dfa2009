// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * hasPermission checks only the listed names, without Bukkit's operator or default-permission
 * rules.
 */
public record Player(String getName, World getWorld, List<String> permissions) implements CommandSender
{
	public boolean hasPermission(String name)
	{
		return permissions.contains(name);
	}
}
