package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

/** Stand-in for the Paper API. */
public abstract class JavaPlugin {

    /**
     * This prints the bare message, without Bukkit's level and plug-in name prefix.
     */
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            Bukkit.getServer().sendMessage(record.getMessage());
        }
    };

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Command getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    public Logger getLogger() {
        return logger;
    }
}
