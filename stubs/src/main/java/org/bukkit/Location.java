// Stand-in for the Bukkit API (org.bukkit.Location): a position in a world.
package org.bukkit;

public class Location
{
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld()
	{
		return world;
	}

	public double getY()
	{
		return y;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	/**
	 * Keeps no yaw or pitch; Bukkit's Location has both, and its clone copies them.
	 */
	public Location clone()
	{
		return new Location(world, x, y, z);
	}

	@Override
	public String toString()
	{
		return x + ", " + y + ", " + z;
	}
}
