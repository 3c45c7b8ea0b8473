// Stand-in for the Metrics helper, whose statistics server can't be had here: start() reports each
// graph to the server log instead. Its settings file is plugins/PluginMetrics/config.yml.
package be.mc.woutwoot.NoobResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Metrics
{
	private final Plugin plugin;
	private final YamlConfiguration config;
	private final List<Graph> graphs = new ArrayList<Graph>();

	/**
	 * @throws IOException when the settings file can't be written
	 */
	public Metrics(Plugin plugin) throws IOException
	{
		this.plugin = plugin;
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics" + File.separator + "config.yml");
		config = YamlConfiguration.loadConfiguration(file);
		if (!config.contains("opt-out"))
		{
			config.set("opt-out", false);
			file.getParentFile().mkdirs();
			config.save(file);
		}
	}

	public Graph createGraph(String name)
	{
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	/**
	 * Reports every graph with its plotters' values as they are now, unless the settings opt out.
	 * @return whether it reported
	 */
	public boolean start()
	{
		if (config.getBoolean("opt-out", false))
		{
			return false;
		}
		for (Graph graph : graphs)
		{
			String values = "";
			for (Plotter plotter : graph.plotters)
			{
				values += (values.isEmpty() ? "" : ", ") + plotter.name + "=" + plotter.getValue();
			}
			plugin.getLogger().info("[Metrics] " + graph.name + ": " + values);
		}
		return true;
	}

	public static class Graph
	{
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name)
		{
			this.name = name;
		}

		public void addPlotter(Plotter plotter)
		{
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter
	{
		private final String name;

		public Plotter(String name)
		{
			this.name = name;
		}

		public abstract int getValue();
	}
}
