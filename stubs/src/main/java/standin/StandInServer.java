// Stand-in for the Bukkit server, the host program: it loads plug-ins from their jars, reads console
// lines, lets players chat and run commands, and prints all that reaches the console or a player.
//   java -jar bukkit-standin.jar <plug-in jar>...
// Console lines: "<command> [args]" runs a command as the console (built-ins: op, deop, stop);
// "<player>: <text>" is that player chatting; "<player>: /<command> [args]" that player's command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server
{
	private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);
	private static final Pattern PLAYER_LINE = Pattern.compile("([A-Za-z0-9_]{1,16}): (.*)");

	private final File workFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	/** Online players by lower-case name */
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	/** Lower-case names of the ops */
	private final Set<String> ops = new HashSet<String>();
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private volatile boolean running = true;

	private final World world = new World()
	{
		@Override
		public void strikeLightning(org.bukkit.Location location)
		{
			print("* lightning strikes at " + location);
		}
	};

	private final CommandSender console = new CommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			print("[to console] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission)
		{
			return true;
		}

		@Override
		public String getName()
		{
			return "CONSOLE";
		}
	};

	/**
	 * @param workFolder the folder that holds plugins/
	 * @param out where everything is printed
	 */
	public StandInServer(File workFolder, PrintStream out)
	{
		this.workFolder = workFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws IOException
	{
		final StandInServer server = new StandInServer(new File("."), System.out);
		for (String jar : args)
		{
			server.load(new File(jar));
		}
		Thread reader = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line = in.readLine(); line != null; line = in.readLine())
					{
						server.submit(line);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				server.submit("stop");
			}
		});
		reader.setDaemon(true);
		reader.start();
		server.run();
	}

	/**
	 * Loads the plug-in from its jar as a server does, and enables it.
	 */
	public void load(File jar)
	{
		try (JarFile jarFile = new JarFile(jar))
		{
			PluginDescriptionFile description = new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
			print("[INFO] Loading " + description.getName() + " v" + description.getVersion());
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, description, new File(workFolder, "plugins" + File.separator + description.getName()), jar,
					logger("[" + description.getName() + "] "));
			// Each jar is enabled as soon as it is loaded, in argument order, whereas Bukkit loads
			// every plug-in first, honours their depend lists and calls onLoad before any
			// onEnable.
			plugin.onEnable();
			plugins.add(plugin);
		}
		catch (Throwable e)
		{
			print("[SEVERE] Error occurred while enabling " + jar + ": " + e);
			synchronized (out)
			{
				e.printStackTrace(out);
			}
		}
	}

	private Logger logger(final String prefix)
	{
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				print("[" + record.getLevel() + "] " + prefix + record.getMessage());
				if (record.getThrown() != null)
				{
					synchronized (out)
					{
						record.getThrown().printStackTrace(out);
					}
				}
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
		return logger;
	}

	/**
	 * Queues a console line for the main thread.
	 */
	public void submit(String line)
	{
		lines.add(line);
	}

	/**
	 * The main thread: runs queued console lines and the scheduler's ticks until stop, then disables
	 * the plug-ins.
	 */
	public void run()
	{
		long nextTick = System.nanoTime() + TICK_NANOS;
		try
		{
			while (running)
			{
				String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
				try
				{
					if (line != null)
					{
						handle(line);
					}
				}
				catch (RuntimeException e)
				{
					print("[SEVERE] Error in console line '" + line + "': " + e);
					synchronized (out)
					{
						e.printStackTrace(out);
					}
				}
				for (; running && System.nanoTime() - nextTick >= 0; nextTick += TICK_NANOS)
				{
					scheduler.tick();
				}
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		print("[INFO] Stopping the server");
		for (JavaPlugin plugin : plugins)
		{
			try
			{
				plugin.onDisable();
			}
			catch (RuntimeException e)
			{
				plugin.getLogger().log(java.util.logging.Level.SEVERE, "Error occurred while disabling", e);
			}
		}
	}

	private void handle(String line)
	{
		Matcher playerLine = PLAYER_LINE.matcher(line);
		if (playerLine.matches())
		{
			StandInPlayer player = join(playerLine.group(1));
			String text = playerLine.group(2);
			if (text.startsWith("/"))
			{
				print("[INFO] " + player.getName() + " issued server command: " + text);
				dispatchCommand(player, text.substring(1));
			}
			else
			{
				chat(player, text);
			}
		}
		else if (!line.trim().isEmpty())
		{
			dispatchCommand(console, line);
		}
	}

	private void chat(Player player, String text)
	{
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// The chat event is called on the main thread here, whereas Bukkit normally fires it from
		// a connection thread.
		pluginManager.callEvent(event);
		if (!event.isCancelled())
		{
			console.sendMessage("<" + player.getDisplayName() + "> " + text);
			for (Player online : getOnlinePlayers())
			{
				online.sendMessage("<" + player.getDisplayName() + "> " + text);
			}
		}
	}

	private synchronized StandInPlayer join(String name)
	{
		StandInPlayer player = players.get(name.toLowerCase());
		if (player == null)
		{
			// No join event is fired here, unlike Bukkit, so listeners never see a player join.
			player = new StandInPlayer(this, name);
			players.put(name.toLowerCase(), player);
			print("[INFO] " + name + " joined the game");
		}
		return player;
	}

	synchronized void kick(Player player, String message)
	{
		// No kick or quit event is fired here, unlike Bukkit, so plug-ins cannot cancel or observe
		// the kick.
		players.remove(player.getName().toLowerCase());
		print("* " + player.getName() + " kicked: " + ChatColor.stripColor(message));
	}

	synchronized boolean isOp(String name)
	{
		return ops.contains(name.toLowerCase());
	}

	synchronized void setOp(String name, boolean op)
	{
		print("* " + name + " op: " + isOp(name) + " -> " + op);
		if (op)
		{
			ops.add(name.toLowerCase());
		}
		else
		{
			ops.remove(name.toLowerCase());
		}
	}

	void print(String line)
	{
		synchronized (out)
		{
			out.println(line);
			out.flush();
		}
	}

	World getWorld()
	{
		return world;
	}

	/**
	 * Runs a command line, without its slash, as the sender: a plug-in's command, whose usage is sent
	 * when its executor returns false, or a built-in one.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins)
		{
			PluginCommand command = plugin.getCommand(label);
			if (command != null)
			{
				// A command with no executor gets its usage here, whereas in Bukkit it defaults to
				// the owning plug-in; plugin.yml permissions and aliases are also not applied,
				// unlike Bukkit's command map.
				if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, label, args))
				{
					for (String usage : command.getUsage().replace("<command>", label).split("\n"))
					{
						sender.sendMessage(usage);
					}
				}
				return true;
			}
		}
		if (!Arrays.asList("op", "deop", "stop").contains(label))
		{
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return false;
		}
		if (!sender.hasPermission("bukkit.command." + label))
		{
			sender.sendMessage(ChatColor.RED + "You don't have permission to use " + label + ".");
		}
		else if (label.equals("stop"))
		{
			running = false;
		}
		else if (args.length != 1)
		{
			sender.sendMessage("Usage: /" + label + " <player>");
		}
		else
		{
			setOp(args[0], label.equals("op"));
		}
		return true;
	}

	@Override
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	@Override
	public CommandSender getConsoleSender()
	{
		return console;
	}

	@Override
	public synchronized Collection<? extends Player> getOnlinePlayers()
	{
		return new ArrayList<StandInPlayer>(players.values());
	}

	@Override
	public int getMaxPlayers()
	{
		// Always 20 here, whereas a real server takes the limit from its settings.
		return 20;
	}

	@Override
	public String getIp()
	{
		return "127.0.0.1";
	}

	@Override
	public String getName()
	{
		return "Bukkit stand-in";
	}

	@Override
	public int getPort()
	{
		return 25565;
	}

	@Override
	public String getBukkitVersion()
	{
		return "1.7.9-R0.2-standin";
	}
}
