/*
 * Sends the sender one line per configured trigger, giving its ID and response. When none exist,
 * it sends a hint naming /nradd and /nrwizard instead.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for listing all triggers.
 */
public class ListCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public ListCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // The empty case also returns true, so Bukkit does not add its usage text.
        if (plugin.getTriggerManager().getTriggers().size() == 0)
        {
            sender.sendMessage(ChatColor.RED + "No triggers are configured. Add triggers with /nradd or /nrwizard");
            return true;
        }
        sender.sendMessage(ChatColor.AQUA + "All triggers:");
        for (Map.Entry<String, Trigger> e : plugin.getTriggerManager().getTriggers().entrySet())
        {
            // '&' colour codes are translated across the whole line. The ID shows green and the
            // response white, and any '&' codes inside the response text take effect too.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + e.getKey() + ":&f " + e.getValue().getResponse()));
        }

        return true;
    }
}
