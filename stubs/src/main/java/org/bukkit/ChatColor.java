// Stand-in for the Bukkit API (org.bukkit.ChatColor): the colours the plug-in uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor
{
	BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7'),
	ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
	private static final Pattern STRIP = Pattern.compile(COLOR_CHAR + "[0-9A-FK-ORa-fk-or]");

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return new String(new char[] { COLOR_CHAR, code });
	}

	/**
	 * Turns each altColorChar that is followed by a colour or format code into a real colour code.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0)
			{
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text)
	{
		return text == null ? null : STRIP.matcher(text).replaceAll("");
	}
}
