// Stand-in for the Bukkit API (org.bukkit.command.CommandExecutor).
package org.bukkit.command;

public interface CommandExecutor
{
	/**
	 * @return false to have the command's usage sent to the sender
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
