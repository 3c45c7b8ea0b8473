package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * Runs the stand-in server with the built plug-in jar in a folder of its own, as the start command
 * does, and types console lines into it.
 */
class ServerRun
{
	/**
	 * Sent after the typed lines, its reply marks that the server has handled them, assuming lines
	 * are handled in order.
	 */
	private static final String MARKER = "nr version";
	private final File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;
	private Thread mainThread;

	ServerRun(File folder)
	{
		this.folder = folder;
	}

	/** Writes a file under the server's folder. */
	ServerRun write(String path, String text) throws IOException
	{
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
	}

	ServerRun start()
	{
		// Autoflush makes printed lines show up in the output at once.
		server = new StandInServer(folder, new PrintStream(output, true));
		// The system property plugin.jar must name the built plug-in jar.
		server.load(new File(System.getProperty("plugin.jar")));
		mainThread = new Thread(server::run);
		// A daemon thread keeps a server that was never stopped from holding the JVM open.
		mainThread.setDaemon(true);
		mainThread.start();
		return this;
	}

	String output()
	{
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Types the lines, waits until the server has handled them and a few ticks have passed, and
	 * returns what it printed meanwhile.
	 */
	String send(String... lines)
	{
		int from = output().length();
		for (String line : lines)
		{
			server.submit(line);
		}
		server.submit(MARKER);
		await("running NoobResponse version", from);
		// The pause lets responses sent after the marker's reply arrive, such as delayed chat
		// answers.
		sleep(250);
		return output().substring(from);
	}

	/** Waits until the output holds the text, and returns the whole output. */
	String await(String text)
	{
		return await(text, 0);
	}

	private String await(String text, int from)
	{
		// Polls every 50 ms, 200 times, so it gives up after about 10 seconds.
		for (int i = 0; i < 200; i++)
		{
			if (output().indexOf(text, from) >= 0)
			{
				return output();
			}
			sleep(50);
		}
		// fail throws, so nothing is returned here.
		return fail("No '" + text + "' in:\n" + output().substring(from));
	}

	String stop() throws InterruptedException
	{
		server.submit("stop");
		mainThread.join(10000);
		return output();
	}

	private static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
