/*
 * Checks the plug-in's commands end to end. Each test starts a server through ServerRun without
 * writing any files, so the plug-in starts from its defaults, whose chat tag prints as "[InfoBot]:
 * ". Commands are typed as console lines and player chat as "Name: text". Files are read back or
 * rewritten to show what save and reload do. A trigger made by nradd needs every keyword it lists.
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest
{
	private static final String CONFIG = "plugins/NoobResponse/config.yml";
	private static final String STORAGE = "plugins/NoobResponse/storage.yml";

	@TempDir
	File folder;

	private ServerRun start() throws Exception
	{
		return new ServerRun(folder).start();
	}

	@Test
	void reloadReadsBothFilesFromDisk() throws Exception
	{
		ServerRun run = start();
		// Both files are written after the start, so only the reload can bring in the new tag and
		// trigger.
		run.write(CONFIG, "settings:\n  chat_tag: '[Helper] '\n");
		run.write(STORAGE, "triggers:\n  hand:\n    included-keywords: [written]\n    response: by hand\n");
		String out = run.send("nr reload", "Bob: written");
		assertTrue(out.contains("[to console] Configuration reloaded."), out);
		assertTrue(out.contains("[to Bob] [Helper] by hand"), out);
	}

	@Test
	void saveWritesSettingsAndTriggers() throws Exception
	{
		ServerRun run = start();
		// Emptying config.yml first means the default chat tag found afterwards must have been
		// written by nr save.
		run.write(CONFIG, "");
		assertTrue(run.send("nradd greet hello Hi", "nr save").contains("[to console] Config saved."));
		assertTrue(run.read(CONFIG).contains("chat_tag: '[InfoBot]: '"));
		// In the saved storage the response sits directly under the trigger id.
		assertTrue(run.read(STORAGE).contains("greet:\n    response: Hi"));
	}

	@Test
	void help() throws Exception
	{
		assertTrue(start().send("nr help").contains("[to console] To add a trigger, use /nradd <triggerID> <keyword1,keyword2...> <response>"));
	}

	@Test
	void addedTriggerAnswersChat() throws Exception
	{
		ServerRun run = start();
		// Keywords are comma-separated and the rest of the line, spaces kept, is the response; the
		// &b code does not appear in the printed answer, and --name-- becomes the speaker.
		assertTrue(run.send("nradd greet hello,there Hi &bthere --name--").contains("Trigger with ID greet added."));
		assertTrue(run.send("Bob: well hello there").contains("[to Bob] [InfoBot]: Hi there Bob"));
		// One of the two keywords is not enough.
		assertFalse(run.send("Bob: hello").contains("[InfoBot]: Hi"));
	}

	@Test
	void deletionLastsThroughSaveAndReload() throws Exception
	{
		ServerRun run = start();
		run.send("nradd keep a Kept", "nradd gone b Gone", "nr save");
		assertTrue(run.send("nrdel gone").contains("Trigger with ID gone removed successfully."));
		// Saving and reloading after the delete shows the deletion reached the file and is not
		// undone by reading the file back.
		run.send("nr save", "nr reload");
		assertFalse(run.read(STORAGE).contains("gone"));
		String out = run.send("Bob: a", "Bob: b");
		assertTrue(out.contains("Kept") && !out.contains("Gone"), out);
	}

	@Test
	void modifiedTriggerBehavesAccordingly() throws Exception
	{
		ServerRun run = start();
		// Carl chats first so he is online for the public response later; t starts out needing all
		// three keywords.
		run.send("nradd t red,green,blue Old", "Carl: hi");
		assertTrue(run.send("nrmodify t matchthreshold 1").contains("Match threshold set."));
		assertTrue(run.send("nrmodify t response New &ctext").contains("Response set."));
		// With threshold 1, any one of red, green and blue is enough.
		assertTrue(run.send("Bob: green").contains("[to Bob] [InfoBot]: New text"));
		run.send("nrmodify t cancelmessage true", "nrmodify t publicresponse true", "nrmodify t action damage", "nrmodify t actionparam 3");
		String out = run.send("Bob: blue");
		// Damage 3 takes Bob from 20 to 17, the public answer reaches Carl, and cancelmessage
		// hides Bob's line.
		assertTrue(out.contains("[to Carl] [InfoBot]: New text") && out.contains("* Bob health: 20 -> 17"), out);
		assertFalse(out.contains("<Bob> blue"), out);
		run.send("nrmodify t showresponse false");
		assertFalse(run.send("Bob: red").contains("New text"));

		// An exact trigger is written straight into storage and reloaded so matchphrase can be
		// changed on a phrase trigger; the new phrase then matches regardless of case and the
		// exclamation mark.
		run.write(STORAGE, "triggers:\n  ex:\n    trigger-type: exact\n    match-phrase: old phrase\n    response: exact\n");
		run.send("nr reload");
		assertTrue(run.send("nrmodify ex matchphrase new phrase").contains("Match phrase set."));
		assertTrue(run.send("Bob: New phrase!").contains("[InfoBot]: exact"));
	}

	@Test
	void listShowsTheHintOrEveryTrigger() throws Exception
	{
		ServerRun run = start();
		assertTrue(run.send("nrlist").contains("No triggers are configured. Add triggers with /nradd or /nrwizard"));
		String out = run.send("nradd one a &eFirst", "nradd two b Second", "nrlist");
		assertTrue(out.contains("[to console] one: First") && out.contains("[to console] two: Second"), out);
	}

	@Test
	void viewShowsTheKeywordAndThePhraseLayouts() throws Exception
	{
		ServerRun run = start();
		run.write(STORAGE, "triggers:\n  kw:\n    included-keywords: [a, b]\n    excluded-keywords: [c]\n    response: r\n"
				+ "  ex:\n    trigger-type: exact\n    match-phrase: hi there\n    action: kick\n    action-param: bye\n");
		String out = run.send("nr reload", "nrview kw");
		// Keywords are joined with ", "; with no threshold the view shows ALL, and with no action
		// it shows NOTHING and no params line.
		assertTrue(out.contains("Included keywords: a, b\n") && out.contains("Excluded keywords: c\n"), out);
		assertTrue(out.contains("Minimum trigger match threshold: ALL") && out.contains("Action: NOTHING"), out);
		assertFalse(out.contains("Action params"), out);
		out = run.send("nrview ex");
		// A phrase trigger shows its phrase and action param and no keyword lines.
		assertTrue(out.contains("Exact/Regular expressions match phrase: hi there") && out.contains("Action params: bye"), out);
		assertFalse(out.contains("keywords"), out);
	}

	@Test
	void errorPaths() throws Exception
	{
		ServerRun run = start();
		run.send("nradd t a,b,c Hi");
		// The same usage line answers both a bare nr and an unknown subcommand.
		String usage = "[to console] /nr reload|save|help|version|getupdate";
		assertTrue(run.send("nr").contains(usage));
		assertTrue(run.send("nr nonsense").contains(usage));
		String out = run.send("nradd x y");
		assertTrue(out.contains("Incorrect number of arguments") && out.contains("/nradd <triggerID> <keyword1,keyword2...> <response>"), out);
		out = run.send("nrdel");
		assertTrue(out.contains("You must specify the trigger ID to be removed!") && out.contains("/nrdel <triggerID>"), out);
		assertTrue(run.send("nrdel nope").contains("Trigger with ID nope does not exist!"));
		assertTrue(run.send("nrmodify t response").contains("/nrmodify <triggerID> <property> <value>"));
		assertTrue(run.send("nrmodify nope response x").contains("Trigger with ID nope does not exist."));
		assertTrue(run.send("nrmodify t colour red").contains("showresponse, action, actionparam, matchthreshold."));
		assertTrue(run.send("nrmodify t action fly").contains("That action does not exist."));
		assertTrue(run.send("nrmodify t matchthreshold x").contains("You entered in an incorrect value."));
		// t has three keywords, so a threshold of 3 is refused, and the message gives the count.
		assertTrue(run.send("nrmodify t matchthreshold 3").contains("Match threshold must be below number of keywords (3)."));
		assertTrue(run.send("nrview").contains("You must specify a valid trigger ID!"));
		assertTrue(run.send("nrview nope").contains("Trigger with ID nope does not exist."));
	}

	@Test
	void nrRefusesAPlayerWhoIsNotOp() throws Exception
	{
		ServerRun run = start();
		// A non-op player is refused every nr subcommand, help included, until made op.
		for (String sub : new String[] { "reload", "save", "help", "version", "getupdate" })
		{
			String out = run.send("Bob: /nr " + sub);
			assertTrue(out.contains("[to Bob] You don't have permission."), out);
		}
		assertTrue(run.send("op Bob", "Bob: /nr version").contains("[to Bob] This server is running NoobResponse version 3.00"));
	}
}
