/*
 * Guides one command sender through building a Trigger, one input line at a time, and then
 * registers it with the plugin's trigger manager. start prints the welcome and the first prompt
 * and sets stage to 0. After that, each call to Process branches on stage, checks the trimmed
 * input, records it on newTrigger, prints the next prompt through PrintStepInfo and advances
 * stage. The user-facing step numbers passed to PrintStepInfo (1 to 8) run one ahead of the stage
 * values (0 to 7). The wizard ends either by adding the trigger under tid and removing itself from
 * the wizard manager by user name, or through cancel.
 */
package be.mc.woutwoot.NoobResponse.wizard;

import be.mc.woutwoot.NoobResponse.NoobResponse;
import be.mc.woutwoot.NoobResponse.Tools;
import be.mc.woutwoot.NoobResponse.triggers.InvalidTriggerException;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Wizard {
	
	private CommandSender user;
	/**
	 * Current position in the flow, from 0 to 7. Stage 2 (keyword threshold) is reached only from
	 * KEYWORD triggers, while EXACT and REGEX go straight from 1 to 3.
	 */
	private int stage;
	private NoobResponse plugin;
	/**
	 * Name the finished trigger is registered under, and the name given to the fresh Trigger built
	 * when the user rejects in stage 3.
	 */
	private String tid;
	/**
	 * The trigger being filled in. It is replaced by a new instance on reject, so every earlier
	 * choice is discarded at once.
	 */
	private Trigger newTrigger;
	/**
	 * Set by start and cleared by cancel. Process does not read it.
	 */
	private boolean started = false;
	
	/**
	 * Constructor
	 * @param plugin
	 * @param user
	 * @param triggerName
	 */
	public Wizard(NoobResponse plugin, CommandSender user, String triggerName) {
		// Delegates with a new Trigger built from the same plugin and name, so tid and the trigger
		// start out matching.
		this(plugin, user, triggerName, new Trigger(plugin, triggerName));
	}

	/**
	 * Stage keeps its default of 0 until start sets it explicitly.
	 */
	public Wizard(NoobResponse plugin, CommandSender user, String name, Trigger newTrigger) {
		this.plugin = plugin;
		this.user = user;
		this.tid = name;
		this.newTrigger = newTrigger;
	}
	
	/**
	 * Start the wizard
	 */
	public void start() {
		user.sendMessage(ChatColor.LIGHT_PURPLE + Tools.GetHeaderString("NoobResponse Wizard v1.0"));
		user.sendMessage(ChatColor.WHITE + "Welcome to the Wizard! You may type 'cancel' at any time to exit the Wizard.");
		// Step 1 is the prompt for stage 0, the trigger type question.
		PrintStepInfo(1);
		this.stage = 0;
		started = true;
	}
	
	/**
	 * Process chat or command input
	 * @param command
	 * @param chat
	 */
	public void Process(String command, String chat) {
		
		// The untrimmed input is echoed back when confirming the response
		String rawCommand = command;
		// Every stage compares against the trimmed text, so " ok " counts as ok and a line of only
		// spaces becomes the empty string.
		command = command.trim();
		
		switch(this.stage) {
		case 0: // Trigger type selection
			try {
				// Upper-casing lets "regex" select REGEX. valueOf throws IllegalArgumentException
				// for any other name, including an empty one, and the catch below leaves stage at
				// 0 so the user can try again.
				newTrigger.setTriggerMethod(Trigger.TriggerType.valueOf(command.toUpperCase()));
				user.sendMessage(ChatColor.WHITE + "You selected " + ChatColor.GREEN + newTrigger.getTriggerMethod().toString() + ChatColor.WHITE + " trigger type.");
				PrintStepInfo(2);
				stage = 1;
			} catch (IllegalArgumentException ex) {
				user.sendMessage(ChatColor.RED + command + " is not a valid trigger type.");
			} 
			break;
			
		case 1: // Trigger match selection
			// Keyword mode stays in stage 1 and collects one keyword per line until 'ok'. Exact
			// and regex modes take a single line and fall through to the shared move to stage 3.
			switch(newTrigger.getTriggerMethod()) {
			case KEYWORD:
				if(command.equalsIgnoreCase("ok")) {
					String message = "The string typed by the user &amust contain&f the following keywords: ";
					for(String word : newTrigger.getIncludedKeywords()) {
						message += ChatColor.GREEN + " " + word + ChatColor.WHITE + ", ";
					}
					// Cuts the trailing ", " after the last keyword. With no included keywords,
					// the two characters cut are instead the ": " ending the prefix text.
					message = message.substring(0, message.length()-2) + " for the action to execute.";
					if(!newTrigger.getExcludedKeywords().isEmpty()) {
						message += " It must &anot contain&f the following keywords: ";
						for(String word : newTrigger.getExcludedKeywords()) {
							message += ChatColor.GREEN + " " + word + ChatColor.WHITE + ", ";
						}
						message = message.substring(0, message.length()-2) + ".";
					}
					// Turns the '&' codes in the text, such as &a and &f, into colour codes before
					// sending.
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
					this.stage = 2;
					PrintStepInfo(3);
					// Returns instead of breaking so the shared stage = 3 step below is skipped,
					// because keyword triggers still need the threshold in stage 2.
					return;
				}
				else {
					if(command.startsWith("+")) {
						// The stored keyword is trimmed after the prefix, but the echo is not: "+
						// hi" stores "hi" and echoes " hi". Plain "ok" is caught above, so it can
						// only be added as a keyword by writing "+ok".
						newTrigger.addIncludedKeyword(command.substring(1).trim());
						user.sendMessage("Required keyword " + ChatColor.GREEN + command.substring(1) + ChatColor.RESET + " added.");
					}
					else if(command.startsWith("-")) {
						newTrigger.addExcludedKeyword(command.substring(1).trim());
						user.sendMessage("Anti-keyword " + ChatColor.GREEN + command.substring(1) + ChatColor.RESET + " added.");
					}
					else {
						// No prefix means a required keyword, the same as '+'.
						newTrigger.addIncludedKeyword(command);
						user.sendMessage("Required keyword " + ChatColor.GREEN + command + ChatColor.RESET + " added.");
					}
				}
				// Stays in stage 1 so more keywords can be entered.
				return;
			case EXACT:
				newTrigger.setMatchPhrase(command);
				user.sendMessage(ChatColor.translateAlternateColorCodes('&', "The string typed by the user must &aexactly &fmatch &e'" + newTrigger.getMatchPhrase() + "' &ffor the action to execute."));
				break;
			case REGEX:
				newTrigger.setMatchPhrase(command);
				user.sendMessage(ChatColor.translateAlternateColorCodes('&', "The string typed by the user must match the regular expression &a'" + newTrigger.getMatchPhrase() + "' &ffor the action to execute."));
				break;
			}
			
			// Reached only by EXACT and REGEX triggers, which have no keyword threshold.
			stage = 3;
			PrintStepInfo(4);
			break;
		case 2:
			int matchThreshold;
			try {
				// 'all' maps to 0, which the step 3 prompt describes as every keyword required.
				// parseInt accepts any int, such as -2 or 7, and passes it on unchanged. Text that
				// is not an int, including numbers too large for an int, throws
				// NumberFormatException and keeps stage at 2.
				if(command.equalsIgnoreCase("all"))
					matchThreshold = 0;
				else
					matchThreshold = Integer.parseInt(command);
				newTrigger.setMatchThreshold(matchThreshold);
				user.sendMessage(ChatColor.GREEN + "You specified a match threshold of " + matchThreshold + ". This means that at least that number of keywords must be present to trigger a response.");
				stage = 3;
				PrintStepInfo(4);
			} catch (NumberFormatException ne) {
				user.sendMessage(ChatColor.RED + "Please enter a valid number between " + ChatColor.GREEN + "0"
						+ ChatColor.RED + " and " + ChatColor.GREEN + newTrigger.getIncludedKeywords().size() + ChatColor.RED + " or type '" + ChatColor.GREEN + "all" + ChatColor.RED +  "' to make all keywords required." );
			}
			break;
		case 3:
			// Only the exact words accept and reject, ignoring case, are commands here. Any other
			// line is treated as a test message and stage stays at 3.
			if(command.equalsIgnoreCase("accept")) {
				stage = 4;
				PrintStepInfo(5);
			} else if(command.equalsIgnoreCase("reject")) {
				PrintStepInfo(1);
				stage = 0;
				// Goes back to stage 0 with a brand-new Trigger named tid, so the type, keywords,
				// phrase and threshold must all be entered again.
				this.newTrigger = new Trigger(plugin, tid);
			}
			else {
				try {
					// Tests the chat argument rather than the trimmed command, so matching sees
					// the message as the caller passed it. An InvalidTriggerException is reported
					// to the user and does not end the wizard.
					if(newTrigger.Match(chat)) {
						user.sendMessage(ChatColor.AQUA + "Match!");
					} else {
						user.sendMessage(ChatColor.RED + "No match!");
					}
				} catch (InvalidTriggerException e) {
					user.sendMessage(ChatColor.RED + "Could not match trigger - " + e.getMessage());
				}
			}
			break;
		case 4:
			// The trimmed text is stored as the response even when it is "."; only the
			// confirmation echoes the untrimmed input.
			newTrigger.setResponse(command);
			String msg;
			// A lone "." switches off the text response. Any other input leaves setTextRespond
			// uncalled, so the trigger keeps whatever value it already holds.
			if(".".equals(command)) {
				newTrigger.setTextRespond(false);
				msg = ChatColor.GREEN.toString() + "The bot will not show any response in chat. To change this, use " +
						ChatColor.AQUA + "'/nrmodify <triggerID> showresponse true'" + ChatColor.GREEN + " and then set the response.";
			} else {
				msg = ChatColor.GREEN.toString() + "The bot will show the response " + ChatColor.AQUA + "'" + rawCommand + "'" +
						ChatColor.GREEN +" when a chat message triggers.";
			}
			user.sendMessage(msg);
			PrintStepInfo(6);
			stage = 5;
			break;
			
		case 5:
			// Accepts yes or no in any case. Other input breaks out before the step 7 prompt, so
			// stage stays at 5.
			if(command.equalsIgnoreCase("yes")) {
				user.sendMessage(ChatColor.translateAlternateColorCodes('&', "If a player triggers a response, their chat message will not be shown."));
				newTrigger.setCancelMessage(true);
			} else if(command.equalsIgnoreCase("no")) {
				user.sendMessage(ChatColor.translateAlternateColorCodes('&', "If a player triggers a response, their chat message will be displayed as normal."));
				newTrigger.setCancelMessage(false);
			} else {
				user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid input. &bPlease enter &ayes &bor &cno&b."));
				break;
			}
			PrintStepInfo(7);
			stage = 6;
			break;
			
		case 6:
			// "info heal" splits on single spaces into ["info", "heal"]. A bare "info" has no
			// index 1 and throws ArrayIndexOutOfBoundsException, which the first catch handles.
			// Both error paths and the success path break without changing stage.
			if(command.startsWith("info")) {
				try {
					PrintDescription(Trigger.ActionType.valueOf(command.split(" ")[1].toUpperCase()));
				} catch (IndexOutOfBoundsException ie) {
					user.sendMessage(ChatColor.RED + "info <action>");
				} catch (IllegalArgumentException ix) {
					user.sendMessage(ChatColor.RED + "Please enter a valid action type.");
				}
				break;
			} 
			
			try {
				newTrigger.setAction(Trigger.ActionType.valueOf(command.toUpperCase()));
				user.sendMessage(ChatColor.WHITE + "You selected " + ChatColor.GREEN + newTrigger.getAction().toString() + ChatColor.WHITE + " action type.");
				
				// An empty description means the action takes no parameter, so the trigger is
				// saved at once. The "" returned at the end of GetParameterDescription is the same
				// interned literal as the one here, so the reference comparison finds that case.
				if(GetParameterDescription(newTrigger.getAction()) == "") {
					// Registration and wizard removal happen in this order, matching stage 7.
					// started is not cleared here.
					plugin.getTriggerManager().addTrigger(tid, newTrigger);
					user.sendMessage(ChatColor.GREEN + "Done! Your trigger has been added.");
					plugin.getWizardManager().removeWizard(user.getName());
				} else {
					PrintStepInfo(8);
					stage = 7;
				}
				
			} catch (IllegalArgumentException ex) {
				user.sendMessage(ChatColor.RED + "Please enter a valid action type.");
			}
			break;
			
		case 7:
			// Any text, even an empty string, is stored as the parameter. It is not checked
			// against the chosen action here.
			newTrigger.setActionParam(command);
			plugin.getTriggerManager().addTrigger(tid, newTrigger);
			user.sendMessage(ChatColor.GREEN + "Done! Your trigger has been added.");
			plugin.getWizardManager().removeWizard(user.getName());
			break;
			
		}
	}
	
	/**
	 * Print information about the current step to the user
	 * @param type
	 */
	private void PrintStepInfo(int type) {
		// type is the user-facing step number shown in the header. Step 2 branches on the trigger
		// method, so it must only be printed after setTriggerMethod has run.
		user.sendMessage(ChatColor.GOLD + Tools.GetHeaderString("Step " + type));
		
		switch(type) {
		
		case 1:
			user.sendMessage(ChatColor.AQUA + "Please specify the type of trigger." + ChatColor.WHITE + " Valid types are as follows:");
			user.sendMessage(ChatColor.GREEN + "Keyword" + ChatColor.GRAY + " - Chat messages must contain specified keywords to trigger a response.");
			user.sendMessage(ChatColor.GREEN + "Exact" + ChatColor.GRAY + " - Chat messages must equal the match string to trigger a response");
			user.sendMessage(ChatColor.GREEN + "Regex" + ChatColor.GRAY + " - Chat messages must match the regular expressions string to trigger a response.");
			break;
		case 2:
			switch(newTrigger.getTriggerMethod()){
				case KEYWORD:
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bPlease type in all the keywords that will trigger a response, beginning with &aone&b of the following prefixes:"));
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a+ &7Defines a keyword that must be present in the chat message for the response to trigger."));
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a- &7Defines a keyword that cannot be in the chat message for the response to trigger."));
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7If you don't specify &a+&7 or &a-&7 then &a+&7 will be assumed."));
					user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bYou can enter as many keywords as you want. Type '&aok&b' when you are done."));
					break;
				case EXACT:
					user.sendMessage(ChatColor.AQUA + "Please type the extact string to which chat messages will be compared.");
					break;
				case REGEX: 
					user.sendMessage(ChatColor.AQUA + "Please type the regular expressions string that will be matched against chat messages.");
					break;
			}
			user.sendMessage(ChatColor.GRAY + "Note that any characters that are not within the allowed chars range ("+ ChatColor.GREEN + plugin.getConfiguration().getAllowedChars()+ ChatColor.GRAY +") will be removed from chat messages.");
			break;
		case 3:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bPlease enter the minimum trigger threshold. This is the minimum number of keywords required to be in a chat message for the response to trigger. "));
			// The upper bound shown is the number of included keywords at the moment the prompt is
			// printed.
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Enter a number between &a0&7 (all keywords required) and &a" + newTrigger.getIncludedKeywords().size() + "&7:"));
			break;
		case 4:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "You may now test your settings. Please type as many messages as you want and NoobResponse will tell you if the action would have been executed."));
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "Type &a'accept'&f at any time to accept the settings and &c'reject' &fto return to the previous step."));
			break;
		case 5:
			user.sendMessage("Please enter the chat response to be shown. You can use any of the replacements available within the response. To use color codes, simply but a " + ChatColor.GREEN + "'&'" + ChatColor.WHITE + " followed by a hexadecimal digit. If you don't want the bot to show a chat response, simply type " + ChatColor.GREEN + "'.'");
			break;
		case 6:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "Whenever an user sends a message and it triggers a response, should the chat message be prevented from showing in the global chat? &bPlease enter &a'yes' &bor &c'no'&b."));
			break;
		case 7:
			String message = ChatColor.AQUA + "Select an action to execute when a response is triggered. " + ChatColor.WHITE + "Available actions are:";
			for(Trigger.ActionType t : Trigger.ActionType.values()) {
				// Before the first action the message still ends with ':', so no comma is added.
				// After that it ends with an action name, so each later action is preceded by ",
				// ".
				if(!message.endsWith(":"))
					message += ChatColor.WHITE + ", ";
				message += " " + ChatColor.GREEN + t.toString();
			}
			message += ChatColor.WHITE + ". Enter the name of the action type that will be executed when a response is triggered. For more information on a ceartain action, type " + ChatColor.GRAY + "'info <action>'" + ChatColor.WHITE + ".";
			user.sendMessage(message);
			break;
		case 8:
			// Printed only when the description is not empty, which is the condition Process
			// checks before entering stage 7.
			user.sendMessage(GetParameterDescription(newTrigger.getAction()));
			user.sendMessage("You may use the same replacements as in the response.");
			break;
		}
	}
	
	/**
	 * Returns a prompt for each action that needs a parameter. Any other action, such as KILL, OP
	 * or BAN, falls through to "", which Process takes to mean the trigger can be saved without
	 * stage 7.
	 */
	private String GetParameterDescription(Trigger.ActionType action) {
		switch(action) {
		case HEAL:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the amount of &ahealth&f the player will be given, &a'full'&f to restore all health.");
		case PLAYERCOMMAND:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the &acommand&f for the player to execute.");
		case SERVERCOMMAND:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the &acommand&f to execute from the console.");
		case KICK:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the reason for &ckicking&f the player.");
		case POTION:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the &apotion&f to apply to the player.");
		case DROP:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the height to &cdrop&f the player from.");
		case DAMAGE:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the amount of &cdamage&f to apply.");
		case SETGAMEMODE:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the &cgamemode id&f to set the player to.");
		case LAUNCH:
			return ChatColor.translateAlternateColorCodes('&', "Please enter the &cvertical speed&f the player will be given.");
		}
		return "";
	}
	
	/**
	 * What action does the ActionType do?
	 * @param action
	 */
	private void PrintDescription(Trigger.ActionType action) {
		// Sends one line describing the action. An action with no case here sends nothing.
		switch(action) {
		case NOTHING:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Nothing &f- No action will be executed."));
			break;
		case HEAL:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aHeal &f- The user will be healed for a ceartain amount of health."));
			break;
		case KILL:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cKill &f- The user will be killed. &cYou monster!"));
			break;
		case PLAYERCOMMAND:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aPlayerCommand &f- The user will be forced to execute a server command. Can be fun with /suicide! &cMuahahahah"));
			break;
		case SERVERCOMMAND:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4ServerCommand &f- The server will execute this command as if typed from the console."));
			break;
		case KICK:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cKick &f- The user will be kicked from the server."));
			break;
		case OP:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Op &f- The user will be granted Server Operator status."));
			break;
		case DEOP:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cDeop &f- The user will be stripped of its Server Operator status."));
			break;
		case BAN:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Ban &f- The violating user will be banned.  &cYou sick monster!"));
			break;
		case SMITE:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Smite &f- Smites the user with lightning, possibly killing the user in the process and setting fire to his surroundings."));
			break;
		case POTION:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Potion &f- A potion effect will be applied to the user."));
			break;
		case SUFFOCATE:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSuffocate &f- Teleporting the user several blocks underground, soffucating them. &cYou monster!"));
			break;
		case DROP:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6DropPlayerFromSky &f- The user will dropped from a ceartain heigth. &cYou monster!"));
			break;
		case DAMAGE:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cDamage &f- An amount of damage will be applied to the user."));
			break;
		case TOGGLEGAMEMODE:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4ToggleGamemode &f- Toggles the users gamemode between SURVIVAL and CREATIVE."));
			break;
		case SETGAMEMODE:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4SetGamemode &f- Sets the users gamemode to the desired value."));
			break;
		case LAUNCH:
			user.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Launch &f- The user will be launched at a ceartain speed."));
			break;
		}
	}
	
	/**
	 * Exposes the sender so callers can match chat or commands to this wizard.
	 */
	public CommandSender getUser() {
		return user;
	}
	
	public boolean isStarted() {
		return this.started;
	}

	/**
	 * Only clears started and tells the user. Stage, newTrigger and the wizard manager entry are
	 * left unchanged.
	 */
	public void cancel() {
		started = false;
		user.sendMessage(ChatColor.LIGHT_PURPLE + "NoobResponse wizard cancelled. Have a nice day!");
	}
}
