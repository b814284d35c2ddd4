// Stand-in (stubs/): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
