package org.bukkit.command;

/** Stand-in for the Paper API: a command that plugin.yml declares, and its handlers. */
public class Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    /**
     * Null if unset, where Paper's PluginCommand falls back to the owning plugin.
     */
    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
