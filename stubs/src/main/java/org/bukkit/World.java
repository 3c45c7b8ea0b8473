// Stand-in for the Bukkit API (org.bukkit.World): only the member the plug-in calls.
package org.bukkit;

public interface World
{
	void strikeLightning(Location location);
}
