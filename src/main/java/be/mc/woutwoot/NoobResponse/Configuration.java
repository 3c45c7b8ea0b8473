/*
 * Locates the plugin's two YAML files, config.yml for settings and storage.yml for triggers, and
 * copies the bundled defaults when either is missing. NRLoadConfig must run after construction: it
 * parses both files, caches each setting in a field with a fallback default, and hands the
 * triggers section to the trigger manager. Setters change only the cached fields. NRSaveConfig
 * writes those fields and the triggers back into the loaded YAML objects and then to disk, so it
 * needs a prior load.
 */
package be.mc.woutwoot.NoobResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration
{
	/**
	 * YAML keys for each setting in config.yml; path_responses is the section of storage.yml that
	 * holds the triggers.
	 */
	private String path_chat_tag = "settings.chat_tag";
	private String path_chat_name = "settings.chat_name";
	private String path_allwaystoall = "settings.alwaystoall";
	private String path_autoupdate = "settings.updatecheck";
	private String path_allowedchars = "settings.allowedchars";
	private String path_responses = "triggers";
	private String path_intelligentcancel = "settings.intelligent-cancel";
	private String path_notifyerror = "settings.notify-error";
	
	private String config_file = "config.yml";
	private String responses_file = "storage.yml";
	
	/**
	 * Parsed file contents, null until NRLoadConfig runs; config is also read directly by the
	 * trigger converter.
	 */
	public YamlConfiguration config, responses;
	private File configFile, responseFile;
	
	private NoobResponse plugin;

	/**
	 * In-memory setting values, which become persistent only when NRSaveConfig runs.
	 */
	private String chat_tag;
	private String chat_name;
	private boolean allwaystoall;
	private boolean autoupdate;
	private String allowedchars;
	private boolean intelligentcancel;
	private boolean notifyerror;
	
	public Configuration(NoobResponse noobResponse)
	{
		plugin = noobResponse;

		// The folder must exist before the default files below are copied into it.
		if (!plugin.getDataFolder().exists())
		{
			plugin.getLogger().info("Config does not exist yet, creating defaults...");
			plugin.getDataFolder().mkdirs();
		}

		configFile = new File(plugin.getDataFolder(), config_file);
		responseFile = new File(plugin.getDataFolder(), responses_file);

		// Existing files are never overwritten, so user edits survive restarts.
		if (!configFile.exists())
		{
			copy(plugin.getResource(config_file), configFile);
			plugin.getLogger().info("Created default configuration file.");
		}

		if (!responseFile.exists())
		{
			copy(plugin.getResource(responses_file), responseFile);
			plugin.getLogger().info("Created default trigger file.");
		}
	}

	/**
	 * Streams the resource into the file 1 KB at a time until read reports end of stream. Any
	 * exception is printed rather than thrown, so construction carries on.
	 */
	private void copy(InputStream in, File file)
	{
		try 
		{
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while((len=in.read(buf))>0)
			{
				out.write(buf,0,len);
			}
			out.close();
			in.close();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void setConfigHeader()
	{
		
		// The header is set on config so it is written out the next time the file is saved.
		config.options().header(
				"# #############################################################################################################\n" + 
				"# NoobResponse config file - http://dev.bukkit.org/server-mods/NoobResponse\n" + 
				"# \n" + 
				"# chat_tag - The name that will appear in chat when the bot responds to something\n" + 
				"# chat_name - The name that will appear on kick messages, eg: Player1 was kicked by NoobResponse\n" + 
				"# alwaystoall - Whether or not the message will always be sent to all players\n" + 
				"# updatecheck - Should NoobResponse update automatically?\n" + 
				"# allowedchars - Regex string of allowed characters\n" +
				"# intelligent-cancel - If chat messages are automatically cancelled if player is kicked, banned, killed etc.\n" +
				"# notify-error - If NoobResponse will log warnings when a response is triggered that contains an invalid setting\n" +
				"#                This could be messy for large servers.\n" +
				"# ##############################################################################################################");
	}

	/**
	 * This method loads the config and trigger files and applies their settings to the expected config objects and variables.
	 */
	public void NRLoadConfig()
	{
		plugin.getLogger().info("Loading configuration...");
		
		config = YamlConfiguration.loadConfiguration(configFile);
		responses = YamlConfiguration.loadConfiguration(responseFile);
		
		setConfigHeader();
		// Keeps the header read from storage.yml when that file is saved again.
		responses.options().copyHeader(true);
		
		// The second argument is used when the key is absent; for example, a config without
		// allowedchars filters chat to A-Za-z0-9.
		chat_tag = config.getString(path_chat_tag, "[InfoBot]: ");
		chat_name = config.getString(path_chat_name, "InfoBot");
		allwaystoall = config.getBoolean(path_allwaystoall, false);
		autoupdate = config.getBoolean(path_autoupdate, true);
		allowedchars = config.getString(path_allowedchars, "A-Za-z0-9");
		intelligentcancel = config.getBoolean(path_intelligentcancel, true);
		notifyerror = config.getBoolean(path_notifyerror, false);
		
		// Requires the trigger manager to exist already, which is why the plugin creates it before
		// loading.
		plugin.getTriggerManager().Load(responses, path_responses);
	}

	/** 
	 * This method will save all settings 
	 */
	public void NRSaveConfig()
	{
		config.set(path_chat_tag, this.chat_tag);
		config.set(path_chat_name, this.chat_name);
		config.set(path_allwaystoall, this.allwaystoall);
		config.set(path_autoupdate, this.autoupdate);
		config.set(path_allowedchars, this.allowedchars);
		config.set(path_intelligentcancel, this.intelligentcancel);
		config.set(path_notifyerror, this.notifyerror);
		
		// Triggers are written into the responses object before both files are saved.
		plugin.getTriggerManager().Save(responses, path_responses);

		// Both saves share one try block, so a failure on config.yml also skips saving
		// storage.yml.
		try { 
			config.save(configFile);
			responses.save(responseFile);
		}
		catch (IOException e)
		{
			plugin.getLogger().severe("Could not save config - "+e.toString());
		} 
	}

	/**
	 * 
	 * @return if auto update is turned on
	 */
	public boolean getAutoUpdate()
	{
		return autoupdate;
	}

	/**
	 * 
	 * @param b The value to change autoupdate to
	 */
	public void setAutoUpdate(boolean b)
	{
		this.autoupdate = b;
	}
	
	/**
	 * 
	 * @return a regex string containing the chars players can use
	 */
	public String getAllowedChars() 
	{
		// Returned as the body of a regex character class; the chat listener appends a space to
		// it.
		return allowedchars;
	}
	
	/**
	 * 
	 * @return if allwaystoall is turned on
	 */
	public boolean getAlwaysToAll()
	{
		return allwaystoall;
	}

	/**
	 * 
	 * @return the tag that will be shown in chat before each message
	 */
	public String getChatTag()
	{
		return this.chat_tag;
	}

	/**
	 * 
	 * @param string the message to replace the current chat tag
	 */
	public void setChatTag(String string) 
	{
		this.chat_tag = string;
	}
	
	public String getChatName()
	{
		return chat_name;
	}
	
	public void setChatName(String s)
	{
		this.chat_name = s;
	}
	
	public boolean getIntelligentCancel()
	{
		return intelligentcancel;
	}
	
	public void setIntelligentCancel(boolean cancel)
	{
		this.intelligentcancel = cancel;
	}
	
	public boolean getNotifyOnTriggerError()
	{
		return notifyerror;
	}
	
	public void setNotifyOnTriggerError(boolean notify)
	{
		this.notifyerror = notify;
	}
}
