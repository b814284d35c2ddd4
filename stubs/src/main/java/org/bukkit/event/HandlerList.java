// Stand-in (stubs/): the registered event handlers of all plug-ins.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private record Registration(Plugin plugin, Listener listener, Method method) {}

    private static final List<Registration> handlers = new ArrayList<>();

    /** Adds every @EventHandler method of the listener, keyed by its one event parameter. */
    public static void register(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                handlers.add(new Registration(plugin, listener, m));
    }

    public static void unregisterAll(Plugin plugin) {
        handlers.removeIf(r -> r.plugin() == plugin);
    }

    /** Forgets every handler, for a new server start in the same process. */
    public static void unregisterAll() {
        handlers.clear();
    }

    public static void call(Event event) {
        for (Registration r : new ArrayList<>(handlers)) {
            if (!r.method().getParameterTypes()[0].isInstance(event) || !r.plugin().isEnabled()) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException e) {
                r.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + r.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
