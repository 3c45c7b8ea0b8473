// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final String name;
	private final String version;
	private final String main;
	/** Command name to usage text */
	private final Map<String, String> commands = new LinkedHashMap<String, String>();

	public PluginDescriptionFile(InputStream stream)
	{
		Map<?, ?> map = new Yaml().load(stream);
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		if (map.get("commands") instanceof Map)
		{
			for (Map.Entry<?, ?> command : ((Map<?, ?>) map.get("commands")).entrySet())
			{
				Object usage = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("usage") : null;
				// Only the usage is kept, under a lower-cased name, whereas Bukkit's getCommands
				// gives each command's whole map.
				commands.put(String.valueOf(command.getKey()).toLowerCase(), usage == null ? "" : String.valueOf(usage));
			}
		}
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public String getMain()
	{
		return main;
	}

	public Map<String, String> getCommands()
	{
		return commands;
	}
}
