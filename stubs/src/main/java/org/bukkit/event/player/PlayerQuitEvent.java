// Stand-in (stubs/): fired when a player quits.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player who) { super(who); }
}
