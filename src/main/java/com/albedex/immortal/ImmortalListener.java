package com.albedex.immortal;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class ImmortalListener implements Listener {

    private final ImmortalPlugin plugin;
    /**
     * The health floor; 1.0 HP is half a heart, matching the "½ heart" text in the command's
     * activation message.
     */
    static final double MIN_HEALTH = 1.0; // 1 HP = 0.5 hearts

    public ImmortalListener(ImmortalPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Handles damage events to prevent immortal players from dying.
     * Runs at HIGHEST priority and skips events already cancelled.
     * Players holding a totem are left alone so the totem can work.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!plugin.isImmortal(player.getUniqueId())) {
            return;
        }

        // If player has a totem, let it work normally
        if (hasTotem(player)) {
            return;
        }

        // If player is already at minimum health, cancel damage
        if (player.getHealth() <= MIN_HEALTH) {
            event.setCancelled(true);
            player.setHealth(MIN_HEALTH);
            return;
        }

        // Calculate how much damage can be taken while staying above 1 HP
        double currentHealth = player.getHealth();
        double absorption = player.getAbsorptionAmount();
        // Absorption soaks damage before health, so it counts toward the budget. Example: 10 HP +
        // 4 absorption gives 13 damage of headroom above the floor.
        double safeDamage = (currentHealth + absorption) - MIN_HEALTH;

        // If damage doesn't exceed safe limit, allow it
        if (event.getFinalDamage() < safeDamage) {
            return;
        }

        // If damage would reduce health to 1 or below, cancel it
        event.setCancelled(true);
        player.setHealth(MIN_HEALTH);
    }

    /**
     * Fallback handler in case a death event slips through.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getPlayer();

        if (!plugin.isImmortal(player.getUniqueId())) {
            return;
        }

        // Prevent death and reset to minimum health
        event.deathMessage(null);
        event.setCancelled(true);

        // Run on the next tick
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }

            // If the player is dead, force respawn
            if (player.isDead()) {
                player.spigot().respawn();
            }

            // Ensure player has minimum health
            if (player.getHealth() < MIN_HEALTH) {
                player.setHealth(MIN_HEALTH);
            }
        });
    }

    /**
     * Checks if player has a totem in either hand.
     */
    private boolean hasTotem(Player player) {
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        ItemStack offHand = player.getInventory().getItemInOffHand();

        boolean mainHandTotem = mainHand.getType() == Material.TOTEM_OF_UNDYING;
        boolean offHandTotem = offHand.getType() == Material.TOTEM_OF_UNDYING;

        return mainHandTotem || offHandTotem;
    }
}
