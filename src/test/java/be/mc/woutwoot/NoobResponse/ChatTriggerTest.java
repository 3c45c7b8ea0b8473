/*
 * Drives the plug-in end to end. Each test writes config.yml and storage.yml into a temporary
 * server folder and starts a server through ServerRun. It then types player chat as "Name: text"
 * lines, plus console commands, and checks what is printed. config() builds the settings block,
 * trigger() builds one trigger entry, and start() writes both files before starting so the plug-in
 * reads them when it enables. Each send() returns only what was printed since that call, and a
 * file rewritten later takes effect only after "nr reload".
 */
package be.mc.woutwoot.NoobResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatTriggerTest
{
	private static final String CONFIG = "plugins/NoobResponse/config.yml";
	private static final String STORAGE = "plugins/NoobResponse/storage.yml";

	@TempDir
	File folder;

	/**
	 * The three flags are the settings the tests vary: notify-error decides whether trigger errors
	 * are printed, intelligent-cancel decides whether a kill hides the chat line, and alwaystoall
	 * decides whether a trigger without public-response answers everyone.
	 */
	private static String config(boolean notifyError, boolean intelligentCancel, boolean alwaysToAll)
	{
		return "settings:\n  chat_tag: '&6[Bot] '\n  notify-error: " + notifyError + "\n  intelligent-cancel: " + intelligentCancel
				+ "\n  alwaystoall: " + alwaysToAll + "\n";
	}

	/**
	 * Example: trigger("g", "response: hi", "cancel-message: true") gives "  g:\n    response:
	 * hi\n    cancel-message: true\n", with the id two spaces deep under triggers: and each
	 * setting four spaces deep.
	 */
	private static String trigger(String id, String... settings)
	{
		return "  " + id + ":\n    " + String.join("\n    ", settings) + "\n";
	}

	private ServerRun start(String config, String... triggers) throws Exception
	{
		// With no triggers the storage file is just "triggers:\n".
		return new ServerRun(folder).write(CONFIG, config).write(STORAGE, "triggers:\n" + String.join("", triggers)).start();
	}

	@Test
	void keywordTriggerAnswersAfterTheDelayAndHidesTheChatLine() throws Exception
	{
		ServerRun run = start(config(false, true, false),
				trigger("greet", "included-keywords: [hello]", "response: '&aHi --name--'", "cancel-message: true"));
		String out = run.send("Bob: Hello, everybody!");
		assertFalse(out.contains("<Bob> Hello"), out);
		// send() types the version command after the chat line, so a reply printed after that
		// command's answer shows the reply came later than the handling of the chat line.
		assertTrue(out.indexOf("[to Bob] [Bot] Hi Bob") > out.indexOf("running NoobResponse version"), out);
		assertTrue(out.contains("[to console] [InfoBot->Bob] Hi Bob"), out);
	}

	@Test
	void matchingRules() throws Exception
	{
		ServerRun run = start(config(true, true, false),
				trigger("kw", "included-keywords: [apple, pear, plum]", "excluded-keywords: [banana]", "minimum-match-threshold: 2", "response: fruit"),
				trigger("all", "included-keywords: [red, green]", "response: colours"),
				trigger("ex", "trigger-type: exact", "match-phrase: how are you", "response: exact"),
				trigger("re", "trigger-type: regex", "match-phrase: 'WHERE IS [A-Z]+'", "response: regex"),
				trigger("badre", "trigger-type: regex", "match-phrase: '([a'", "response: never"));
		// kw needs two of its three keywords and no excluded one: "pear and plum" has two, "just a
		// pear" has one, and "apple pear banana" has two but also banana.
		assertTrue(run.send("Bob: pear and plum").contains("[Bot] fruit"));
		assertFalse(run.send("Bob: just a pear").contains("fruit"));
		assertFalse(run.send("Bob: apple pear banana").contains("fruit"));
		// Without a threshold every keyword is needed, so red alone fails and green with red
		// matches.
		assertFalse(run.send("Bob: red").contains("colours"));
		assertTrue(run.send("Bob: green and red").contains("[Bot] colours"));
		// Exact matching ignores case and the trailing question mark, but an extra word fails it.
		assertTrue(run.send("Bob: How are you?").contains("[Bot] exact"));
		assertFalse(run.send("Bob: how are you today").contains("exact"));
		// The upper-case pattern still matches the lower-case line.
		assertTrue(run.send("Bob: where is spawn").contains("[Bot] regex"));

		// Even a line that matches nothing makes the plug-in try badre, so its error shows here,
		// and the chat line is kept.
		String out = run.send("Bob: nothing here");
		assertTrue(out.contains("Could not match trigger with ID 'badre' - invalid regex match phrase - ([a"), out);
		assertTrue(out.contains("<Bob> nothing here"), out);
		// With notify-error false and a reload, the broken trigger fails silently.
		run.write(CONFIG, config(false, true, false));
		out = run.send("nr reload", "Bob: nothing here");
		assertFalse(out.contains("Could not match"), out);
		assertTrue(out.contains("<Bob> nothing here"), out);
	}

	@Test
	void replacements() throws Exception
	{
		ServerRun run = start(config(false, true, false),
				trigger("w2", "included-keywords: [second]", "response: 'w2=--word(2)--'"),
				trigger("e1", "included-keywords: [last]", "response: 'e1=--word(e1)--'"),
				trigger("e0", "included-keywords: [none]", "response: 'e0=[--word(e0)--]'"),
				trigger("info", "included-keywords: [info]", "response: '--name-- T=--time-- --maxplayers-- --serverip-- --servername-- --serverport-- --bukkitversion--'"));
		// --word(n)-- counts words from the start and --word(en)-- counts from the end: "a second
		// c d" gives word 2, "second"; "a b c last" gives e1, "last"; e0 gives an empty string.
		assertTrue(run.send("Bob: a second c d").contains("w2=second"));
		assertTrue(run.send("Bob: a b c last").contains("e1=last"));
		assertTrue(run.send("Bob: none b c d").contains("e0=[]"));

		// The hour is read before and after the send, so the check passes even if the hour turns
		// over meanwhile.
		int hourBefore = LocalTime.now().getHour();
		String out = run.send("Bob: info");
		Matcher time = Pattern.compile("Bob T=(\\d{1,2}):\\d\\d 20 127.0.0.1 Bukkit stand-in 25565 1.7.9-R0.2-standin").matcher(out);
		assertTrue(time.find(), out);
		int hour = Integer.parseInt(time.group(1));
		assertTrue(hour == hourBefore || hour == LocalTime.now().getHour(), out);
	}

	@Test
	void responseGoesToThePlayerOrToEveryone() throws Exception
	{
		ServerRun run = start(config(false, true, true),
				trigger("pub", "included-keywords: [public]", "response: shared", "public-response: true"),
				trigger("own", "included-keywords: [private]", "response: mine", "public-response: false"),
				trigger("dflt", "included-keywords: [default]", "response: settings"),
				trigger("none", "included-keywords: [silent]", "response: hidden", "public-response: false", "text-response: false"));
		// Carl chats first so he is online to get public answers; "hi" matches no trigger.
		run.send("Carl: hi");
		assertTrue(run.send("Bob: public").contains("[to Carl] [Bot] shared"));
		// dflt sets no public-response, so alwaystoall makes its answer public.
		assertTrue(run.send("Bob: default").contains("[to Carl] [Bot] settings"));
		String out = run.send("Bob: private");
		assertTrue(out.contains("[to Bob] [Bot] mine"), out);
		// public-response false wins over alwaystoall.
		assertFalse(out.contains("[to Carl] [Bot]"), out);
		assertFalse(run.send("Bob: silent").contains("hidden"));
	}

	@Test
	void actionRules() throws Exception
	{
		ServerRun run = start(config(true, true, false),
				trigger("hurt", "included-keywords: [hurt]", "action: damage", "action-param: '4'", "text-response: false"),
				trigger("heal", "included-keywords: [heal]", "action: heal", "action-param: '10'", "text-response: false"),
				trigger("full", "included-keywords: [full]", "action: heal", "action-param: full", "text-response: false"),
				trigger("bad", "included-keywords: [bad]", "action: heal", "action-param: abc"),
				trigger("kill", "included-keywords: [kill]", "action: kill", "text-response: false"),
				trigger("kick", "included-keywords: [kick]", "action: kick", "text-response: false"));
		// Two hurts of 4 leave Bob at 12; heal 10 would reach 22 and is capped at 20, and one more
		// hurt leaves 16 for the full heal.
		run.send("Bob: hurt", "Bob: hurt");
		assertTrue(run.send("Bob: heal").contains("* Bob health: 12 -> 20"));
		run.send("Bob: hurt");
		assertTrue(run.send("Bob: full").contains("* Bob health: 16 -> 20"));
		String out = run.send("Bob: bad");
		// The non-numeric param is reported because notify-error is on, and the chat line is then
		// kept.
		assertTrue(out.contains("Could not execute action for trigger 'bad' - invalid action param for HEAL - abc"), out);
		assertTrue(out.contains("<Bob> bad"), out);

		out = run.send("Bob: kill");
		assertTrue(out.contains("* Bob health: 20 -> 0"), out);
		// With intelligent-cancel on the kill hides the line; after it is turned off and reloaded,
		// the line shows.
		assertFalse(out.contains("<Bob> kill"), out);
		run.write(CONFIG, config(true, false, false));
		assertTrue(run.send("nr reload", "Bob: kill").contains("<Bob> kill"));

		assertTrue(run.send("Bob: kick").contains("* Bob kicked: You were kicked from the server by InfoBot."));
	}

	@Test
	void permissionsKeepTheLineSkipTheActionAndTheText() throws Exception
	{
		ServerRun run = start(config(false, true, false),
				trigger("t", "included-keywords: [trigger]", "action: damage", "action-param: '5'", "response: answered", "cancel-message: true"));
		String out = run.send("Bob: trigger");
		// Bob, who is not an op, gets the damage and the answer, and cancel-message hides his
		// line.
		assertTrue(out.contains("* Bob health: 20 -> 15") && out.contains("answered"), out);
		assertFalse(out.contains("<Bob> trigger"), out);

		// After "op Alice" the same trigger keeps her line, runs no action and sends her no text.
		out = run.send("op Alice", "Alice: trigger");
		assertTrue(out.contains("<Alice> trigger"), out);
		assertFalse(out.contains("* Alice health") || out.contains("answered"), out);
		assertEquals(-1, out.indexOf("[to Alice] [Bot]"));
	}
}
