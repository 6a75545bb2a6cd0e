// Stand-in for the Minecraft server: loads one plug-in as the host does and takes console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Console lines:
 *   join NAME [PERMISSION ...] | quit NAME | kick NAME | look NAME | mob pickup | stop
 *   NAME /LABEL [ARGS] | /LABEL [ARGS] (the console, which holds every permission)
 *   NAME place|break|pickup|drop|interact | NAME gamemode MODE
 * What a player is sent is printed as "[Name] text", an action bar as "[Name action bar] text".
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Integer, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger lastTask = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Stand-in scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private Plugin plugin;

    /** folder is the server's working folder; the plug-in's data folder is plugins/NAME under it. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.run(line)) {
                return;
            }
        }
        server.stop();
    }

    /** Loads the plug-in jar or classes folder, registers its plugin.yml commands and enables it. */
    public void load(File file) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(file, this, new File(folder, "plugins"));
        for (Object name : ((Map<?, ?>) loader.description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand(name.toString()));
        }
        plugin = loader.plugin;
        try {
            plugin.onEnable();
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace();
            print("Error occurred while enabling the plug-in: " + e);
        }
    }

    public void stop() {
        plugin.onDisable();
        timer.shutdownNow();
    }

    void print(String line) {
        out.println(line);
    }

    /** Runs one console line; false once it was stop. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "stop":
                    stop();
                    return false;
                case "join":
                    join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                    break;
                case "quit":
                case "kick":
                    leave(player(words[1]), words[0].equals("kick"));
                    break;
                case "look":
                    look(player(words[1]));
                    break;
                case "mob":
                    EntityPickupItemEvent pickup = new EntityPickupItemEvent(new LivingEntity() {
                    });
                    callEvent(pickup);
                    print("mob pickup " + (pickup.isCancelled() ? "cancelled" : "allowed"));
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        command(console, words, 0);
                    } else if (words[1].startsWith("/")) {
                        command(player(words[0]), words, 1);
                    } else {
                        act(player(words[0]), words);
                    }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("Error: " + e);
        }
        return true;
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name, Set<String> permissions) {
        StandInPlayer player = new StandInPlayer(this, name, permissions);
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            print(event.getJoinMessage());
        }
    }

    /** A kick fires the kick event, then the quit event; the player is online while both run. */
    private void leave(StandInPlayer player, boolean kicked) {
        if (kicked) {
            callEvent(new PlayerKickEvent(player));
        }
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        callEvent(event);
        players.remove(player.getName());
        player.online = false;
        if (event.getQuitMessage() != null) {
            print(event.getQuitMessage());
        }
    }

    private void look(StandInPlayer player) {
        List<String> hiddenFrom = new ArrayList<>();
        for (StandInPlayer other : players.values()) {
            if (other.hidden.contains(player.getUniqueId())) {
                hiddenFrom.add(other.getName());
            }
        }
        print(player.getName() + " " + player.getGameMode() + ", hidden from " + hiddenFrom);
    }

    /** The command whose name or current alias is the label gets the words after it. */
    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        for (PluginCommand command : commands.values()) {
            if (command.getName().equalsIgnoreCase(label) || command.getAliases().stream().anyMatch(label::equalsIgnoreCase)) {
                // As on the host, an executor that answers false gets the command's usage sent.
                if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length))) {
                    // The usage sent is always /NAME, which is Bukkit's default, since a usage
                    // line in plugin.yml is not read here; nor is a command's permission checked
                    // before its executor runs, as Bukkit does.
                    sender.sendMessage("/" + command.getName());
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    private void act(StandInPlayer player, String[] words) {
        Event event;
        switch (words[1]) {
            case "gamemode":
                player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                return;
            case "place":
                event = new BlockPlaceEvent(player);
                break;
            case "break":
                event = new BlockBreakEvent(player);
                break;
            case "pickup":
                event = new EntityPickupItemEvent(player);
                break;
            case "drop":
                event = new PlayerDropItemEvent(player);
                break;
            case "interact":
                event = new PlayerInteractEvent(player);
                break;
            default:
                throw new IllegalArgumentException("Unknown line: " + String.join(" ", words));
        }
        callEvent(event);
        print(player.getName() + " " + words[1] + (event.isCancelled() ? " cancelled" : " allowed"));
    }

    private void callEvent(Event event) {
        // Handlers run in registration order for every matching event, with no priorities and no
        // skipping of cancelled events for ignoreCancelled handlers, unlike Bukkit.
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                    print("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                }
            }
        });
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        int id = lastTask.incrementAndGet();
        Runnable logged = () -> {
            try {
                task.run();
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
            }
        };
        // Every task shares one thread, so a slow task holds back the rest, whereas Bukkit runs
        // async tasks on a pool of threads.
        tasks.put(id, timer.scheduleAtFixedRate(logged, delay * 50, period * 50, TimeUnit.MILLISECONDS));
        return id;
    }

    @Override
    public void cancelTask(int taskId) {
        ScheduledFuture<?> task = tasks.remove(taskId);
        if (task != null) {
            task.cancel(false);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // The map's own live view is returned, whereas Bukkit returns a read-only view.
        return players.values();
    }

    @Override
    public Player getPlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        // The first prefix match in join order wins, whereas Bukkit picks the prefix match whose
        // name is closest in length to the given one.
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : () -> false;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // Only the exact plugin.yml name is found, whereas Bukkit's lookup ignores case and also
        // finds aliases.
        return commands.get(name);
    }
}
