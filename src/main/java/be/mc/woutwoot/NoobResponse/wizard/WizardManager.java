/*
 * Keeps at most one Wizard per player name, keyed by the upper-cased name so lookups ignore case;
 * startWizard registers a new wizard, then starts it, and cancelWizard cancels it before dropping
 * it.
 */
package be.mc.woutwoot.NoobResponse.wizard;

import be.mc.woutwoot.NoobResponse.NoobResponse;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class WizardManager {

    private NoobResponse plugin;
    /**
     * Keys are always upper-cased, so "Steve" and "steve" share one entry.
     */
    private Map<String, Wizard> activeWizards = new HashMap<String, Wizard>();

    public WizardManager(NoobResponse plugin) {
        this.plugin = plugin;
    }

    public boolean isPlayerUsingWizard(String player) {
        return activeWizards.containsKey(player.toUpperCase());
    }

    public void cancelWizard(String player) {
        // Call only when isPlayerUsingWizard is true, since get returns null for an unknown name.
        activeWizards.get(player.toUpperCase()).cancel();
        activeWizards.remove(player.toUpperCase());
    }

    public void removeWizard(String player) {
        activeWizards.remove(player.toUpperCase());
    }

    public Wizard getPlayerWizard(String player) {
        return activeWizards.get(player.toUpperCase());
    }

    public void addWizard(Wizard wizard, String player) {
        if(wizard != null)
            activeWizards.put(player.toUpperCase(), wizard);
    }

    public void startWizard(CommandSender user, String newTriggerID) {
        Wizard newWizard = new Wizard(plugin, user, newTriggerID);
        // A second put for the same name replaces the earlier wizard without cancelling it.
        activeWizards.put(user.getName().toUpperCase(), newWizard);
        newWizard.start();
    }

}
