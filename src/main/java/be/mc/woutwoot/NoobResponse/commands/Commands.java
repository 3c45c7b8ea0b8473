/*
 * Registers the plugin's seven commands by binding each command name to its executor when this
 * object is constructed, and every executor shares one plugin instance. Each name must be declared
 * in the plugin's plugin.yml, because getCommand returns null for undeclared names.
 */
package be.mc.woutwoot.NoobResponse.commands;

import be.mc.woutwoot.NoobResponse.NoobResponse;

/**
 *         Links all the commands for the plugin
 */
public class Commands
{
    public Commands(NoobResponse plugin)
    {
        plugin.getCommand("nr").setExecutor(new MainCommand(plugin));
        plugin.getCommand("nradd").setExecutor(new AddCommand(plugin));
        plugin.getCommand("nrdel").setExecutor(new RemoveCommand(plugin));
        plugin.getCommand("nrmodify").setExecutor(new SetCommand(plugin));
        plugin.getCommand("nrwizard").setExecutor(new WizardCommand(plugin));
        plugin.getCommand("nrlist").setExecutor(new ListCommand(plugin));
        plugin.getCommand("nrview").setExecutor(new ViewCommand(plugin));
    }
}
