package org.bukkit.event.entity;

import org.bukkit.event.Event;

/** Stand-in for the Paper API. */
public class EntityDamageEvent extends Event {

    private final Object entity;
    private final double damage;

    public EntityDamageEvent(Object entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * This returns the given damage as is, whereas Bukkit derives it from the damage modifiers.
     */
    public double getFinalDamage() {
        return damage;
    }
}
