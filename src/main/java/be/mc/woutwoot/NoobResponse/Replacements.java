package be.mc.woutwoot.NoobResponse;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.bukkit.entity.Player;

public class Replacements 
{
	/**
	 * This method will check for any replacements that need to be made to the message
	 * which to the reply will be made visible to the player
	 * 
	 * @param msg - the message to parse
	 * @param player - the player that will be spoken to
	 * @param chat - the filtered string with the message the player did send to chat
	 * @return the parsed message
	 */
	public static String doReplacements(String msg, Player player, final String chat) 
	{
		if (msg.contains("--name--")) 
		{
			msg = msg.replace("--name--", player.getDisplayName());
		}
		
		if (msg.contains("--time--")) 
		{
			GregorianCalendar gcalendar = new GregorianCalendar();
			// The 24-hour clock with two-digit minutes, so 14:05 shows as "14:05".
			msg = msg.replace("--time--", String.format("%d:%02d", gcalendar.get(Calendar.HOUR_OF_DAY), gcalendar.get(Calendar.MINUTE)));
		}
		
		if (msg.contains("--date--")) 
		{
			GregorianCalendar gcalendar = new GregorianCalendar();
			// Calendar.MONTH is zero-based
			msg = msg.replace("--date--", gcalendar.get(Calendar.DAY_OF_MONTH) + " " + (gcalendar.get(Calendar.MONTH) + 1));
		}

		if (msg.contains("--maxplayers--")) 
		{
			msg = msg.replace("--maxplayers--", player.getServer().getMaxPlayers() + "");
		}

		if (msg.contains("--serverip--")) 
		{
			msg = msg.replace("--serverip--", player.getServer().getIp());
		}

		if (msg.contains("--servername--")) 
		{
			msg = msg.replace("--servername--", player.getServer().getName());
		}

		if (msg.contains("--serverport--")) 
		{
			msg = msg.replace("--serverport--", player.getServer().getPort() + "");
		}
		
		if (msg.contains("--bukkitversion--")) 
		{
			msg = msg.replace("--bukkitversion--", player.getServer().getBukkitVersion());
		}
		
		//--word(<word>)-- : Replace with the wanted word from the player's message
		int index = msg.indexOf("--word(");
		if (index >= 0 && msg.contains(")--"))
		{
			String word = "";
			String c = ".";
			
			try
			{
				int wordnum = -1;
				c = msg.substring(index+7, msg.indexOf(")--"));
				
				if (c.startsWith("e"))
				{
					// "e1" selects the last word: with 4 words, 4 - 1 + 1 = 4, and index 4-1 gives the
					// 4th word.
					wordnum = chat.split(" ").length - Integer.parseInt(c.substring(1)) + 1;
				}
				
				// A failed parse leaves wordnum at -1. "e0" gives one past the end, which falls
				// into the out-of-range catch.
				if (wordnum == -1)
				{
					wordnum = Integer.parseInt(c);
				}
				
				// Words are counted from 1, so "--word(2)--" takes the second word of the filtered
				// chat, which is uppercased and later lowercased.
				word = chat.split(" ")[wordnum-1];
			}
			catch (NumberFormatException ignore)
			{
				//Nothing happened, it wasn't a number
			}
			catch (IndexOutOfBoundsException ignore)
			{
				//Nothing happened, the word they wanted didn't exist
			}
			
			// Only the first "--word(" token sets c, but replaceAll swaps every copy of that same
			// token. On a parse error the word is empty, so the token is removed.
			msg = msg.replaceAll("--word\\("+c+"\\)--", word.toLowerCase());
		}
		
		return msg;
	}
}
