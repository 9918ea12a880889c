// Stand-in for the Bukkit server and the Minecraft server.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
    final Map<String, World> worlds = new LinkedHashMap<>(); // the first is the main world
    final Map<String, Player> players = new LinkedHashMap<>(); // online, by name
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>(); // {next tick, period}
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final JavaPlugin plugin;
    private long tick;

    public Server(File folder, String... worldNames) throws ReflectiveOperationException {
        Bukkit.server = this;
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    public void runTaskTimer(Runnable task, long delay, long period) { tasks.put(task, new long[] {tick + delay, period}); }

    public Player player(String name) { return players.get(name); }

    /**
     * Every joining player starts at the first world's spawn here, unlike Bukkit, which puts a
     * returning player back where they logged out.
     */
    private void join(String name) {
        Player player = new Player(name, worlds.values().iterator().next().getSpawnLocation());
        players.put(name, player);
        fire(new PlayerJoinEvent(player));
    }

    private void quit(String name) {
        fire(new PlayerQuitEvent(player(name)));
        players.remove(name);
    }

    private void click(String name, Material type) { // on the block where he stands
        Block block = player(name).getLocation().getBlock();
        block.setType(type);
        fire(new PlayerInteractEvent(player(name), block));
    }

    /**
     * Timer tasks run only when a console line advances ticks, not on a real clock as on a Bukkit
     * server.
     */
    private void tick(long count) {
        for (long end = tick + count; tick < end; ) {
            tick++;
            tasks.forEach((task, time) -> {
                if (time[0] <= tick) {
                    time[0] = tick + time[1];
                    task.run();
                }
            });
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command");
        }
    }

    public void shutdown() { plugin.onDisable(); }

    public void sendMessage(String message) { System.out.println(message); }
    public boolean hasPermission(String permission) { return true; }

    /**
     * Handlers run in registration order with no priorities, and an exception from one is rethrown
     * and stops the rest, unlike Bukkit, which logs a failing handler and goes on.
     */
    private void fire(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }

    public void console(String... lines) {
        for (String line : lines) {
            String[] words = line.trim().split(" +", 3);
            try {
                switch (words[0]) {
                    case "say" -> dispatch(player(words[1]), words[2]);
                    case "join" -> join(words[1]);
                    case "quit" -> quit(words[1]);
                    case "op" -> player(words[1]).setOp(true);
                    case "xp" -> player(words[1]).setLevel(Integer.parseInt(words[2]));
                    case "click" -> click(words[1], Material.valueOf(words[2]));
                    case "tick" -> tick(Long.parseLong(words[1]));
                    default -> dispatch(this, line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }

    public static void main(String[] worldNames) throws Exception {
        Server server = new Server(new File("."), worldNames);
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            server.console(console.nextLine());
        }
        server.shutdown();
    }
}
