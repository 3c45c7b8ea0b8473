/*
 * Covers start-up work around the triggers: the update check and nr getupdate, the statistics
 * line, and conversion of the old messages list in config.yml. Published versions are jars written
 * under updates/noobresponse/ in the server folder, named with their version and compared with the
 * plug-in's 3.00.
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateAndConvertTest
{
	private static final String CONFIG = "plugins/NoobResponse/config.yml";
	private static final String PUBLISHED = "updates/noobresponse/NoobResponse v";

	@TempDir
	File folder;

	@Test
	void startupCheckNamesANewerVersion() throws Exception
	{
		// 2.50 is older and 3.01 is newer, so only 3.01 is named; the start-up check copies
		// nothing, so plugins/update is never created.
		ServerRun run = new ServerRun(folder).write(PUBLISHED + "3.01.jar", "new").write(PUBLISHED + "2.50.jar", "old").start();
		run.await("[to console] [NoobResponse] Update found! (NoobResponse v3.01)  To download and install update, type 'nr getupdate'.");
		assertFalse(new File(folder, "plugins/update").exists());
	}

	@Test
	void getupdateInstallsTheNewerJar() throws Exception
	{
		ServerRun run = new ServerRun(folder).write(PUBLISHED + "3.10.jar", "newer jar").start();
		run.send("op Bob", "Bob: /nr getupdate");
		run.await("[to Bob] Update completed successfully and will be applied next time the server restarts.");
		// The newer jar's bytes are copied under the name NoobResponse.jar.
		assertEquals("newer jar", run.read("plugins/update/NoobResponse.jar"));
	}

	@Test
	void statisticsReportTheTriggerCount() throws Exception
	{
		ServerRun run = new ServerRun(folder).write("plugins/NoobResponse/storage.yml",
				"triggers:\n  a:\n    response: x\n  b:\n    response: y\n").start();
		// Two triggers, a and b, give Responses=2, reported when the plug-in enables.
		assertTrue(run.output().contains("[INFO] [NoobResponse] [Metrics] Number of responses: Responses=2, Servers=1"));
	}

	@Test
	void oldTriggersAreConverted() throws Exception
	{
		// Each old entry is keywords, a colon and a response; ==>kill, ==>kick==>reason,
		// ==>pcommand==>command and ==>sendall==>text become actions.
		ServerRun run = new ServerRun(folder).write(CONFIG, "messages:\n- 'hello:Welcome --name--'\n- 'help,me:Type /help'\n"
				+ "- 'die,now:==>kill'\n- 'bye,all:==>kick==>Bye!'\n- 'go,spawn:==>pcommand==>nrlist'\n- 'shout,out:==>sendall==>Hi all'\n").start();
		assertTrue(run.output().contains("Finished converting triggers"));
		run.send("Carl: hi");
		assertTrue(run.send("Bob: Hello").contains("[to Bob] [InfoBot]: Welcome Bob"));
		assertTrue(run.send("Bob: help me").contains("[to Bob] [InfoBot]: Type /help"));
		// pcommand runs nrlist as Bob, and the list shows the converted hello trigger with its
		// text unreplaced.
		assertTrue(run.send("Bob: go spawn").contains("[to Bob] hello: Welcome --name--"));
		assertTrue(run.send("Bob: shout out").contains("[to Carl] [InfoBot]: Hi all"));
		assertTrue(run.send("Bob: die now").contains("* Bob health: 20 -> 0"));
		assertTrue(run.send("Bob: bye all").contains("* Bob kicked: Bye!"));

		run.stop();
		// After the stop, the old list is gone from config.yml and the triggers are in storage.yml
		// under ids such as shout.
		assertFalse(run.read(CONFIG).contains("messages:"));
		assertTrue(run.read("plugins/NoobResponse/storage.yml").contains("shout:"));
	}

	@Test
	void otherBranches() throws Exception
	{
		// The published 3.00 equals the plug-in's version. The entry without a colon cannot be
		// converted, but the plug-in still enables and keeps it.
		ServerRun run = new ServerRun(folder).write(PUBLISHED + "3.00.jar", "same")
				.write(CONFIG, "messages:\n- 'no separator'\n").start();
		assertTrue(run.output().contains("[WARNING] [NoobResponse] Could not convert the old triggers"));
		assertTrue(run.output().contains("successfully enabled!"));
		run.send("nr getupdate");
		run.await("[to console] No updates are available.");
		assertTrue(run.send("Bob: /nr getupdate").contains("[to Bob] You don't have permission."));
		assertFalse(run.output().contains("Update found!"));
		run.stop();
		assertTrue(run.read(CONFIG).contains("no separator"));

		new File(folder, PUBLISHED + "3.00.jar").delete();
		run.write(CONFIG, "settings:\n  updatecheck: false\n");
		run.start().send("nr getupdate");
		run.await("[to console] An error occurred while downloading plugin update. Please try again later.");
		String check = "[NoobResponse] Starting update check...";
		// Both runs append to one output, so a single check message shows that updatecheck false
		// skipped the second start.
		assertEquals(run.output().indexOf(check), run.output().lastIndexOf(check), "checked on the second start");
	}
}
