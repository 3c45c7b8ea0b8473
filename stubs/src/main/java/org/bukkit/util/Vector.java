// Stand-in for the Bukkit API (org.bukkit.util.Vector): a velocity.
package org.bukkit.util;

public class Vector
{
	/**
	 * Unlike Bukkit's Vector, only y has accessors.
	 */
	private double x, y, z;

	public Vector(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getY()
	{
		return y;
	}

	public Vector setY(double y)
	{
		this.y = y;
		return this;
	}

	public Vector clone()
	{
		return new Vector(x, y, z);
	}

	@Override
	public String toString()
	{
		return x + ", " + y + ", " + z;
	}
}
