// Stand-in (stubs/): an event a handler may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
