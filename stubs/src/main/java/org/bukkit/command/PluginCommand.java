// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command from plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command
{
	private CommandExecutor executor;

	public PluginCommand(String usage)
	{
		super(usage);
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * Null until setExecutor is called; in Bukkit the executor starts as the owning plug-in.
	 */
	public CommandExecutor getExecutor()
	{
		return executor;
	}
}
