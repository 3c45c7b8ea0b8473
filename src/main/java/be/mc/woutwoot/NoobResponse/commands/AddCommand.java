/*
 * Builds a new trigger from one command line and registers it with the plugin's trigger manager
 * under its ID. The first argument is the ID, the second is a comma-separated keyword list, and
 * all remaining arguments form the response.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for creating new triggers without a wizard
 */
public class AddCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public AddCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // At least three arguments are needed: the ID, the keywords and one response word.
        // Returning false makes Bukkit print the command's usage text.
        if (args.length < 3)
        {
            sender.sendMessage(ChatColor.RED + "Incorrect number of arguments");
            return false;
        }
        Trigger t = new Trigger(plugin, args[0]);
        String[] keywords = args[1].split(",");
        String response = "";
        for (String keyword : keywords)
        {
            t.addIncludedKeyword(keyword);
        }
        // Rebuilds the response from index 2 with single spaces. For example, "/nradd greet
        // hi,hello Welcome all" gives the keywords "hi" and "hello" and the response "Welcome
        // all", once the trim drops the trailing space.
        for (int i = 2; i < args.length; i++)
        {
            response = response + args[i] + " ";
        }
        t.setResponse(response.trim());
        plugin.getTriggerManager().addTrigger(args[0], t);
        sender.sendMessage(ChatColor.AQUA + "Trigger with ID " + ChatColor.GREEN + args[0] + ChatColor.AQUA + " added.");
        return true;
    }
}
