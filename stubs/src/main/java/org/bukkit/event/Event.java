// Stand-in (stubs/): base of all events the stand-in server fires.
package org.bukkit.event;

public abstract class Event {
}
