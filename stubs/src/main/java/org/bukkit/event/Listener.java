package org.bukkit.event;

/** Stand-in for the Paper API. */
public interface Listener {
}
