// Stand-in for Bukkit's World.
package org.bukkit;

public record World(String getName)
{
}
