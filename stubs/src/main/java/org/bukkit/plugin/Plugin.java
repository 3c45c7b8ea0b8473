// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin
{
	Server getServer();

	Logger getLogger();

	File getDataFolder();

	PluginDescriptionFile getDescription();
}
