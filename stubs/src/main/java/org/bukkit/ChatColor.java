package org.bukkit;

/** Stand-in for the Paper API: prints as the section sign and a code. */
public enum ChatColor {
    DARK_RED, RED, GRAY, WHITE, GREEN, BOLD;

    @Override
    public String toString() {
        return "\u00a7" + "4c7fal".charAt(ordinal());
    }
}
