/*
 * The server, console, plugin manager and scheduler are one object here: console lines become
 * commands, events or player changes, and queued tasks run after every line.
 */
package org.bukkit;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Paper server: loads a plug-in through its plugin.yml and runs console lines. */
public class Server implements CommandSender {

    final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final Consumer<String> out;

    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out::println);
        JavaPlugin plugin = server.load(Path.of(args[0]));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        plugin.onDisable();
    }

    /** Enables the plug-in that plugin.yml in the jar or class folder names. */
    public JavaPlugin load(Path jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<?, ?>) yml.get("commands")).keySet().forEach(name -> commands.put((String) name, new Command()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    /** Runs a console line and a tick, then prints the state of the player it names. */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        switch (words[0]) {
            case "join" -> players.put(words[1], player = new Player(words[1]));
            case "quit" -> players.remove(words[1]);
            case "as" -> dispatch(player, words[2], false);
            case "tab" -> dispatch(this, line.substring(4), true);
            case "kill" -> player.setHealth(0);
            case "absorb" -> player.setAbsorptionAmount(Double.parseDouble(words[2]));
            case "hold" -> player.hold(new ItemStack(Material.valueOf(words[2].split(" ")[0])), words[2].endsWith(" off"));
            case "damage" -> {
                double damage = Double.parseDouble(words[2]);
                EntityDamageEvent event = new EntityDamageEvent(player, damage);
                callEvent(event);
                if (!event.isCancelled()) {
                    double absorbed = Math.min(player.getAbsorptionAmount(), damage);
                    player.setAbsorptionAmount(player.getAbsorptionAmount() - absorbed);
                    player.setHealth(Math.max(0, player.getHealth() - damage + absorbed));
                }
            }
            default -> dispatch(this, line, false);
        }
        // Each line counts as one tick here, and tasks queued while this batch runs wait for the
        // next line.
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        if (player != null && player.isOnline()) {
            sendMessage(player.getName() + ": health " + player.getHealth() + ", absorption "
                    + player.getAbsorptionAmount() + (player.isDead() ? ", dead" : ", alive"));
        }
    }

    private void dispatch(CommandSender sender, String line, boolean complete) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (complete) {
            sender.sendMessage(command.getTabCompleter().onTabComplete(sender, command, words[0], args).toString());
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    /** Runs each handler whose parameter takes the event, lowest priority first. */
    public void callEvent(Event event) {
        try {
            // Only NORMAL and then HIGHEST are walked, whereas Bukkit defines six priorities,
            // including MONITOR.
            for (EventPriority priority : EventPriority.values()) {
                for (Listener listener : listeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        EventHandler handler = method.getAnnotation(EventHandler.class);
                        if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)
                                && !(handler.ignoreCancelled() && event.isCancelled())) {
                            method.invoke(listener, event);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void sendMessage(String message) {
        out.accept(message);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public Server getPluginManager() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    /**
     * The plugin argument is ignored here.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * This returns nothing and ignores the plugin, whereas Bukkit's runTask returns a BukkitTask.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }
}
