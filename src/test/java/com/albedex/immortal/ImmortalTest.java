package com.albedex.immortal;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.Test;

/** The jobs, with the plug-in loaded by the stand-in server. */
class ImmortalTest {

    private final List<String> out = new ArrayList<>();
    private final Server server = new Server(out::add);
    private final ImmortalPlugin plugin = (ImmortalPlugin) server.load(Path.of("target/classes"));
    private final Player steve = run("join Alex", "join Steve");
    private final Player alex = Bukkit.getPlayerExact("Alex");

    /**
     * This constructor exists to declare the checked exception that load can throw from the field
     * initializers, which Java requires every constructor to declare.
     */
    ImmortalTest() throws Exception {
    }

    /** Runs console lines and returns Steve. */
    private Player run(String... lines) {
        List.of(lines).forEach(server::run);
        return Bukkit.getPlayerExact("Steve");
    }

    /**
     * This searches the list's toString, so one text may span adjacent messages joined by a comma
     * and a space.
     */
    private boolean said(String text) {
        return out.toString().contains(text);
    }

    @Test
    void enableRegistersAndDisableClears() {
        run("immortal Steve", "damage Steve 30");
        plugin.onDisable();
        assertTrue(said("Steve: health 1.0") && plugin.getImmortalPlayers().isEmpty() && said("enabled!") && said("disabled."));
    }

    @Test
    void playerTogglesSelf() {
        steve.setHealth(0.5);
        run("as Steve immortal", "as Steve immortal");
        assertTrue(said("ACTIVATED") && said("DISABLED") && said("Steve: health 1.0") && !said(" for "));
        assertTrue(plugin.getImmortalPlayers().isEmpty());
    }

    @Test
    void consoleNeedsTarget() {
        run("immortal");
        assertTrue(said("§cOnly a player can use /immortal without a target."));
    }

    @Test
    void namedPlayerByExactNameInAnyCase() {
        // "aLEX" finds Alex because the player map ignores case, while "Ale" is only a prefix; a
        // second name is expected to draw the usage reply.
        run("immortal aLEX", "immortal Ale", "immortal Steve Alex");
        assertTrue(said("[Alex] §4✦") && said("for §fAlex") && said("'Ale' is not online.") && said("Usage"));
        assertFalse(plugin.isImmortal(steve.getUniqueId()));
    }

    @Test
    void tabCompletesFirstArgumentOnly() {
        run("tab immortal sT", "tab immortal Steve ");
        // "Steve " splits into "Steve" and an empty second argument, which gets no suggestions, so
        // the two replies read "[Steve], []" in the joined list.
        assertTrue(said("[Steve], []"));
    }

    @Test
    void damageOfAtLeastTheBudgetIsCancelled() {
        EntityDamageEvent cancelled = new EntityDamageEvent(run("immortal Steve"), 30);
        cancelled.setCancelled(true);
        server.callEvent(cancelled);
        // This hit is expected to pass: the server takes all 4 absorption and leaves 20 − 22.5 + 4
        // = 1.5 health.
        assertEquals(1.5, run("absorb Steve 4", "damage Steve 22.5").getHealth());
        // An applied hit would take min(absorption, damage) from the 4, so ending at 4.0 expects
        // both hits to be stopped.
        assertEquals(4.0, run("absorb Steve 4", "damage Steve 4.5", "damage Steve 2").getAbsorptionAmount());
    }

    @Test
    void damageRuleLeavesTotemsMortalsAndOthersAlone() {
        run("immortal Steve", "immortal Alex", "hold Steve TOTEM_OF_UNDYING", "hold Alex TOTEM_OF_UNDYING off", "join Bob",
                "damage Steve 19.5", "damage Alex 19.5", "damage Bob 19.5");
        // 20 − 19.5 = 0.5 for all three means each hit was let through.
        Bukkit.getOnlinePlayers().forEach(player -> assertEquals(0.5, player.getHealth()));
        EntityDamageEvent event = new EntityDamageEvent(new Object(), 30);
        server.callEvent(event);
        assertFalse(event.isCancelled());
    }

    @Test
    void deathOfImmortalIsCancelledAndMendedNextTick() {
        run("kill Steve", "immortal Steve", "immortal Alex", "kill Alex");
        PlayerDeathEvent event = new PlayerDeathEvent(steve);
        server.callEvent(event);
        alex.setHealth(0);
        // Tasks queued by both deaths run after this line, once Alex has quit, so his health
        // staying 0 expects the mend to skip players who are offline.
        run("quit Alex");
        assertTrue(said("Steve died") && said("Alex: health 1.0") && event.isCancelled() && event.deathMessage() == null
                && steve.getHealth() == 20.0 && alex.getHealth() == 0);
    }

    @Test
    void otherPluginsShareTheLiveSet() {
        plugin.setImmortal(steve.getUniqueId(), true);
        assertEquals(1.0, run("damage Steve 30").getHealth());
        plugin.getImmortalPlayers().clear();
        // Clearing the returned set must make Steve mortal again, so it has to be the plug-in's
        // live set, not a copy.
        assertTrue(run("damage Steve 30").isDead());
    }
}
