// Stand-in (stubs/): an event about a player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected final Player player;

    protected PlayerEvent(Player who) { this.player = who; }

    public final Player getPlayer() { return player; }
}
