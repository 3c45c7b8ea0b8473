// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): paths are dotted.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection
{
	/** @return the keys of this section (the plug-in asks only for these, not deep ones) */
	Set<String> getKeys(boolean deep);

	boolean contains(String path);

	Object get(String path);

	/** Sets the value at the path, creating the sections on the way; null removes it. */
	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	/** @return the section at the path, or null when there is none */
	ConfigurationSection getConfigurationSection(String path);

	/** @return the string at the path, or null when it is missing or not a string */
	String getString(String path);

	/** @return the string at the path, or def when it is missing or not a string */
	String getString(String path, String def);

	/** @return the boolean at the path, or def when it is missing or not a boolean */
	boolean getBoolean(String path, boolean def);

	/** @return the number at the path as an int, or def when it is missing or not a number */
	int getInt(String path, int def);

	/** @return the plain values of the list at the path as strings, empty when there is none */
	List<String> getStringList(String path);
}
