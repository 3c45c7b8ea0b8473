// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private Logger logger;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/**
	 * Called by the server that loads the plug-in, before onEnable; creates the plugin.yml commands.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, Logger logger)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.logger = logger;
		for (Map.Entry<String, String> command : description.getCommands().entrySet())
		{
			commands.put(command.getKey(), new PluginCommand(command.getValue()));
		}
	}

	@Override
	public Server getServer()
	{
		return server;
	}

	@Override
	public Logger getLogger()
	{
		return logger;
	}

	@Override
	public File getDataFolder()
	{
		return dataFolder;
	}

	@Override
	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	protected File getFile()
	{
		return file;
	}

	/**
	 * @return the named command of plugin.yml, or null
	 */
	public PluginCommand getCommand(String name)
	{
		// Finds only the names in plugin.yml, not the aliases that Bukkit also accepts.
		return commands.get(name.toLowerCase());
	}

	/**
	 * @return the named file inside the plug-in's jar, or null when it has none
	 */
	public InputStream getResource(String filename)
	{
		try
		{
			URLConnection connection = new URL("jar:" + file.toURI() + "!/" + filename).openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}
}
