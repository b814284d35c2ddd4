/*
 * Supplies one facade for features that depend on the server build: action bars, hover events,
 * boss bars and scoreboard objectives. Each call is forwarded to one of four helper objects, which
 * the concrete subclass assigns. Each subclass also supplies its own command registration,
 * shutdown and hologram creation.
 */
package me.telnebex.coordsmanager.versions;

import me.telnebex.coordsmanager.versions.bossbar.IBossBar;
import me.telnebex.coordsmanager.versions.gethoverevent.IGetHoverEvent;
import me.telnebex.coordsmanager.versions.hologram.IHologram;
import me.telnebex.coordsmanager.versions.objective.IObjective;
import me.telnebex.coordsmanager.versions.sendactionbar.ISendActionBar;

import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

@SuppressWarnings("unused")
public abstract class VersionDependent {
    /**
     * Every subclass must assign all four helper fields in its constructor. Each delegating method
     * below dereferences its field directly, so an unassigned field makes that call throw
     * NullPointerException.
     */
    protected ISendActionBar sendActionBar;
    protected IGetHoverEvent getHoverEvent;
    protected IBossBar bossBar;
    protected IObjective registerNewObjective;

    /**
     * Register plugin commands.
     */
    public abstract void registerCommands(JavaPlugin coordsManager);

    /**
     * Stop plugin tasks and disable plugin.
     */
    public abstract void stopServer();

    public abstract IHologram createHologram(Player player, Location pos, String name);

    public void sendActionBar(Player player, String message) {
        sendActionBar.sendActionBar(player, message);
    }

    public HoverEvent getHoverEvent(HoverEvent.Action action, String text) {
        return getHoverEvent.getHoverEvent(action, text);
    }

    /**
     * startDistance is passed on unchanged. The same boss bar helper handles add, remove and
     * refresh for a player, so all three calls share whatever per-player state it keeps.
     */
    public void addBossBar(Player p, String name, long startDistance) {
        bossBar.addBossBar(p, name, startDistance);
    }

    public void removeBossBar(Player p) {
        bossBar.removeBossBar(p);
    }

    public void refreshBossBar(Player player, Location targetLocation, int where) {
        bossBar.refreshBossBar(player, targetLocation, where);
    }

    public Objective registerNewObjective(Scoreboard scoreboard, String objective, String criteria, String displayName) {
        return registerNewObjective.registerNewObjective(scoreboard, objective, criteria, displayName);
    }
}
