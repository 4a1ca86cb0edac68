/*
 * Bootstraps the plugin and owns the in-memory set of immortal player UUIDs that the command and
 * listener both read through isImmortal. On enable, one command object is wired as both executor
 * and tab completer, and the listener is registered. The set is cleared on disable, so every
 * player is mortal after the plugin restarts.
 */
package com.albedex.immortal;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public final class ImmortalPlugin extends JavaPlugin {

    /**
     * A UUID in the set means that player is immortal; the set keeps no duplicates.
     */
    private final Set<UUID> immortalPlayers = new HashSet<>();

    @Override
    public void onEnable() {
        ImmortalCommand immortalCommand = new ImmortalCommand(this);
        // getCommand returns null when the command isn't declared in plugin.yml, so wiring is
        // skipped instead of throwing.
        if (getCommand("immortal") != null) {
            getCommand("immortal").setExecutor(immortalCommand);
            getCommand("immortal").setTabCompleter(immortalCommand);
        }

        getServer().getPluginManager().registerEvents(new ImmortalListener(this), this);

        // Enable message
        getLogger().info("======================================");
        getLogger().info("          IMMORTAL 2.0");
        getLogger().info("======================================");
        getLogger().info("Immortal 2.0 has been enabled!");
        getLogger().info("True immortality system loaded.");
        getLogger().info("Minimum health: 1.0 HP");
        getLogger().info("======================================");
    }

    @Override
    public void onDisable() {
        immortalPlayers.clear();
        getLogger().info("Immortal 2.0 has been disabled.");
    }

    public boolean isImmortal(UUID uuid) {
        return immortalPlayers.contains(uuid);
    }

    /**
     * Adding a UUID already present or removing an absent one leaves the set unchanged.
     */
    public void setImmortal(UUID uuid, boolean value) {
        if (value) {
            immortalPlayers.add(uuid);
        } else {
            immortalPlayers.remove(uuid);
        }
    }

    /**
     * Returns the live set, so changes made through it affect isImmortal directly.
     */
    public Set<UUID> getImmortalPlayers() {
        return immortalPlayers;
    }
}
