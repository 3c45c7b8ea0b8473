/*
 * Checks for a newer release without downloading, using an Updater with NO_DOWNLOAD. Only an
 * UPDATE_AVAILABLE result prints the latest version string to the server console, with a hint to
 * run 'nr getupdate'. Any other result prints nothing.
 */
package be.mc.woutwoot.NoobResponse.updater;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ThreadUpdateCheck implements Runnable {
	private NoobResponse plugin;
	private File pluginFile;

	public ThreadUpdateCheck(NoobResponse plugin, File pluginFile) {
		this.plugin = plugin;
		this.pluginFile = pluginFile;
	}

	public void run() {
		Updater updater = null;
		try {
			updater = new Updater(plugin, "noobresponse", pluginFile, Updater.UpdateType.NO_DOWNLOAD, false);
			if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
				Bukkit.getConsoleSender().sendMessage("[NoobResponse] " + ChatColor.YELLOW
						+ "Update found! (" + updater.getLatestVersionString() + ")" + ChatColor.BLUE
						+ "  To download and install update, type 'nr getupdate'.");
			}
		} catch (Exception e) {
			plugin.getLogger().info("An error occurred during upate check. Are you connected to the internet?");
			return;
		}
	}

}
