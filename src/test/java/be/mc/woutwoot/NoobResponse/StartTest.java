/*
 * Checks one whole start and stop: enabling creates both data files with defaults and answers nr
 * version, and stopping writes both files again.
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
	@TempDir
	File folder;

	@Test
	void enablesAnswersVersionAndSavesBothFilesOnStop() throws Exception
	{
		ServerRun run = new ServerRun(folder).start();
		assertTrue(run.output().contains("NoobResponse version 3.00 successfully enabled!"));
		assertTrue(run.read("plugins/NoobResponse/config.yml").contains("chat_tag"));
		assertTrue(run.read("plugins/NoobResponse/storage.yml").contains("triggers"));

		assertTrue(run.send("nr version").contains("[to console] This server is running NoobResponse version 3.00"));

		// Both files are emptied first, so finding notify-error and triggers in them afterwards
		// shows the stop rewrote them.
		run.write("plugins/NoobResponse/config.yml", "");
		run.write("plugins/NoobResponse/storage.yml", "");
		assertTrue(run.stop().contains("successfully disabled!"));
		assertTrue(run.read("plugins/NoobResponse/config.yml").contains("notify-error: false"));
		assertTrue(run.read("plugins/NoobResponse/storage.yml").contains("triggers"));
	}
}
