/*
 * Deletes the trigger whose ID is the single argument, after confirming it exists, and reports the
 * result to the sender.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for deleting triggers
 */
public class RemoveCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public RemoveCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Any argument count other than one returns false after the message, so Bukkit also prints
        // the usage text.
        if (args.length != 1)
        {
            sender.sendMessage(ChatColor.RED + "You must specify the trigger ID to be removed!");
            return false;
        }
        // An unknown ID returns true, so only the red message is shown.
        if (!plugin.getTriggerManager().triggerExists(args[0]))
        {
            sender.sendMessage(ChatColor.RED + "Trigger with ID " + ChatColor.GREEN + args[0] + ChatColor.RED +
                    " does not exist!");
            return true;
        }
        plugin.getTriggerManager().removeTrigger(args[0]);
        // The translation also converts any '&' colour codes that appear in the given ID.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.AQUA + "Trigger with ID " + ChatColor.GREEN +
                args[0] + ChatColor.AQUA + " removed successfully."));
        return true;
    }
}
