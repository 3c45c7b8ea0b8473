// Stand-in for the Bukkit API (org.bukkit.Bukkit): only the members the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit
{
	private static Server server;

	private Bukkit()
	{
	}

	public static void setServer(Server newServer)
	{
		server = newServer;
	}

	public static CommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}

	/**
	 * Sends the message to every online player holding the permission and to the console.
	 * @return how many received it
	 */
	public static int broadcast(String message, String permission)
	{
		int count = 0;
		for (Player player : server.getOnlinePlayers())
		{
			if (player.hasPermission(permission))
			{
				player.sendMessage(message);
				count++;
			}
		}
		server.getConsoleSender().sendMessage(message);
		return count + 1;
	}
}
