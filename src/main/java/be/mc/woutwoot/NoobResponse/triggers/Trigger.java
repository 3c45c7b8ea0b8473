package be.mc.woutwoot.NoobResponse.triggers;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.Replacements;
import be.mc.woutwoot.NoobResponse.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * A chat trigger: how a message is matched, what action runs on the sender, and the text reply.
 * Keyword matching expects the message already in upper case.
 */
public class Trigger 
{
	private NoobResponse plugin;
	/**
	 * The response text
	 */
	private String response;
	
	/**
	 * Keywords that must all be found for this trigger to match, depending on the minimum match threshold (0 for no threshold, all must be matched)
	 */
	private List<String> includedKeywords;
	
	/**
	 * Keywords any of which must not be found for this trigger to match
	 */
	private List<String> excludedKeywords;
	
	/**
	 * The phrase that needs to be matched in order to activate this trigger, the method of matching is determined by triggerType
	 */
	private String matchPhrase; 
	
	/**
	 * Whether the message should be cancelled/ not shown to other players after a trigger has been activated
	 */
	private boolean cancel = false;
	
	/**
	 * Whether or not the response of this trigger is sent to all players
	 */
	private boolean isPublic = false;
	
	/**
	 * Whether or not this trigger responds using text
	 */
	private boolean textRespond = true;
	
	/**
	 * Determines how many of the keywords have to be matched to activate this rule (used only when triggerMethod=KEYWORD, 0 means all)
	 */
	private int matchThreshold;
	
	/** 
	 * Trigger method, default value is keyword matching
	 */
	private TriggerType triggerMethod;
	
	/**
	 * The action that is performed when this trigger is activated, none by default
	 */
	private ActionType action;
	
	/**
	 * The parameter the specified action needs to work 
	 * If ActionType is HEAL: controls the amount of health points to add (or "full" for max hp)
	 * If ActionType is PLAYERCOMMAND or SERVERCOMMAND: the command to be used/ PCommands get run by the player sending the message, SCommands by the server
	 * If ActionType is KICK: the reason for the kick
	 * if ActionType is POTION: the potion effect
	 * if ActionType is DROP: the drop length in blocks
 	 */
	private String actionParam;
	
	/**
	 * The trigger ID - used to locate the trigger in the trigger list, must be unique
	 */
	private String triggerID;
	
	/**
	 * Creates a trigger with the default values:
	 * 		Case insensitive
	 * 		Trigger type: keyword
	 * 		Response will only be sent to the triggering player
	 * 		All keywords must be found in order to trigger 
	 * 		Default action: NOTHING
	 * @param plugin The NoobResponse instance
	 */
	public Trigger(NoobResponse plugin)
	{
		this(plugin, "default");
	}
	
	/**
	 * Creates a trigger with the default values:
	 * 		Case insensitive
	 * 		Trigger type: keyword
	 * 		Response will only be sent to the triggering player
	 * 		All keywords must be found in order to trigger 
	 * 		Default action: NOTHING
	 * @param plugin The NoobResponse instance
	 * @param tId The trigger ID
	 */
	public Trigger(NoobResponse plugin, String tId)
	{
		this.plugin = plugin;
		response = "";
		includedKeywords = new ArrayList<String>();
		excludedKeywords = new ArrayList<String>();
		matchPhrase = "";
		cancel = false;
		isPublic = false; 
		textRespond = true;
		matchThreshold = 0;
		action = ActionType.NOTHING;
		actionParam = "";
		triggerMethod = TriggerType.KEYWORD;
		triggerID = tId;
	}
	
	/**
	 * Returns the trigger ID
	 * @return The trigger ID
	 */
	public String getID()
	{
		return this.triggerID;
	}
	
    /**
     * Loads the trigger from a section of the configuration file
     * @param section The configuration section for this trigger
     */
	public void Load(ConfigurationSection section)
	{
        // Every key has a default, so a section with missing keys still gives a usable trigger.
        // Public-response falls back to the global always-to-all setting.
        this.response = section.getString("response", "This is a default response");
        this.includedKeywords = section.getStringList("included-keywords");
        this.excludedKeywords = section.getStringList("excluded-keywords");
        this.matchPhrase = section.getString("match-phrase", ""); 
        this.cancel = section.getBoolean("cancel-message", false);
        this.isPublic = section.getBoolean("public-response", this.plugin.getConfiguration().getAlwaysToAll());
        this.textRespond = section.getBoolean("text-response", true);
        try
        {
        	// valueOf needs the exact constant name, so the config text is upper-cased. An unknown
        	// name logs a warning and keeps the value set before, KEYWORD from the constructor.
        	this.triggerMethod = TriggerType.valueOf(section.getString("trigger-type", "keyword").toUpperCase());
        }
        catch(IllegalArgumentException ex)
        {
        	this.plugin.getLogger().warning("Invalid trigger type " + section.getString("trigger-type") + " in trigger " + this.triggerID + "!");
        }
        // Falls back to keyword matching if no type is set.
        if(this.triggerMethod == null)
        	this.triggerMethod = TriggerType.KEYWORD;
        // Not checked against the keyword count here, unlike setMatchThreshold. In Match, a
        // negative or too large value simply never matches.
        this.matchThreshold = section.getInt("minimum-match-threshold",  0);
        try
        {
        	// Same handling as the trigger type: an unknown name is logged and the earlier value
        	// is kept.
        	this.action = ActionType.valueOf(section.getString("action", "nothing").toUpperCase());
        }
        catch(IllegalArgumentException ex)
        {
        	this.plugin.getLogger().warning("Invalid action type " + section.getString("action")  +  " in trigger " + this.triggerID + "!");
        }
        if(this.action == null)
        	this.action = ActionType.NOTHING;
        this.actionParam = section.getString("action-param", "");
	}
	
	/**
     * Saves the trigger to the given configuration section
     * @param section The configuration section to save to
     */
	public void Save(ConfigurationSection section)
	{
		// Enum names are written in lower case, the form Load upper-cases back, so a save followed
		// by a load gives the same trigger.
		section.set("response", this.response);
        section.set("included-keywords", this.includedKeywords);
        section.set("excluded-keywords", this.excludedKeywords);
        section.set("match-phrase", this.matchPhrase); 
        section.set("cancel-message", this.cancel);
        section.set("public-response", this.isPublic);
        section.set("text-response", this.textRespond);
        section.set("action", this.action.toString().toLowerCase());
        section.set("action-param", this.actionParam);
        section.set("trigger-type", this.triggerMethod.toString().toLowerCase());
        section.set("minimum-match-threshold", this.matchThreshold);
	}
	
	/**
	 * Tries to match the specified chat message (converted to uppercase), throws an exception if an error occured
	 * @param msg The chat message to match
	 * @return Whether the message matches this trigger
	 * @throws InvalidTriggerException When an error occurs 
	 */
	public boolean Match(String msg) throws InvalidTriggerException
	{
		int matches = 0;
		switch(this.triggerMethod)
		{
			case KEYWORD:
				// Excluded keywords are checked first, so one hit rejects the message whatever the
				// included ones score.
				for(String keyphrase : this.excludedKeywords)
				{
					// Only the keyword is upper-cased here; the message must already be upper
					// case.
					if(msg.contains(keyphrase.toUpperCase()))
							return false;
				}
				// Each keyword counts once however often it occurs, so matches never exceeds the
				// list size.
				for(String keyphrase : this.includedKeywords)
				{
					if(msg.contains(keyphrase.toUpperCase()))
							matches++;
				}
				// Threshold 0 means every included keyword must appear. With an empty list this is
				// 0 == 0, so any message without an excluded keyword matches.
				if(this.matchThreshold == 0)	
				{
					if(matches  == includedKeywords.size())
						return true;
					else
						return false;
				}
				else
				{
					// For example, with 4 keywords and threshold 2, a message containing 2, 3 or 4
					// of them matches.
					if(matches >= this.matchThreshold && (matches <= includedKeywords.size() && this.matchThreshold > 0))
						return true;
					else 
						return false;	
				}	
			case EXACT:
				// Trimmed and case-insensitive, so an upper-cased message still equals a
				// mixed-case phrase.
				return msg.trim().equalsIgnoreCase(this.matchPhrase);
			case REGEX:
				try
				{
					// String.matches requires the whole trimmed message to match, not a part, and
					// compiles the pattern on each call. The pattern sees the message in the case
					// the caller passed.
					return msg.trim().matches(this.matchPhrase);
				}
				catch(PatternSyntaxException ex)
				{
					// A bad pattern becomes InvalidTriggerException, so the caller can log it and
					// go on with other triggers.
					throw new InvalidTriggerException("invalid regex match phrase - " + this.matchPhrase);
				}
		}
		// Needed for the compiler; every TriggerType value returns above.
		return false;	
	}
	
	/**
	 * Performs the <u>action</u> of this trigger, then sends the specified message to the player
	 * @param user The player to send the message to
	 * @param message The message to send
	 * @return Whether the message should not propagate
	 * @throws InvalidTriggerException When the action parameter is invalid
	 */
	@SuppressWarnings("deprecation")
	public boolean Execute(Player user, String message) throws InvalidTriggerException
	{
		// Starts from the configured cancel flag. KILL, KICK and BAN force it to true.
		boolean returnval = this.cancel;
		// Placeholders are replaced before parsing, so numeric parameters may come from the player
		// or the message.
		String param = Replacements.doReplacements(this.actionParam, user, message).trim();
		// Players with noobresponse.noaction skip the action but can still get the text reply.
		if(!user.hasPermission("noobresponse.noaction"))
		{
			switch(this.action)
			{
				case HEAL:
					if(param.equalsIgnoreCase("full"))
					{
						// Full health is taken as 20 points, the same cap used below.
						user.setHealth(20);
						break;
					}
					// Negative parameters are accepted and lower health. For example, health 15
					// with parameter 8 gives 23, capped to 20.
					int newHealth =  user.getHealth();
					try
					{
						newHealth += Integer.parseInt(param);
					}
					catch(NumberFormatException e)
					{
						// Reports the raw parameter, before placeholder replacement.
						throw new InvalidTriggerException("invalid action param for HEAL - " + this.actionParam);
					}
					if(newHealth > 20)
						newHealth = 20;
					user.setHealth(newHealth);
					break;
				case KILL:
					user.setHealth(0);
					// This forced cancel may be replaced by the intelligent-cancel setting after
					// the switch.
					returnval = true;
					break;
				case PLAYERCOMMAND:
					user.performCommand(param);
					break;
				case SERVERCOMMAND:
					this.plugin.getServer().dispatchCommand(this.plugin.getServer().getConsoleSender(),	param);
					break;
				case KICK:
					this.plugin.getLogger().info("Player " + user.getName() + " was KICKED because of a triggered rule in NoobResponse.");
					// An empty reason falls back to a message naming the configured chat name.
					if(param.isEmpty())
						user.kickPlayer("You were kicked from the server by " + this.plugin.getConfiguration().getChatName() + ".");
					else
						user.kickPlayer(param);
					returnval = true;
					break;
				case OP:
					user.setOp(true);
					this.plugin.getLogger().info("Player " + user.getName() + " was granted OPERATOR PRIVILEDGES because of a triggered rule in NoobResponse.");
					break;
				case DEOP:
					user.setOp(false);
					this.plugin.getLogger().info("Player " + user.getName() + " had his OPERATOR PRIVILEDGES revoked because of a triggered rule in NoobResponse.");
					break;
				case BAN:
					user.setBanned(true);
					returnval = true;
					this.plugin.getLogger().info("Player " + user.getName() + " was banned because of a triggered rule in NoobResponse.");
					break;
				case SMITE:
					user.getWorld().strikeLightning(user.getLocation());
					break;
				case POTION:
					PotionEffectType potioneffect = PotionEffectType.getByName(param);
					if(potioneffect != null)
					{
						// Duration 200 ticks at amplifier 5. An unknown effect name does nothing.
						user.addPotionEffect(potioneffect.createEffect(200, 5));
					}
					break;
				case SUFFOCATE:
					Location newloc = user.getLocation();
					newloc.setY(newloc.getY() - 3);
					user.teleport(newloc);
					break;
				case DROP:
					newloc = user.getLocation();
					try
					{
						// Adds the parameter to Y: positive values move the player up, negative
						// down. A non-number skips the teleport.
						newloc.setY(newloc.getY() + Integer.parseInt(param));
					}
					catch(NumberFormatException e)
					{
						break;
					}
					user.teleport(newloc);
					break;
				case DAMAGE:
					try
					{
						// Applied only when the amount is below current health. At health 6, 5
						// damage is applied and 6 is not.
						if(Integer.parseInt(param) < user.getHealth())
							user.damage(Integer.parseInt(param));
					}
					catch(NumberFormatException ex){/* not a number: no damage */}
					break;
				case TOGGLEGAMEMODE:
					// Any mode other than survival, adventure included, switches to survival.
					if(user.getGameMode() == GameMode.SURVIVAL)
						user.setGameMode(GameMode.CREATIVE);
					else
						user.setGameMode(GameMode.SURVIVAL);
					this.plugin.getLogger().info("Player " + user.getName() + " had its gamemode set to " + user.getGameMode().toString() + " because of a triggered rule in NoobResponse.");
					break;
				case SETGAMEMODE:
					try 
					{
						// The parameter must be a GameMode constant name, in any case. An unknown
						// name skips both the change and the log line.
						user.setGameMode(GameMode.valueOf(param.toUpperCase()));
					}
					catch(IllegalArgumentException e)
					{
						break;
					}
					this.plugin.getLogger().info("Player " + user.getName() + " had its gamemode set to " + user.getGameMode().toString() + " because of a triggered rule in NoobResponse.");
					break;
				case LAUNCH:
					Vector vel = user.getVelocity();
					try
					{
						// Only the vertical component is replaced; horizontal velocity is kept.
						vel.setY(Float.parseFloat(param));
					}
					catch(NumberFormatException e)
					{
						break;
					}
					user.setVelocity(vel);
					break;
				default:
					break;
			}
			// An action-forced cancel thus ends up as whatever getIntelligentCancel returns.
			if(returnval != this.cancel) // if cancelling has been set by the trigger action, smartly cancel
				returnval = this.plugin.getConfiguration().getIntelligentCancel();
		}
		// The text reply is independent of the action. It still goes out for noaction players, and
		// norespond suppresses only this part. The & colour codes are translated after placeholder
		// replacement, so replaced values may carry colours too.
		if(this.textRespond && !user.hasPermission("noobresponse.norespond"))
			if(this.isPublic)
				Tools.SendDelayedToAllMessage(ChatColor.translateAlternateColorCodes('&', Replacements.doReplacements(response, user, message)), user, this.plugin, this.plugin.getConfiguration().getChatTag());
			else
				Tools.SendDelayedMessage(ChatColor.translateAlternateColorCodes('&', Replacements.doReplacements(response, user, message)), user, this.plugin, this.plugin.getConfiguration().getChatTag());
		return returnval;
	}
	
	/**
	 * Get the response of this trigger
	 * @return The textual response this trigger uses
	 */
	public String getResponse()
	{
		return this.response;
	}
	
	/**
	 * Set the response of this trigger
	 * @param newResponse The textual response
	 */
	public void setResponse(String newResponse)
	{
		// Trimmed here, while Load stores the config value as it is; the match phrase and action
		// parameter setters behave the same way.
		this.response = newResponse.trim();
	}
	
	/**
	 * Returns a list of the keywords that must all be found for this trigger to match
	 * @return A list of the included keywords
	 */
	public List<String> getIncludedKeywords()
	{
		// Returns the live list, so changes through it alter this trigger.
		return this.includedKeywords;
	}
	
	/**
	 * Returns a list of the keywords any of which must not be found for this trigger to match
	 * @return A list of the excluded keywords
	 */
	public List<String> getExcludedKeywords()
	{
		return this.excludedKeywords;
	}
	
	/**
	 * Adds a keyword to the included keywords list 
	 * @param keyword The keyword to be added
	 */
	public void addIncludedKeyword(String keyword)
	{
		this.includedKeywords.add(keyword);
	}
	
	/**
	 * Adds a keyword to the excluded keywords list
	 * @param keyword The keyword to be added
	 */
	public void addExcludedKeyword(String keyword)
	{
		this.excludedKeywords.add(keyword);
	}
	
	/**
	 * Returns the phrase that needs to be matched in order to activate this trigger, the method of matching is determined by triggerType
	 * @return The matching phrase
	 */
	public String getMatchPhrase()
	{
		return this.matchPhrase;
	}
	
	/**
	 * Sets the phrase that needs to be matched in order to activate this trigger, the method of matching is determined by triggerType
	 * @param phrase The matching phrase
	 */
	public void setMatchPhrase(String phrase)
	{
		this.matchPhrase = phrase.trim();
	}
	
	/**
	 * Returns the trigger matching method
	 * @return triggerMethod The trigger matching method
	 */
	public TriggerType getTriggerMethod()
	{
		return this.triggerMethod;
	}
	
	/**
	 * Sets the trigger matching method
	 * @param t The trigger matching method
	 */
	public void setTriggerMethod(TriggerType t)
	{
		this.triggerMethod = t;
	}
	
	/**
	 * Returns this trigger's action type
	 * @return this trigger's action type
	 */
	public ActionType getAction()
	{
		return this.action;
	}
	
	/**
	 * Sets this trigger's action type
	 * @param t The trigger's action type
	 */
	public void setAction(ActionType t)
	{
		this.action = t;
	}
	
	/**
	 * Returns this trigger's action parameter
	 * @return this trigger's action parameter
	 */
	public String getActionParam()
	{
		return this.actionParam;
	}
	
	/**
	 * Sets this trigger's action parameter
	 * @param s The trigger's action parameter
	 */
	public void setActionParam(String s)
	{
		this.actionParam = s.trim();
	}
	
	/**
	 * Sets whether the message should be cancelled when this trigger is hit
	 * @param cancel Whether the message should be cancelled
	 */
	public void setCancelMessage(boolean cancel)
	{
		this.cancel = cancel;
	}
	
	/**
	 * Returns whether the message should be cancelled when this trigger is matched
	 * @return whether the message should be cancelled when this trigger is matched
	 */
	public boolean getCancelMessage()
	{
		return this.cancel;
	}
	
	/**
	 * Returns the threshold used to activate this rule (applies only when triggerMethod is set to keyword)
	 * @return The threshold value (0 - maxValue, 0 means all)
	 */
	public int getMatchThreshold()
	{
		return this.matchThreshold;
	}	
	
	/**
	 * Sets the threshold used to activate this rule (applies only when triggerMethod is set to keyword)
	 * @param matchThreshold The threshold value (0 - maxValue, 0 means all)
	 */
	public void setMatchThreshold(int matchThreshold)
	{
		// Out-of-range values fall back to 0, which means all keywords. Checked against the
		// keywords present now, so add keywords before setting this.
		if(matchThreshold <= this.includedKeywords.size() && matchThreshold >= 0)
			this.matchThreshold = matchThreshold;
		else
			this.matchThreshold = 0;
	}
	
	/**
	 * Sets whether the response message should be sent to all players
	 * @param p Whether the response message should be sent to all players
	 */
	public void setPublicResponse(boolean p)
	{
		this.isPublic = p;
	}
	
	/**
	 * Returns whether the response message should be sent to all players
	 * @return whether the response message should be sent to all players
	 */
	public boolean getPublicResponse()
	{
		return this.isPublic;
	}

	/**
	 * Sets whether this trigger responds using text
	 * @param respond Whether this trigger responds using text
	 */
	public void setTextRespond(boolean respond)
	{
		this.textRespond = respond;
	}
	
	/**
	 * Returns whether this trigger responds using text
	 * @return whether this trigger responds using text
	 */
	public boolean getTextRespond()
	{
		return this.textRespond;
	}
	
	/**
	 * Represents a trigger method
	 */
	public enum TriggerType
	{
		/**
		 * Keyword matching: each included keyword must be found in the message (except the ones matching the excluded keywords), according to the defined threshold
		 */
		KEYWORD, 
		
		/**
		 * Exact matching: the message must entirely match the match phrase, case-insensitive
		 */
		EXACT, 
		
		/**
		 * Regex matching: the RegEx defined in the match phrase must match the message
		 */
		REGEX
	}
	
	/**
	 * Represents an action type
	 */
	public enum ActionType
	{	
		/**
		 * Default action: Nothing
		 */
		NOTHING, 
		
		/**
		 * Action: Heal (parameters: By how much hp is healed, number or 'full')
		 */
		HEAL, 
		
		/**
		 * Action: Kill
		 */
		KILL, 
		
		/**
		 * Action: Process chat message for commands (executed by player, parameters: PlayerReplaced command line)
		 */
		PLAYERCOMMAND, 
		
		/**
		 * Action: Process chat message for commands (executed by server, parameters: PlayerReplaced command line)
		 */
		SERVERCOMMAND, 
		
		/**
		 * Action: Kick user for the specified reason
		 */
		KICK, 
		
		/**
		 * Action: Add operator priviledges (OP)
		 */
		OP, 
		
		/**
		 * Action: Remove operator priviledges (DEOP)
		 */
		DEOP, 
		
		/**
		 * Action: Ban player
		 */
		BAN, 
		
		/**
		 * Action: Smite player with lightning
		 */
		SMITE, 
		
		/**
		 * Action: Apply potion effect (param: effect type)
		 */
		POTION, 
		
		/**
		 * Action: Teleport player three blocks down, into the ground
		 */
		SUFFOCATE, 
		
		/**
		 * Action: Drop (param: amount in blocks)
		 */
		DROP,
		
		/**
		 * Action: Damage (param: amount of health points)
		 */
		DAMAGE,
		
		/**
		 * Action: Toggle player's gamemode between survival and creative
		 */
		TOGGLEGAMEMODE,
		
		/**
		 * Action: Set player's gamemode 
		 * Param: the gamemode
		 */
		SETGAMEMODE,
		
		/**
		 * Action: Set player's velocity
		 */
		LAUNCH
	}
}
