package org.bukkit.event;

/** Stand-in for the Paper API. */
public class Event {

    /**
     * Every event carries this flag here, whereas in Bukkit only events that implement Cancellable
     * do.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
