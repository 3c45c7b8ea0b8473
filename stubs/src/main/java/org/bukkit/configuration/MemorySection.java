// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): a section held in memory.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	@Override
	public Set<String> getKeys(boolean deep)
	{
		// The deep flag is ignored here, so only this section's own keys come back; Bukkit's
		// getKeys(true) also lists nested keys as dotted paths.
		return new LinkedHashSet<String>(values.keySet());
	}

	@Override
	public boolean contains(String path)
	{
		return get(path) != null;
	}

	@Override
	public Object get(String path)
	{
		// A missing value gives null here, whereas Bukkit's get falls back to the section's
		// defaults, which this class does not have.
		int dot = path.indexOf('.');
		if (dot < 0)
		{
			return values.get(path);
		}
		Object child = values.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}

	@Override
	public void set(String path, Object value)
	{
		int dot = path.indexOf('.');
		if (dot < 0)
		{
			if (value == null)
			{
				values.remove(path);
			}
			else
			{
				values.put(path, value);
			}
			return;
		}
		Object child = values.get(path.substring(0, dot));
		if (!(child instanceof ConfigurationSection))
		{
			if (value == null)
			{
				return;
			}
			child = new MemorySection();
			values.put(path.substring(0, dot), child);
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	@Override
	public ConfigurationSection createSection(String path)
	{
		ConfigurationSection section = new MemorySection();
		set(path, section);
		return section;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public String getString(String path)
	{
		return getString(path, null);
	}

	@Override
	public String getString(String path, String def)
	{
		Object value = get(path);
		// Only a String is returned here, so a number at the path gives def; Bukkit's getString
		// returns the toString of any non-null value.
		return value instanceof String ? (String) value : def;
	}

	@Override
	public boolean getBoolean(String path, boolean def)
	{
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@Override
	public int getInt(String path, int def)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	@Override
	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List)
		{
			for (Object item : (List<?>) value)
			{
				if (item instanceof String || item instanceof Number || item instanceof Boolean)
				{
					list.add(String.valueOf(item));
				}
			}
		}
		return list;
	}

	/**
	 * Fills this section from a loaded map, nested maps becoming sections.
	 */
	protected void putAll(Map<?, ?> map)
	{
		for (Map.Entry<?, ?> entry : map.entrySet())
		{
			Object value = entry.getValue();
			if (value instanceof Map)
			{
				MemorySection section = new MemorySection();
				section.putAll((Map<?, ?>) value);
				value = section;
			}
			values.put(String.valueOf(entry.getKey()), value);
		}
	}

	/**
	 * @return this section as nested maps, to be written out
	 */
	protected Map<String, Object> toMap()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet())
		{
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
		}
		return map;
	}
}
