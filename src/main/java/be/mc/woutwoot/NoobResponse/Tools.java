package be.mc.woutwoot.NoobResponse;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Tools
{
	/**
	 * This method will initialize metrics
	 */
	public static void InitializeMetrics(Plugin plugin, final int messagessize) 
	{
		try 
		{
			Metrics metrics = new Metrics(plugin);
			
			Metrics.Graph graph = metrics.createGraph("Number of responses");

			graph.addPlotter(new Metrics.Plotter("Responses") 
			{
				@Override
				public int getValue() 
				{
					return messagessize;
				}
			});

			graph.addPlotter(new Metrics.Plotter("Servers") {

				@Override
				public int getValue() 
				{
					return 1;
				}

			});

			metrics.start();
		}
		catch(IOException ignore)
		{
			
		}
	}
	
	/**
	 * This method sends a delayed systems message
	 * 
	 * @param message the message to send
	 * @param player the player to send to
	 * @param plugin instance of the plugin
	 * @param chat_tag the tag shown before the message
	 */
	public static void SendDelayedMessage(final String message, final Player player, final NoobResponse plugin, final String chat_tag) 
	{
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override 
			public void run() 
			{
				// The console gets a plain copy of the reply without the chat tag or color
				// translation.
				Bukkit.getConsoleSender().sendMessage("[" + plugin.getConfiguration().getChatName() + "->" + player.getName() + "] " + message);
				// '&' color codes in both the tag and the message become chat colors.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', chat_tag + message));
			}
		}, 3L);
	}
	
	/**
	 * This method sends a systems bukkit broadcast
	 * 
	 * @param msg  the message to send
	 * @param player the player whom triggered the response
	 * @param plugin instance of the plugin
	 * @param chat_tag the tag shown before the message
	 */
	public static void SendDelayedToAllMessage(final String msg, final Player player, final Plugin plugin, final String chat_tag) 
	{
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
		{
			@Override 
			public void run() 
			{
				// Only holders of bukkit.broadcast.user receive the broadcast.
				Bukkit.broadcast(ChatColor.translateAlternateColorCodes('&', chat_tag + msg), "bukkit.broadcast.user");
			}
		}, 3L);
	}
	
	/**
	 * Creates a stripe of -, inserts text between two stripes and returns the header string
	 * 
	 * @param text - the text to add to the header
	 * @return a header string of about length 50
	 */
	public static String GetHeaderString(final String text)
	{
		String stripes = "";
		// The 2 is for the spaces around the text; color codes do not count toward the width.
		int left = 50 - ChatColor.stripColor(text).length() - 2;
		boolean uneven = false;
		
		if (left % 2 != 0) { left--; uneven = true; }
		left /= 2;

		// The loop runs left + 1 times. For a 10-char text: left = 38, so 19, giving 20 dashes per
		// side and 52 chars in all.
		for (int i = 0; i <= left; i++) { stripes += "-"; }

		if (!uneven) return stripes + " " + text + " " + stripes;
		// An odd remainder adds one extra dash on the right.
		return stripes + " " + text + " " + stripes + "-";
	}
}
