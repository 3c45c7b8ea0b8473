/*
 * Handles /nr, whose first argument picks one of five subcommands: reload, save, help, version or
 * getupdate. Each branch first checks its own permission node and sends a refusal when the node is
 * missing. A recognised subcommand returns true whether or not the sender was allowed. An unknown
 * subcommand, or no argument at all, returns false so Bukkit shows the usage text for /nr.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 *         The command for reloading/saving/getting version/getting update information
 */
public class MainCommand implements CommandExecutor
{
    private NoobResponse plugin;

    public MainCommand(NoobResponse plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // With no arguments the switch is skipped and the method falls through to the final return
        // false.
        if (args.length > 0)
        {
            // Lower-casing makes the match case-insensitive, so "/nr Reload" takes the reload
            // branch.
            switch (args[0].toLowerCase())
            {
                case "reload":
                {
                    if (sender.hasPermission("noobresponse.reload"))
                    {
                        sender.sendMessage(ChatColor.GREEN + "Reloading config...");
                        // The confirmation message is sent only after the reload call returns.
                        plugin.reloadConfig();
                        sender.sendMessage(ChatColor.AQUA + "Configuration reloaded.");
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "You don't have permission.");
                    }
                    return true;
                }
                case "save":
                {
                    if (sender.hasPermission("noobresponse.saveconfig"))
                    {
                        // Saving goes through the object returned by getConfiguration, not through
                        // the plugin's reloadConfig path used by the reload branch.
                        plugin.getConfiguration().NRSaveConfig();
                        sender.sendMessage(ChatColor.AQUA + "Config saved.");
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "You don't have permission.");
                    }
                    return true;
                }
                case "help":
                {
                    if (sender.hasPermission("noobresponse.help"))
                    {
                        // The help text is static, so any change to another command's arguments
                        // must be copied into these lines by hand.
                        sender.sendMessage(ChatColor.LIGHT_PURPLE + "------------------------------------------------------------------------");
                        sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC + "NoobResponse: The plugin that will " +
                                "save you 1000 keystrokes a day!");
                        sender.sendMessage(ChatColor.GOLD + "Help on using NoobResponse:");
                        sender.sendMessage(ChatColor.YELLOW + "To add a trigger, use /nradd <triggerID> <keyword1,keyword2...> <response>");
                        sender.sendMessage(ChatColor.YELLOW + "To delete a trigger, use /nrdel <triggerID>");
                        sender.sendMessage(ChatColor.YELLOW + "To list all triggers, use /nrlist");
                        sender.sendMessage(ChatColor.YELLOW + "To view the settings for a trigger, use /nrview <triggerID>");
                        sender.sendMessage(ChatColor.YELLOW + "To modify settings for a trigger, use /nrmodify " +
                                "<triggerID> <setting> <value>");
                        sender.sendMessage(ChatColor.YELLOW + "To start the NoobResponse Trigger Wizard, use /nrwizard <triggerID>");
                        sender.sendMessage(ChatColor.LIGHT_PURPLE + "------------------------------------------------------------------------");
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "You don't have permission.");
                    }
                    return true;
                }
                case "version":
                {
                    if (sender.hasPermission("noobresponse.version"))
                    {
                        sender.sendMessage(ChatColor.AQUA + "This server is running NoobResponse version " + ChatColor.GREEN +
                                plugin.getVersion());
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "You don't have permission.");
                    }
                    return true;
                }
                case "getupdate":
                {
                    if (sender.hasPermission("noobresponse.getupdate"))
                    {
                        // The sender is handed to getUpdate, and this branch sends no message of
                        // its own when permission is granted.
                        plugin.getUpdate(sender);
                    } else
                    {
                        sender.sendMessage(ChatColor.RED + "You don't have permission.");
                    }
                    return true;
                }
                default:
                {
                    // Unknown subcommands return false so that Bukkit prints the /nr usage.
                    return false;
                }
            }
        }
        return false;
    }
}
