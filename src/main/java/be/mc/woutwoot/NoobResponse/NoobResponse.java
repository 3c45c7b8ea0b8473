/*
 * Plugin entry point that builds the managers, listener, configuration and commands, and exposes
 * them to the rest of the plugin through getters. On enable it loads settings and triggers,
 * migrates triggers kept in the old config layout, optionally starts an update check on its own
 * thread, and reports the trigger count to metrics. On disable it saves settings and triggers.
 */
package be.mc.woutwoot.NoobResponse;

import be.mc.woutwoot.NoobResponse.commands.Commands;
import be.mc.woutwoot.NoobResponse.triggers.Trigger;
import be.mc.woutwoot.NoobResponse.triggers.TriggerConverter;
import be.mc.woutwoot.NoobResponse.triggers.TriggerManager;
import be.mc.woutwoot.NoobResponse.updater.ThreadGetUpdate;
import be.mc.woutwoot.NoobResponse.updater.ThreadUpdateCheck;
import be.mc.woutwoot.NoobResponse.wizard.WizardManager;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class NoobResponse extends JavaPlugin {
	private Configuration config;
	private Commands commands;
	private Logger log;
	private TriggerManager triggerManager;
	private WizardManager wizardManager;

	private String version = "3.00";


	/**
	 *  Triggers actions on enable (startup) of the bukkit server.
	 */
	@Override
	public void onEnable()
	{		
		// Both managers are created first because NRLoadConfig loads triggers into the trigger
		// manager, and the chat listener looks up both of them.
		triggerManager = new TriggerManager(this);
		wizardManager = new WizardManager(this);
		
		getServer().getPluginManager().registerEvents(new ChatListener(this), this);
		
		log = getLogger();
		config = new Configuration(this);
		commands = new Commands(this);
		config.NRLoadConfig();

		TriggerConverter tc = new TriggerConverter(this, config.config);
		if (tc.containsUnconvertedTriggers())
		{
			log.info("Found old config, converting triggers...");
			
			Map<String, Trigger> converted = tc.getTriggers();
			if (converted == null)
			{
				log.warning("Could not convert the old triggers, they are left in the config file.");
			}
			else
			{
				triggerManager.addAllTriggers(converted);
				// Old entries are removed only after conversion succeeds; on a null result they
				// stay in config.yml for a later attempt.
				tc.removeOldTriggers();
				
				log.info("Finished converting triggers, removed from config file.");
			}
		}
		
		if (config.getAutoUpdate()) {
			log.info("Starting update check...");
			new Thread(new ThreadUpdateCheck(this, this.getFile())).start();
		}
		
		// The count is taken once here, so the metrics value does not follow later trigger
		// changes.
		Tools.InitializeMetrics(this, triggerManager.getTriggers().size());
		log.info("NoobResponse version " + this.version + " successfully enabled!");
	}


	@Override
	public void onDisable() 
	{
		this.config.NRSaveConfig();
		log.info("NoobResponse version " + this.version + " successfully disabled!");
	}

	/**
	 * Overrides the JavaPlugin method. It rebuilds Configuration, which recreates any deleted
	 * files, and reloads from disk, discarding unsaved in-memory changes.
	 */
	public void reloadConfig()
	{
		this.config = new Configuration(this);
		this.config.NRLoadConfig();
	}

	public void getUpdate(CommandSender sender)
	{
		new Thread(new ThreadGetUpdate(this, this.getFile(), sender)).start();
	}
	
	public Configuration getConfiguration()
	{
		return this.config;
	}

	public TriggerManager getTriggerManager()
	{
		return triggerManager;
	}
	
	public String getVersion() 
	{
		return version;
	}
		
	public Commands getCommandManager()
	{
		return this.commands;
	}
	
	public WizardManager getWizardManager()
	{
		return this.wizardManager;
	}
}
