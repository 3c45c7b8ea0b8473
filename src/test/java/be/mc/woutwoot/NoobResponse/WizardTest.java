/*
 * Walks Bob through /nrwizard in chat, on a fresh server for each test. While a wizard is active,
 * his lines answer its steps instead of reaching chat, which is why no "<Bob>" line appears. The
 * steps are: trigger type, keywords or phrase, threshold, test lines, accept or reject, response,
 * whether to show the response, action and its param. The wizard state lasts across send() calls,
 * so a test can continue it.
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardTest
{
	@TempDir
	File folder;

	private ServerRun run;

	@BeforeEach
	void start()
	{
		run = new ServerRun(folder).start();
	}

	private String bob(String... lines)
	{
		// Prefixes each line in place so the server takes it as chat from Bob.
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = "Bob: " + lines[i];
		}
		return run.send(lines);
	}

	@Test
	void keywordWizardEndsInATriggerThatAnswersChat()
	{
		String out = bob("/nrwizard kw", "keyword", "+apple", "-pear", "plum", "ok", "1", "I like apple", "apple and pear",
				"accept", "Yum --name--!", "yes", "heal", "5");
		assertTrue(out.contains("must contain the following keywords:  apple,  plum for the action to execute. "
				+ "It must not contain the following keywords:  pear."), out);
		assertTrue(out.contains("[to Bob] Match!\n[to Bob] No match!"), out);
		assertTrue(out.contains("Done! Your trigger has been added."), out);
		assertFalse(out.contains("<Bob>"), out);

		out = bob("my plum");
		// Heal 5 at full health leaves 20.
		assertTrue(out.contains("[to Bob] [InfoBot]: Yum Bob!") && out.contains("* Bob health: 20 -> 20"), out);
		assertFalse(out.contains("<Bob>"), out);
		assertTrue(run.send("nrview kw").contains("Minimum trigger match threshold: 1"));
	}

	@Test
	void exactWizardWithoutResponseOrParameter()
	{
		// Answering "no" to showing the response makes the wizard point to nrmodify showresponse,
		// and kill takes no param.
		String out = bob("/nrwizard ex", "exact", "hi bot", "Hi, bot!", "accept", ".", "no", "kill");
		assertTrue(out.contains("must exactly match 'hi bot'") && out.contains("[to Bob] Match!"), out);
		assertTrue(out.contains("use '/nrmodify <triggerID> showresponse true'"), out);
		assertTrue(out.contains("Done! Your trigger has been added."), out);
		out = bob("hi bot");
		assertTrue(out.contains("* Bob health: 20 -> 0") && !out.contains("[InfoBot]"), out);
	}

	@Test
	void invalidRegexIsReportedAndRejectStartsAgain()
	{
		String out = bob("/nrwizard rx", "regex", "([a", "test", "reject", "regex", "[0-9]+", "123", "accept");
		// The invalid pattern is reported when it is tested, and the wizard goes straight back to
		// Step 1.
		assertTrue(out.contains("Could not match trigger - invalid regex match phrase - ([a\n[to Bob] ---------------------- Step 1"), out);
		assertTrue(out.contains("[to Bob] Match!") && out.contains("Step 5"), out);
	}

	@Test
	void cancelEndsTheWizard()
	{
		// After cancel, the next line is ordinary chat again.
		String out = bob("/nrwizard c", "keyword", "cancel", "hello everyone");
		assertTrue(out.contains("NoobResponse wizard cancelled."), out);
		assertTrue(out.contains("<Bob> hello everyone"), out);
		assertFalse(out.contains("Required keyword"), out);
	}

	@Test
	void refusedInputs()
	{
		assertTrue(run.send("nrwizard w").contains("[to console] You must be a player to use a wizard!"));
		assertTrue(bob("/nrwizard").contains("You must specify the trigger ID!"));
		String out = bob("/nrwizard w", "/nrwizard again", "banana");
		assertTrue(out.contains("You already have a wizard active!") && out.contains("banana is not a valid trigger type."), out);
		// With one keyword the threshold range is 0 to 1, so "many" is refused.
		out = bob("keyword", "a", "ok", "many");
		assertTrue(out.contains("Please enter a valid number between 0 and 1"), out);
		out = bob("all", "accept", "hi", "maybe");
		assertTrue(out.contains("Invalid input. Please enter yes or no."), out);
		// A line starting with info describes an action instead of choosing it.
		out = bob("yes", "info nothing", "info kick", "fly");
		assertTrue(out.contains("[to Bob] Nothing - No action will be executed."), out);
		assertTrue(out.contains("[to Bob] Kick - The user will be kicked from the server."), out);
		assertTrue(out.contains("Please enter a valid action type."), out);
		assertFalse(out.contains("<Bob>") || out.contains("Done!"), out);
	}
}
