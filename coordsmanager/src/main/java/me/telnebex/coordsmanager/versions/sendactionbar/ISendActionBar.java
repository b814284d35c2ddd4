/*
 * Declares one method that takes a player and a message string to send.
 */
package me.telnebex.coordsmanager.versions.sendactionbar;

import org.bukkit.entity.Player;

public interface ISendActionBar {
    void sendActionBar(Player p, String msg);
}
