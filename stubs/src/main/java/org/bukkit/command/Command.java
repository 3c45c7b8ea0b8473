// Stand-in for the Bukkit API (org.bukkit.command.Command): a command with its usage text.
package org.bukkit.command;

public abstract class Command
{
	private final String usage;

	/**
	 * Takes the usage text; Bukkit's one-argument Command constructor takes the command's name.
	 */
	protected Command(String usage)
	{
		this.usage = usage;
	}

	public String getUsage()
	{
		return usage;
	}
}
