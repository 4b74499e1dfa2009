// Stand-in for the older Bukkit Configuration, bound to one file.
package org.bukkit.util.config;

import java.io.*;
import java.util.List;

/**
 * This stub extends the newer configuration stub, not Bukkit's ConfigurationNode.
 */
public class Configuration extends org.bukkit.configuration.Configuration
{
	private final File file;

	public Configuration(File file)
	{
		this.file = file;
	}

	public void load()
	{
		try
		{
			load(file);
		}
		catch(Exception e)
		{
			map.clear();
		}
	}

	public void save()
	{
		try
		{
			save(file);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public List<String> getKeys()
	{
		return List.copyOf(getKeys(false));
	}

	public void setProperty(String path, Object value)
	{
		set(path, value);
	}
}
