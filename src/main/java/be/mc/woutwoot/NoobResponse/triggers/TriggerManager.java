package be.mc.woutwoot.NoobResponse.triggers;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds triggers by ID. Load must run before any other method, since the map is created only
 * there.
 */
public class TriggerManager 
{
	private NoobResponse plugin;
	private Map<String, Trigger> triggers;
	
	/**
	 * Keeps triggers (loads/ saves them from/ to a configuration)
	 * @param plugin The NoobResponse instance
	 */
	public TriggerManager(NoobResponse plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Loads the trigger list from the specified configuration and path into the trigger list
	 * @param file The configuration file to load the triggers from
	 * @param path The path in the configuration file the triggers are located
	 */
	public void Load(FileConfiguration file, String path)
	{
		// Creating a missing section gives an empty trigger list instead of a null section.
		if(!file.contains(path))
			file.createSection(path);
		// Keys are read non-deep, so each direct child is one trigger, named by its key.
		Set<String> triggerKeys= file.getConfigurationSection(path).getKeys(false);
		this.triggers = new HashMap<String, Trigger>();
		for(String triggerName : triggerKeys)
		{
			Trigger t = new Trigger(this.plugin, triggerName);
			t.Load(file.getConfigurationSection(path + "." + triggerName));
			this.triggers.put(triggerName, t);
		}
	}
	
	/**
	 * Saves the trigger list to the specified configuration file at the specified path (creates if not exists)
	 * @param file The configuration file to save the triggers to
	 * @param path The path in the configuration file to put the triggers in
	 */
	public void Save(FileConfiguration file, String path)
	{
		// A fresh section, so triggers removed from the list are not written back
		file.createSection(path);
		for(String index : this.triggers.keySet())
		{
			String triggerPath = path + "." + index;
			ConfigurationSection triggerConfig = file.getConfigurationSection(triggerPath);
			if(triggerConfig == null)
				triggerConfig = file.createSection(triggerPath);
			this.triggers.get(index).Save(triggerConfig);
		}
	}
	
	/**
	 * Tries to match the message to a trigger and returns the first trigger that matches, returns null if no triggers match
	 * @param msg The message to match
	 * @return A Trigger object that matched this message
	 */
	public Trigger getFirstMatch(String msg)
	{
		// HashMap order is unspecified. When several triggers match, which one is returned is not
		// defined.
		for(Map.Entry<String, Trigger> t : this.triggers.entrySet())
		{
			try
			{
				if(t.getValue().Match(msg))
				{
					return t.getValue();
				}
			}
			catch(InvalidTriggerException e)
			{
				// A trigger that throws counts as not matching. The warning is optional.
				if(plugin.getConfiguration().getNotifyOnTriggerError())
					plugin.getLogger().warning("Could not match trigger with ID '" + t.getKey() + "' - " + e.getMessage());
			}
				
		}
		return null;
	}
	
	/**
	 * Returns a list of the trigger that matched the message, returns null if none matched
	 * @param msg The message to match
	 * @return A list of Trigger objects that matched this message, null if none
	 */
	public List<Trigger> getAllMatches(String msg)
	{
		List<Trigger> matches = new ArrayList<Trigger>();
		for(Map.Entry<String, Trigger> t : this.triggers.entrySet())
		{
			try
			{
				if(t.getValue().Match(msg))
				{
					matches.add(t.getValue());
				}
			}
			catch(InvalidTriggerException e) 
			{
				if(this.plugin.getConfiguration().getNotifyOnTriggerError())
					this.plugin.getLogger().warning("Could not match trigger with ID '" + t.getKey() + "' - " + e.getMessage());
			}
		}
		// Returns null rather than an empty list, so callers must check for null.
		if(matches.size() <= 0)
			return null;
		else
			return matches;
	}
	
	/**
	 * Returns the trigger list
	 * @return The trigger list
	 */
	public Map<String, Trigger> getTriggers()
	{
		return this.triggers;
	}
	
	/**
	 * Adds a trigger to the trigger list; if another trigger exists within the same ID, it gets overriden
	 * @param triggerID The trigger's ID
	 * @param t The trigger to add
	 */
	public void addTrigger(String triggerID, Trigger t)
	{
		this.triggers.put(triggerID, t);
	}
	
	/**
	 * Adds all the given triggers to the trigger list
	 * @param newTriggers The new triggers to be added
	 */
	public void addAllTriggers(Map<String, Trigger> newTriggers)
	{
		// Incoming IDs overwrite existing ones.
		this.triggers.putAll(newTriggers);
	}
	
	/**
	 * Checks if the specified trigger exists in the trigger list
	 * @param triggerID The trigger ID to check
	 * @return whether the specified trigger exists in the trigger list
	 */
	public boolean triggerExists(String triggerID)
	{
		return triggers.containsKey(triggerID);
	}
	
	/**
	 * Returns the specified trigger if it exists, null if not
	 * @param triggerID The trigger ID to get
	 * @return the specified trigger if it exists, null if not
	 */
	public Trigger getTrigger(String triggerID)
	{
		return triggers.get(triggerID);
	}
	
	/**
	 * Removes the specified trigger from the trigger list
	 * @param triggerID The trigger ID to remove
	 * @return if the specified trigger was successfully removed
	 */
	public boolean removeTrigger(String triggerID)
	{
		boolean status = false;
		if(this.triggerExists(triggerID))
		{
			this.triggers.remove(triggerID);
			status = true;
		}
		return status;
	}
}
