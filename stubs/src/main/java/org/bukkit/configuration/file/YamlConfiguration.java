// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration); SnakeYAML reads and writes.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	/**
	 * Loads the file; a file that is missing or not valid YAML gives an empty configuration.
	 * The comment lines at its top become the header.
	 */
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists())
		{
			return config;
		}
		try
		{
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			StringBuilder header = new StringBuilder();
			for (String line : text.split("\r?\n"))
			{
				if (!line.startsWith("#"))
				{
					break;
				}
				header.append(header.length() > 0 ? "\n" : "").append(line);
			}
			config.options().header(header.length() > 0 ? header.toString() : null);
			Object loaded = new Yaml().load(text);
			if (loaded instanceof Map)
			{
				config.putAll((Map<?, ?>) loaded);
			}
		}
		catch (Exception e)
		{
			System.err.println("Cannot load " + file + ": " + e);
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException
	{
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options().copyHeader() && options().header() != null ? options().header() + "\n" : "";
		// Fails when the folder is missing; Bukkit's save creates the parent folders first.
		Files.write(file.toPath(), (header + new Yaml(dumper).dump(toMap())).getBytes(StandardCharsets.UTF_8));
	}
}
