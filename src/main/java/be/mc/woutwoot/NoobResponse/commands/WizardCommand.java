/*
 * Starts the interactive trigger wizard for a player, using the trigger ID given as the only
 * argument. Console senders are refused. A player whose name already has an active wizard is told
 * so instead of getting a second one.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 *         The command for using the NoobResponse Trigger Wizard
 */
public class WizardCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public WizardCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // The check comes first because a wizard is only available to in-game players.
        if (!(sender instanceof Player))
        {
            sender.sendMessage(ChatColor.RED + "You must be a player to use a wizard!");
            return true;
        }
        if (args.length != 1)
        {
            sender.sendMessage(ChatColor.RED + "You must specify the trigger ID!");
            return true;
        }
        // Wizards are looked up by sender name, so this command never starts another wizard for a
        // name that already has one active.
        if (plugin.getWizardManager().isPlayerUsingWizard(sender.getName()))
        {
            sender.sendMessage(ChatColor.RED + "You already have a wizard active! Type 'cancel' to exit the wizard.");
        } else
        {
            plugin.getWizardManager().startWizard(sender, args[0]);
        }
        return true;
    }

}
