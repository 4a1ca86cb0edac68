package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Paper API. */
public class PlayerDeathEvent extends Event {

    private final Player player;
    private Component deathMessage;

    public PlayerDeathEvent(Player player) {
        this.player = player;
        // This is a fixed text, not the game's death message for the cause.
        deathMessage = Component.text(player.getName() + " died");
    }

    public Player getPlayer() {
        return player;
    }

    public Component deathMessage() {
        return deathMessage;
    }

    public void deathMessage(Component deathMessage) {
        this.deathMessage = deathMessage;
    }
}
