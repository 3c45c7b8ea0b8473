// Stand-in for the Bukkit API (org.bukkit.entity.Player), in its old form with int health.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public interface Player extends CommandSender
{
	String getDisplayName();

	Server getServer();

	int getHealth();

	/** @param health from 0 to 20 */
	void setHealth(int health);

	void damage(int amount);

	boolean performCommand(String commandLine);

	void kickPlayer(String message);

	void setOp(boolean op);

	void setBanned(boolean banned);

	World getWorld();

	Location getLocation();

	boolean teleport(Location location);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	boolean addPotionEffect(PotionEffect effect);
}
