// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): delayed tasks on the main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
	private long currentTick;
	private int lastId;
	private final List<Task> tasks = new ArrayList<Task>();

	/**
	 * Runs the task on the server's main thread after the delay, in ticks (20 a second).
	 * @return the task's ID
	 */
	public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay)
	{
		// No check that the plug-in is enabled; Bukkit throws for a disabled one.
		tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(delay, 1)));
		return lastId;
	}

	/**
	 * Advances one tick and runs the tasks now due; called by the server's main thread.
	 */
	public void tick()
	{
		List<Task> due = new ArrayList<Task>();
		synchronized (this)
		{
			currentTick++;
			for (Iterator<Task> it = tasks.iterator(); it.hasNext();)
			{
				Task task = it.next();
				if (task.tick <= currentTick)
				{
					due.add(task);
					it.remove();
				}
			}
		}
		for (Task task : due)
		{
			try
			{
				task.runnable.run();
			}
			catch (RuntimeException e)
			{
				task.plugin.getLogger().log(Level.WARNING, "Task #" + task.id + " generated an exception", e);
			}
		}
	}

	private static class Task
	{
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long tick;

		Task(int id, Plugin plugin, Runnable runnable, long tick)
		{
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.tick = tick;
		}
	}
}
