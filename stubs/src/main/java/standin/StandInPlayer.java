// Stand-in for a player connected to the Bukkit server: what is sent to it and each change made to it
// are printed by the server.
package standin;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

class StandInPlayer implements Player
{
	private final StandInServer server;
	private final String name;
	private int health = 20;
	private boolean banned;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private GameMode gameMode = GameMode.SURVIVAL;

	StandInPlayer(StandInServer server, String name)
	{
		this.server = server;
		this.name = name;
		this.location = new Location(server.getWorld(), 0.5, 64, 0.5);
	}

	private void change(String what, Object from, Object to)
	{
		server.print("* " + name + " " + what + ": " + from + " -> " + to);
	}

	@Override
	public void sendMessage(String message)
	{
		server.print("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/** A player has bukkit.broadcast.user, and every permission while op. */
	@Override
	public boolean hasPermission(String permission)
	{
		return server.isOp(name) || "bukkit.broadcast.user".equals(permission);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDisplayName()
	{
		return name;
	}

	@Override
	public Server getServer()
	{
		return server;
	}

	@Override
	public int getHealth()
	{
		return health;
	}

	@Override
	public void setHealth(int health)
	{
		if (health < 0 || health > 20)
		{
			throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
		}
		change("health", this.health, health);
		this.health = health;
	}

	@Override
	public void damage(int amount)
	{
		setHealth(Math.max(0, health - amount));
	}

	@Override
	public boolean performCommand(String commandLine)
	{
		return server.dispatchCommand(this, commandLine);
	}

	@Override
	public void kickPlayer(String message)
	{
		server.kick(this, message);
	}

	@Override
	public void setOp(boolean op)
	{
		server.setOp(name, op);
	}

	@Override
	public void setBanned(boolean banned)
	{
		change("banned", this.banned, banned);
		this.banned = banned;
	}

	@Override
	public World getWorld()
	{
		return location.getWorld();
	}

	@Override
	public Location getLocation()
	{
		return location.clone();
	}

	@Override
	public boolean teleport(Location location)
	{
		// This always succeeds and fires no teleport event, whereas in Bukkit plug-ins can cancel
		// a teleport through its event.
		change("location", this.location, location);
		this.location = location.clone();
		return true;
	}

	@Override
	public Vector getVelocity()
	{
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity)
	{
		change("velocity", this.velocity, velocity);
		this.velocity = velocity.clone();
	}

	@Override
	public GameMode getGameMode()
	{
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode)
	{
		change("game mode", gameMode, mode);
		this.gameMode = mode;
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect)
	{
		// The effect is only printed and always reported as added, whereas Bukkit applies it to
		// the player.
		server.print("* " + name + " potion effect: " + effect);
		return true;
	}
}
