// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): a few standard effects by name.
package org.bukkit.potion;

import java.util.Arrays;
import java.util.List;

public class PotionEffectType
{
	private static final List<String> NAMES = Arrays.asList("SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING",
			"INCREASE_DAMAGE", "HEAL", "HARM", "JUMP", "CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE",
			"FIRE_RESISTANCE", "WATER_BREATHING", "INVISIBILITY", "BLINDNESS", "NIGHT_VISION", "HUNGER", "WEAKNESS",
			"POISON", "WITHER");

	private final String name;

	private PotionEffectType(String name)
	{
		this.name = name;
	}

	/**
	 * @return the effect of that name, in any case, or null when there is none
	 */
	public static PotionEffectType getByName(String name)
	{
		// Gives a new object on each call, with no equals; Bukkit returns one shared instance per
		// effect.
		return NAMES.contains(name.toUpperCase()) ? new PotionEffectType(name.toUpperCase()) : null;
	}

	public String getName()
	{
		return name;
	}

	public PotionEffect createEffect(int duration, int amplifier)
	{
		return new PotionEffect(this, duration, amplifier);
	}
}
