/*
 * Runs a requested update as a Runnable. It tells the command sender the check is starting, builds
 * an Updater for the "noobresponse" project with the DEFAULT type, and turns its result into one
 * of three chat messages for that same sender.
 */
package be.mc.woutwoot.NoobResponse.updater;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ThreadGetUpdate implements Runnable {
	NoobResponse plugin;
	File pluginFile;
	CommandSender sender;

	public ThreadGetUpdate(NoobResponse plugin, File pluginFile, CommandSender sender) {
		this.plugin = plugin;
		this.pluginFile = pluginFile;
		this.sender = sender;
	}

	public void run() {
		sender.sendMessage(ChatColor.AQUA + "Starting update check...");

		Updater updater = null;
		try {
			updater = new Updater(plugin, "noobresponse", pluginFile, Updater.UpdateType.DEFAULT, false);
		} catch (Exception e) {
			sender.sendMessage("An error occurred during update check.");
			return;
		}
		switch (updater.getResult()) {
		case SUCCESS:
			sender.sendMessage(ChatColor.AQUA + "Update completed successfully and will be applied next time the server restarts.");
			break;
		case NO_UPDATE:
			sender.sendMessage(ChatColor.RED + "No updates are available.");
			break;
		// Every result other than SUCCESS and NO_UPDATE is reported as a download error.
		default:
			sender.sendMessage(ChatColor.RED + "An error occurred while downloading plugin update. Please try again later.");
			break;
		}
	}

}
