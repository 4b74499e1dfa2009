// Stand-in for Bukkit's Configuration: a YAML map.
package org.bukkit.configuration;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, getKeys ignores deep, and set stores a dotted path as one top-level key, though
 * get reads dots as nested maps.
 */
public class Configuration
{
	protected Map<String, Object> map = new LinkedHashMap<>();

	public Set<String> getKeys(boolean deep)
	{
		return map.keySet();
	}

	private Object get(String path)
	{
		Object value = map;
		for(String key: path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>)value).get(key) : null;
		return value;
	}

	public int getInt(String path, int def)
	{
		return get(path) instanceof Number number ? number.intValue() : def;
	}

	public boolean isInt(String path)
	{
		return get(path) instanceof Integer;
	}

	public String getString(String path)
	{
		return getString(path, null);
	}

	public String getString(String path, String def)
	{
		return Objects.toString(get(path), def);
	}

	public void set(String path, Object value)
	{
		map.put(path, value);
	}

	public void load(File file) throws IOException
	{
		map = Objects.requireNonNullElse(new Yaml().load(Files.readString(file.toPath())), new LinkedHashMap<>());
	}

	public void save(File file) throws IOException
	{
		Files.writeString(file.toPath(), new Yaml().dump(map));
	}
}
