// Stand-in for the Updater helper, whose file server can't be had here: the published files are the
// jars in a local folder, updates/<slug>/ under the server's working folder (the system property
// updater.folder names another folder to hold <slug>/), each named with its version, like
// "NoobResponse v3.01.jar".
package be.mc.woutwoot.NoobResponse.updater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

public class Updater
{
	public enum UpdateType
	{
		/** Copies a newer version to the update folder */
		DEFAULT,
		/** Only looks for a newer version */
		NO_DOWNLOAD
	}

	public enum UpdateResult
	{
		SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL_DOWNLOAD
	}

	private static final Pattern VERSION = Pattern.compile(".*\\sv?(\\d+(\\.\\d+)*)");

	private UpdateResult result;
	private String latestVersionString;

	/**
	 * Compares the newest published version with the plug-in's plugin.yml version; with DEFAULT, a
	 * newer one is copied to plugins/update/ under the name of the plug-in's own jar.
	 */
	public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce)
	{
		File plugins = plugin.getDataFolder().getParentFile();
		File folder = new File(System.getProperty("updater.folder", new File(plugins.getAbsoluteFile().getParentFile(), "updates").getPath()), slug);
		File newest = null;
		File[] published = folder.listFiles();
		for (File jar : published == null ? new File[0] : published)
		{
			if (version(jar) != null && (newest == null || compare(version(jar), version(newest)) > 0))
			{
				newest = jar;
			}
		}
		if (newest == null)
		{
			result = UpdateResult.FAIL_DOWNLOAD;
			return;
		}
		latestVersionString = newest.getName().substring(0, newest.getName().length() - 4);
		if (compare(version(newest), plugin.getDescription().getVersion()) <= 0)
		{
			result = UpdateResult.NO_UPDATE;
		}
		else if (type == UpdateType.NO_DOWNLOAD)
		{
			result = UpdateResult.UPDATE_AVAILABLE;
		}
		else
		{
			try
			{
				File updateFolder = new File(plugins, "update");
				updateFolder.mkdirs();
				Files.copy(newest.toPath(), new File(updateFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				result = UpdateResult.SUCCESS;
			}
			catch (IOException e)
			{
				result = UpdateResult.FAIL_DOWNLOAD;
			}
		}
	}

	public UpdateResult getResult()
	{
		return result;
	}

	/**
	 * @return the newest published file's name without ".jar"
	 */
	public String getLatestVersionString()
	{
		return latestVersionString;
	}

	/** @return the version in a published jar's name, or null */
	private static String version(File jar)
	{
		Matcher matcher = VERSION.matcher(jar.getName().replaceFirst("\\.jar$", ""));
		return jar.getName().endsWith(".jar") && matcher.matches() ? matcher.group(1) : null;
	}

	/** Compares dotted versions part by part, as numbers. */
	private static int compare(String a, String b)
	{
		String[] left = a.split("\\."), right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++)
		{
			int difference = (i < left.length ? Integer.parseInt(left[i]) : 0) - (i < right.length ? Integer.parseInt(right[i]) : 0);
			if (difference != 0)
			{
				return difference;
			}
		}
		return 0;
	}
}
