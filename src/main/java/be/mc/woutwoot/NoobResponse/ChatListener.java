/*
 * Routes each chat message that is not already cancelled either to the player's active wizard or
 * to the first matching trigger. The text is first filtered to allowed characters and spaces, then
 * upper-cased. That filtered text drives the matching, while wizards also receive the raw message.
 * The trigger's result decides whether the message is cancelled.
 */
package be.mc.woutwoot.NoobResponse;

import be.mc.woutwoot.NoobResponse.triggers.InvalidTriggerException;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	private NoobResponse plugin;
	
	public ChatListener(NoobResponse plugin)
	{
		this.plugin = plugin;
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		Player player = event.getPlayer();

		// Replace all characters according to user settings so we can do word replacements, etc without hassle
		final String chat = event.getMessage().replaceAll("[^"+plugin.getConfiguration().getAllowedChars()+" ]", "").toUpperCase();

		if (plugin.getWizardManager().isPlayerUsingWizard(player.getName()))
		{
			if (chat.equalsIgnoreCase("cancel"))
			{
				plugin.getWizardManager().cancelWizard(player.getName());
			}
			else
			{
				plugin.getWizardManager().getPlayerWizard(player.getName()).Process(event.getMessage(), chat);
			}
			
			// Wizard input, including the cancel word, is always kept out of public chat.
			event.setCancelled(true);
			return;
		}
		
		// Get a valid trigger, if it does not return null
		Trigger trigger = plugin.getTriggerManager().getFirstMatch(chat);
		
		if (trigger != null)
		{
			boolean cancel = false;
			
			// Execute action
			try
			{
				cancel = trigger.Execute(player, chat);
			}
			catch (InvalidTriggerException e)
			{
				if (plugin.getConfiguration().getNotifyOnTriggerError())
				{					
					plugin.getLogger().warning("Could not execute action for trigger '"+trigger.getID()+"' - "+e.getMessage());
				}
			}
			
			// Holders of this permission never have their message suppressed, even when the
			// trigger asked for it.
			if (player.hasPermission("noobresponse.nocancel")) cancel = false;
			
			event.setCancelled(cancel);
		}
	}
}
