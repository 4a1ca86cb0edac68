package org.bukkit;

/** Stand-in for the Paper API. */
public enum Material {
    /**
     * Only two materials; valueOf throws for every other name.
     */
    AIR, TOTEM_OF_UNDYING
}
