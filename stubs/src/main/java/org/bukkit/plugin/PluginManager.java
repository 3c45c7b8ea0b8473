// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): event registration and calling.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
	private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<RegisteredHandler>();

	/**
	 * Registers every method of the listener marked @EventHandler that takes one event.
	 */
	public void registerEvents(Listener listener, Plugin plugin)
	{
		// Only public methods are found here, whereas Bukkit also registers the listener class's
		// own non-public handler methods.
		for (Method method : listener.getClass().getMethods())
		{
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1)
			{
				handlers.add(new RegisteredHandler(plugin, listener, method, annotation.ignoreCancelled()));
			}
		}
	}

	/**
	 * Hands the event to each handler whose parameter takes it; an exception in a handler is logged.
	 */
	public void callEvent(Object event)
	{
		// Handlers run in registration order here, whereas Bukkit sorts them by priority, which
		// this annotation lacks.
		for (RegisteredHandler handler : handlers)
		{
			if (!handler.method.getParameterTypes()[0].isInstance(event)
					|| handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled())
			{
				continue;
			}
			try
			{
				handler.method.invoke(handler.listener, event);
			}
			catch (InvocationTargetException e)
			{
				handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
						+ " to " + handler.plugin.getDescription().getName(), e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	private static class RegisteredHandler
	{
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final boolean ignoreCancelled;

		RegisteredHandler(Plugin plugin, Listener listener, Method method, boolean ignoreCancelled)
		{
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.ignoreCancelled = ignoreCancelled;
		}
	}
}
