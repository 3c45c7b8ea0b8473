/*
 * Changes one property of an existing trigger. The second argument names the property and the
 * third and later arguments give the value. The trigger is looked up once, then a switch on the
 * lower-cased property name parses the value and calls the matching setter. Invalid input is
 * reported back to the sender, and the method always returns true, so Bukkit never adds its usage
 * text. Unexpected exceptions are caught and logged together with the property and value.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for modifying triggers
 */
public class SetCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public SetCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // At least three arguments are required: ID, property and value. The usage line is built
        // from the alias the sender typed.
        if (args.length <= 2)
        {
            sender.sendMessage(ChatColor.RED + "/" + label + " <triggerID> <property> <value>");
            return true;
        }
        Trigger t;
        // Lookup and assignment happen in one step, and a null result means no trigger has that
        // ID.
        if ((t = plugin.getTriggerManager().getTrigger(args[0])) == null)
        {
            sender.sendMessage(ChatColor.RED + "Trigger with ID " + ChatColor.GREEN + args[0] + ChatColor.RED + " does not exist.");
            return true;
        }
        try
        {
            switch (args[1].toLowerCase())
            {
                case "matchthreshold":
                {
                    // A non-numeric value throws NumberFormatException, which the outer catch
                    // reports and logs.
                    int mt = Integer.parseInt(args[2]);
                    // The accepted range is 0 up to one less than the number of included keywords.
                    // With three keywords, 0, 1 and 2 pass and 3 is refused, and ViewCommand
                    // displays 0 as "ALL".
                    if (mt < t.getIncludedKeywords().size() && mt >= 0)
                    {
                        t.setMatchThreshold(mt);
                        sender.sendMessage(ChatColor.AQUA + "Match threshold set.");
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "Match threshold must be below number of keywords " +
                                "(" + ChatColor.GREEN + t.getIncludedKeywords().size() + ChatColor.RED + ").");
                    }
                    return true;
                }
                case "actionparam":
                {
                    // Action params, the match phrase and the response may contain spaces, because
                    // everything from the third argument on is joined.
                    t.setActionParam(getStringFromArgs(args, 2));
                    sender.sendMessage(ChatColor.AQUA + "Action params set.");
                    return true;
                }
                case "action":
                {
                    try
                    {
                        // The name is upper-cased to match an ActionType constant, so "nothing"
                        // selects NOTHING. An unknown name makes valueOf throw
                        // IllegalArgumentException, which is caught here instead of by the outer
                        // handler.
                        t.setAction(Trigger.ActionType.valueOf(args[2].toUpperCase()));
                        sender.sendMessage(ChatColor.AQUA + "Action set.");
                    } catch (IllegalArgumentException e)
                    {
                        sender.sendMessage(ChatColor.RED + "That action does not exist.");
                    }
                    return true;
                }
                case "matchphrase":
                {
                    t.setMatchPhrase(getStringFromArgs(args, 2));
                    sender.sendMessage(ChatColor.AQUA + "Match phrase set.");
                    return true;
                }
                case "cancelmessage":
                {
                    // parseBoolean never throws. Only "true", in any letter case, gives true; any
                    // other value stores false.
                    t.setCancelMessage(Boolean.parseBoolean(args[2]));
                    sender.sendMessage(ChatColor.AQUA + "Property set.");
                    return true;
                }
                case "publicresponse":
                {
                    t.setPublicResponse(Boolean.parseBoolean(args[2]));
                    sender.sendMessage(ChatColor.AQUA + "Property set.");
                    return true;
                }
                case "showresponse":
                {
                    // The "showresponse" property is stored through setTextRespond.
                    t.setTextRespond(Boolean.parseBoolean(args[2]));
                    sender.sendMessage(ChatColor.AQUA + "Property set.");
                    return true;
                }
                case "response":
                {
                    t.setResponse(getStringFromArgs(args, 2));
                    sender.sendMessage(ChatColor.AQUA + "Response set.");
                    return true;
                }
                default:
                {
                    sender.sendMessage(ChatColor.RED + "That setting does not exist. Valid settings are: " + ChatColor.GREEN +
                            "response, matchphrase, cancelmessage, " +
                            "publicresponse, showresponse, action, actionparam, matchthreshold.");
                    return true;
                }
            }
        } catch (Exception e)
        {
            // This handler is reached only after the three-argument check, so args[2] in the
            // logged line always exists. The stack trace is printed to standard error between the
            // severe log lines.
            sender.sendMessage(ChatColor.RED + "You entered in an incorrect value.");
            plugin.getLogger().severe("------------ Error dump start -------------");
            e.printStackTrace();
            plugin.getLogger().severe("Property = " + args[1] + " Value = " + args[2]);
            plugin.getLogger().severe("Please copy the above error and post a ticket on BukkitDev.");
            plugin.getLogger().severe("------------ Error dump end ---------------");
        }
        return true;
    }

    /**
     *
     * Joins a String array starting at startIndex and returns it
     */
    private String getStringFromArgs(String[] args, int startIndex)
    {
        // The caller must pass a startIndex below args.length. With
        // {"id","response","Hello","there"} and 2, s starts as "Hello" and ends as "Hello there",
        // with no leading or trailing space.
        String s = args[startIndex];
        for (int i = startIndex + 1; i < args.length; i++)
        {
            s += " " + args[i];
        }
        return s;
    }
}
