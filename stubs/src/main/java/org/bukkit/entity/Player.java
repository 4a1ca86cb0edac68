package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Paper API: a player, also its own inventory and Spigot view. */
public class Player implements CommandSender {

    private final String name;
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = mainHand;
    private double health = 20.0;
    private double absorption;
    private boolean dead;

    public Player(String name) {
        this.name = name;
    }

    /** From the name, as in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().sendMessage("[" + name + "] " + message);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is taken here, whereas Bukkit rejects health below zero or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        if (health <= 0 && !dead) {
            PlayerDeathEvent event = new PlayerDeathEvent(this);
            Bukkit.getServer().callEvent(event);
            dead = !event.isCancelled();
            // A fixed text is printed rather than the event's message, and only a null message
            // keeps it quiet.
            if (dead && event.deathMessage() != null) {
                Bukkit.getServer().sendMessage(name + " died");
            }
        }
    }

    public double getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(double absorption) {
        this.absorption = absorption;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    public boolean isDead() {
        return dead;
    }

    public Player getInventory() {
        return this;
    }

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void hold(ItemStack item, boolean off) {
        if (off) {
            offHand = item;
        } else {
            mainHand = item;
        }
    }

    public Player spigot() {
        return this;
    }

    public void respawn() {
        dead = false;
        health = 20.0;
    }
}
