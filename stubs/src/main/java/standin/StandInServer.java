// Stand-in for the Paper server: loads one plug-in from plugin.yml, keeps worlds and recipes,
// hands events to the handlers and runs scheduled tasks on each tick. Its log is kept in `log`.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final File folder;
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<HandlerMethod> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> asyncThreads = new CopyOnWriteArrayList<>();
    private JavaPlugin plugin;
    private int currentTick;

    private record HandlerMethod(Listener listener, Method method, EventPriority priority) { }

    // A task runs on nextTick, then every period ticks; a negative period runs it once.
    private static class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long nextTick;
        volatile boolean cancelled;

        Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }

        @Override
        public boolean isCancelled() { return cancelled; }
    }

    public StandInServer(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = record.getLevel() + (record.getLoggerName() == null ? " " : " [" + record.getLoggerName() + "] ")
                        + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown());
                log.add(line);
                System.out.println(line);
            }

            @Override
            public void flush() { }
            @Override
            public void close() { }
        });
        Bukkit.setServer(this);
    }

    public static String describe(Location location) {
        return String.format("%s(%.1f, %.1f, %.1f)", location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    /** Loads the plug-in that plugin.yml on the class path names, as a server does, and enables it. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        try (InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(stream);
            logger.info("Loading " + description.getName() + " v" + description.getVersion());
            plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
        }
        plugin.setEnabled(true);
        return plugin;
    }

    /** Disables the plug-in, drops its tasks and waits for its asynchronous ones. */
    public void stop() throws InterruptedException {
        // Handlers stay registered after disabling, while Paper unregisters a disabled plug-in's
        // listeners.
        plugin.setEnabled(false);
        tasks.clear();
        for (Thread thread : asyncThreads)
            thread.join(10_000);
    }

    public StandInWorld createWorld(String name, World.Environment environment) {
        StandInWorld world = new StandInWorld(this, name, environment);
        worlds.put(name, world);
        return world;
    }

    /** A player joins with the permission nodes the server grants them. */
    public StandInPlayer join(String name, Location location, String... permissions) {
        StandInPlayer player = new StandInPlayer(this, name, location);
        player.grant(permissions);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** One server tick: the due tasks run. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick)
                continue;
            task.runnable.run();
            if (task.period < 0)
                task.cancel();
            task.nextTick += Math.max(1, task.period);
        }
        tasks.removeIf(Task::isCancelled);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            tick();
    }

    ShapedRecipe matchRecipe(Material[] grid) {
        for (Recipe recipe : recipes) {
            if (!(recipe instanceof ShapedRecipe shaped))
                continue;
            String shape = String.join("", shaped.getShape());
            // Only shapes of three rows of three placed exactly match; Paper also matches smaller
            // shapes at any offset and mirrored ones.
            boolean matches = shape.length() == 9;
            for (int slot = 0; matches && slot < 9; slot++) {
                ItemStack ingredient = shaped.getIngredientMap().get(shape.charAt(slot));
                matches = (ingredient == null ? null : ingredient.getType()) == grid[slot];
            }
            if (matches)
                return shaped;
        }
        return null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers non-public handler methods declared
        // on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null)
                handlers.add(new HandlerMethod(listener, method, annotation.priority()));
        }
        handlers.sort(Comparator.comparing(HandlerMethod::priority));
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run for any event their parameter type accepts, and ignoreCancelled is not
        // honoured; Paper skips such handlers once the event is cancelled.
        for (HandlerMethod handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event))
                continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.method().getName(), e.getCause());
            }
        }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, -1); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getName() + " async task");
        asyncThreads.add(thread);
        thread.start();
        // The returned task is not tied to the thread, which starts at once, so cancelling it does
        // nothing; Paper can still stop an async task that has not yet run.
        return new Task(task, -1, -1);
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    /**
     * Any recipe is added; Paper refuses one whose key is already registered.
     */
    @Override
    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public int getCurrentTick() { return currentTick; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public File getPluginsFolder() { return new File(folder, "plugins"); }
}
