/*
 * Prints the settings of one trigger to the sender, one property per line. Keyword triggers show
 * their included and excluded keywords and match threshold, while other types show their match
 * phrase instead. Action params appear only when the action is not NOTHING. Every path returns
 * true, so wrong input gets a red message instead of Bukkit's usage text.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for viewing detailed information on a trigger.
 */
public class ViewCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public ViewCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (args.length != 1)
        {
            sender.sendMessage(ChatColor.RED + "You must specify a valid trigger ID!");
            return true;
        }
        // Existence is checked before getTrigger, so t below is expected to be non-null.
        if (!plugin.getTriggerManager().triggerExists(args[0]))
        {
            sender.sendMessage(ChatColor.RED + "Trigger with ID " + ChatColor.GREEN + args[0] + ChatColor.RED + " does not exist.");
            return true;
        }
        sender.sendMessage(ChatColor.YELLOW + "Trigger: " + ChatColor.GREEN + args[0]);
        Trigger t = plugin.getTriggerManager().getTrigger(args[0]);
        sender.sendMessage(ChatColor.AQUA + "Response: " + ChatColor.GREEN + t.getResponse());
        sender.sendMessage(ChatColor.AQUA + "Trigger type: " + ChatColor.GREEN + t.getTriggerMethod().toString());
        if (t.getTriggerMethod() == Trigger.TriggerType.KEYWORD)
        {
            // i counts the keywords so the separator is left off after the last one. For example,
            // ["help","stuck"] renders as "help, stuck", with each keyword green and each comma
            // gray.
            int i = 0;
            String keywords = ChatColor.GREEN.toString();
            for (String keyword : t.getIncludedKeywords())
            {
                keywords += keyword + ChatColor.GRAY + ((i < t.getIncludedKeywords().size() - 1) ? ", " + ChatColor.GREEN : "");
                i++;
            }
            sender.sendMessage(ChatColor.AQUA + "Included keywords: " + keywords);
            // The same string and counter are reset and reused for the excluded list.
            keywords = ChatColor.GREEN.toString();
            i = 0;
            for (String keyword : t.getExcludedKeywords())
            {
                keywords += keyword + ChatColor.GRAY + ((i < t.getExcludedKeywords().size() - 1) ? ", " + ChatColor.GREEN : "");
                i++;
            }
            sender.sendMessage(ChatColor.AQUA + "Excluded keywords: " + keywords);
            // A threshold of 0 is shown as "ALL"; any other value is printed as its number.
            sender.sendMessage(ChatColor.AQUA + "Minimum trigger match threshold: " + ChatColor.GREEN + ((t.getMatchThreshold() == 0) ? "ALL" : t
                    .getMatchThreshold()));
        } else
        {
            sender.sendMessage(ChatColor.AQUA + "Exact/Regular expressions match phrase: " + t.getMatchPhrase());
        }
        sender.sendMessage(ChatColor.AQUA + "Action: " + ChatColor.GREEN + t.getAction());
        if (t.getAction() != Trigger.ActionType.NOTHING)
        {
            sender.sendMessage(ChatColor.AQUA + "Action params: " + ChatColor.GREEN + t.getActionParam());
        }
        // Each flag is printed as Yes or No rather than true or false.
        sender.sendMessage(ChatColor.AQUA + "Should player's message be cancelled: " + ChatColor.GREEN + (t.getCancelMessage() ? "Yes" : "No"));
        sender.sendMessage(ChatColor.AQUA + "Should an in-chat response be shown: " + ChatColor.GREEN + (t.getTextRespond() ? "Yes" : "No"));
        sender.sendMessage(ChatColor.AQUA + "Should the response be sent to all players: " + ChatColor.GREEN + (t.getPublicResponse() ? "Yes" : "No"));
        return true;
    }
}
