package be.mc.woutwoot.NoobResponse.triggers;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.triggers.Trigger.ActionType;
import be.mc.woutwoot.NoobResponse.triggers.Trigger.TriggerType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Turns the old "messages" list into Trigger objects. Each entry reads as
 * "keyword1,keyword2:response", with optional "==>" action prefixes in the response.
 */
public class TriggerConverter 
{
	private FileConfiguration config;
	private NoobResponse plugin;
	
	/**
	 * Creates a converter for old-style triggers in the given configuration
	 * @param plugin The NoobResponse instance
	 * @param config The configuration to check for old triggers
	 */
	public TriggerConverter(NoobResponse plugin, FileConfiguration config)
	{
		this.config = config;
		this.plugin = plugin;
	}
	
	/**
	 * Checks whether the configuration contains old unconverted triggers
	 * @return Whether the configuration contains old triggers
	 */
	public boolean containsUnconvertedTriggers()
	{
		if(this.config == null)
			return false;
		return this.config.contains("messages");
	}
	
	/**
	 * Converts unconverted triggers into valid trigger objects and returns them
	 * @return A map of converted triggers by ID, null if the old triggers could not be converted
	 */
	public Map<String, Trigger> getTriggers()
	{
		List<String> oldTriggers = this.config.getStringList("messages");
		Map<String, Trigger> newTriggers = new HashMap<String, Trigger>();
		try
		{
			for(String oldTrigger : oldTriggers)
			{
				String[] keywords = oldTrigger.split(":")[0].split(",");
				Trigger t = new Trigger(this.plugin, keywords[0]);
				// Limit 2 keeps colons inside the response. An entry without a colon throws and
				// aborts the whole conversion.
				String response = oldTrigger.split(":", 2)[1];
				if(keywords.length == 1) // a single keyword becomes an exact match
				{
					t.setTriggerMethod(TriggerType.EXACT);
					t.setMatchPhrase(keywords[0]);
				}
				for(String keyword : keywords)
					t.addIncludedKeyword(keyword);
				// Prefixes are tested one after another on the same text. After sendall is
				// stripped, a following action prefix still applies.
				if(response.startsWith("==>kill"))
					t.setAction(ActionType.KILL);
				if(response.startsWith("==>heal"))
				{
					t.setAction(ActionType.HEAL);
					t.setActionParam("full");
				}
				if(response.startsWith("==>sendall==>"))
				{
					t.setPublicResponse(true);
					response = response.replace("==>sendall==>", "");
				}
				if(response.startsWith("==>pcommand==>"))
				{
					t.setAction(ActionType.PLAYERCOMMAND);
					t.setActionParam(response.replace("==>pcommand==>",""));
				}
				if(response.startsWith("==>command==>"))
				{
					t.setAction(ActionType.SERVERCOMMAND);
					t.setActionParam(response.replace("==>command==>",""));
				}
				if(response.startsWith("==>op"))
					t.setAction(ActionType.OP);
				if(response.startsWith("==>deop"))
					t.setAction(ActionType.DEOP);
				if(response.startsWith("==>gamemode"))
					t.setAction(ActionType.TOGGLEGAMEMODE);
				if(response.startsWith("==>kick"))
				{
					t.setAction(ActionType.KICK);
					if(response.startsWith("==>kick==>"))
						t.setActionParam(response.replace("==>kick==>",""));
				}
				
				if(t.getAction() != ActionType.NOTHING) // triggers with an action give no text response
				{
					t.setTextRespond(false);
					t.setResponse("");
				}
				else
					t.setResponse(response);
				// The ID is the first keyword, so entries sharing a first keyword overwrite each
				// other.
				newTriggers.put(keywords[0], t);
			}
		}
		catch (Exception ex) // invalid trigger formatting
		{
			// One malformed entry discards them all, so nothing is partly converted.
			return null;
		}
		return newTriggers;
	}
	
	/**
	 * Removes unconverted triggers from the configuration file
	 */
	public void removeOldTriggers()
	{
		// Setting null removes the key.
		this.config.set("messages", null);
	}
}
