// Stand-in (stubs/): runs sync tasks as ticks pass (delay and period in ticks), async tasks on a thread.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    StandInScheduler(StandInServer server) { this.server = server; }

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = currentTick + Math.max(delay, 1);
            this.period = period;
        }

        @Override
        public int getTaskId() { return id; }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(period, 1)).id;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }

    /**
     * Starts a new thread at once and keeps no record of the task, so cancelTasks never marks it,
     * unlike Bukkit's scheduler, which tracks asynchronous tasks so that cancelling reaches them.
     */
    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, runnable, 0, -1);
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                plugin.getLogger().log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while executing task " + task.id, t);
            }
        }, "Stand-in async task " + task.id);
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (t.owner != plugin) return false;
            t.cancelled = true;
            return true;
        });
    }

    /** The number of sync tasks waiting to run. */
    public synchronized int pendingTasks() { return tasks.size(); }

    /** One tick: runs every sync task that is due, in the order they were scheduled. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks) if (t.nextRun <= currentTick) due.add(t);
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                t.owner.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getName() + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period > 0) t.nextRun += t.period;
                else tasks.remove(t);
            }
        }
    }
}
