package org.bukkit.event;

/** Stand-in for the Paper API. */
public enum EventPriority {
    /**
     * Two of Paper's six priorities, in the same order.
     */
    NORMAL, HIGHEST
}
