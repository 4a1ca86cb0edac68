/*
 * Handles the /immortal command: with no argument a player toggles their own state, with one
 * argument the named online player is toggled, and anything else gets a usage message. Toggling
 * reads and writes the plugin's shared set of immortal UUIDs, which ImmortalListener checks on
 * each damage and death event, so a change applies from the next event on. Turning immortality on
 * also lifts health below ImmortalListener.MIN_HEALTH up to that floor. Tab completion offers
 * online player names that start with the typed text, ignoring case.
 */
package com.albedex.immortal;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ImmortalCommand implements CommandExecutor, TabCompleter {

    private final ImmortalPlugin plugin;

    public ImmortalCommand(ImmortalPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            if (sender instanceof Player player) {
                toggleImmortality(sender, player);
                return true;
            }

            // The console and other non-player senders have no self to toggle, so they must name a
            // target.
            sender.sendMessage(ChatColor.RED + "Only a player can use /immortal without a target.");
            return true;
        }

        if (args.length == 1) {
            // Only an online player found by exact name is accepted, so partial names end in the
            // not-online message.
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player '" + args[0] + "' is not online.");
                return true;
            }

            toggleImmortality(sender, target);
            return true;
        }

        sender.sendMessage(ChatColor.RED + "Usage: /immortal [player]");
        // Returning true on bad usage stops Bukkit from also printing the command's declared usage
        // text.
        return true;
    }

    private void toggleImmortality(CommandSender sender, Player target) {
        boolean currentlyImmortal = plugin.isImmortal(target.getUniqueId());

        if (currentlyImmortal) {
            plugin.setImmortal(target.getUniqueId(), false);

            // Disable immortality
            target.sendMessage(ChatColor.DARK_RED + "✦ " + ChatColor.RED + ChatColor.BOLD + "IMMORTALITY DISABLED");
            target.sendMessage(ChatColor.GRAY + "You are mortal again.");

            // This is a reference comparison: when players toggle themselves, sender and target
            // are the same object, so they get no second confirmation.
            if (sender != target) {
                sender.sendMessage(ChatColor.GRAY + "Immortality disabled for " + ChatColor.WHITE + target.getName() + ChatColor.GRAY + ".");
            }
            return;
        }

        plugin.setImmortal(target.getUniqueId(), true);

        // Ensure the player has at least 1 HP
        if (target.getHealth() < ImmortalListener.MIN_HEALTH) {
            target.setHealth(ImmortalListener.MIN_HEALTH);
        }

        // Enable message
        target.sendMessage("");
        target.sendMessage(ChatColor.DARK_RED + "✦ " + ChatColor.RED + ChatColor.BOLD + "IMMORTALITY ACTIVATED");
        target.sendMessage(ChatColor.GRAY + "You are now " + ChatColor.RED + ChatColor.BOLD + "IMMORTAL");
        target.sendMessage(ChatColor.GRAY + "Your health can never fall below " + ChatColor.RED + "½ heart");
        target.sendMessage(ChatColor.GRAY + "Death itself can no longer claim you.");
        target.sendMessage("");

        if (sender != target) {
            sender.sendMessage(ChatColor.GREEN + "✓ " + ChatColor.GRAY + "Immortality enabled for " +
                             ChatColor.WHITE + target.getName() + ChatColor.GRAY + ".");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions are given only for the first argument, matching the one-argument form of the
        // command.
        if (args.length != 1) {
            return List.of();
        }

        List<String> names = new ArrayList<>();
        // Both sides are lowercased, so "al" matches "Alex", while the name is returned in its own
        // casing.
        String search = args[0].toLowerCase();

        for (Player player : Bukkit.getOnlinePlayers()) {
            String playerName = player.getName();
            if (playerName.toLowerCase().startsWith(search)) {
                names.add(playerName);
            }
        }

        return names;
    }
}
