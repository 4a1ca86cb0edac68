package org.bukkit.command;

/** Stand-in for the Paper API. */
public interface CommandSender {
    void sendMessage(String message);
}
