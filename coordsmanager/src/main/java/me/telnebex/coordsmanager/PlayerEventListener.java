/*
 * Reacts to player join, quit, death, respawn and move events and keeps the per-player maps in
 * TempPlayersData in step with them. Join loads cached data and rebuilds any hologram and boss bar
 * left from before. Quit stops a GPS between players and drops requests and cached data. It leaves
 * location GPS, holograms and boss bars in place, so a later join can restore them. Death stores
 * both a saved location and a bounded, newest-first death list and writes them to file; respawn
 * runs the death subcommand a tick later. Movement resets the AFK counter.
 */
package me.telnebex.coordsmanager;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;
import me.telnebex.coordsmanager.versions.bossbar.IPlayerBossBarInfo;
import me.telnebex.coordsmanager.versions.hologram.IHologram;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerEventListener implements Listener {
    private static final Plugin plugin = JavaPlugin.getPlugin(CoordsManager.class);

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        TempPlayersData pData = TempPlayersData.getInstance();

        // Every join starts with the moving flag off; onPlayerMove sets it once the player
        // actually moves.
        pData.getMoving().put(e.getPlayer().getUniqueId(), false);

        final UUID uuid = e.getPlayer().getUniqueId();

        // put in hashmaps
        if (!pData.getPlayerDataHashMap().containsKey(uuid)) {
            // Data is loaded from file only when no cached copy exists; onPlayerQuit removes the
            // copy, so each new session loads it again.
            PlayerData pd = FileManager.getPlayerData(e.getPlayer());
            pData.getPlayerDataHashMap().put(uuid, pd);
        }

        // This entry and the scoreboard entry are not removed by onPlayerQuit, so values from an
        // earlier session in the same server run are kept.
        if (!pData.getShowCoordinatesHashMap().containsKey(uuid)) {
            PlayerData pd = pData.getPlayerDataHashMap().get(uuid);
            pData.getShowCoordinatesHashMap().put(uuid, pd.isShowCoordinates());
        }

        if (!pData.getScoreboardHashMap().containsKey(uuid)) { // player not in the hashmap yet
            PlayerData pd = pData.getPlayerDataHashMap().get(uuid);

            // now add only if enabled
            if (pd.isShowBoard()) {
                pData.getScoreboardHashMap().put(uuid, pd.getBoardSize());
            }
        }

        if (pData.getHologramHashMap().containsKey(uuid)) {
            IHologram hologram = pData.getHologramHashMap().get(uuid);
            hologram.destroy();
            // The old hologram is destroyed and remade for the joining Player with the same
            // location and name.
            pData.getHologramHashMap().put(uuid, CoordsManager.verDep.createHologram(e.getPlayer(), hologram.getLoc(), hologram.getName()));
        }

        // Example: a GPS target in the Nether while the player joins in the Overworld skips this
        // block, leaving the stored boss bar info unused.
        if (pData.getBossBarHashMap().containsKey(uuid) && pData.getGpsHashMap().containsKey(uuid)
                && pData.getGpsHashMap().get(uuid).getWorld() == e.getPlayer().getWorld()) {
            IPlayerBossBarInfo<?> playerBossBarInfo = pData.getBossBarHashMap().get(uuid);
            // The boss bar is restored only when a GPS target exists in the player's world; the
            // distance is cut to whole blocks.
            CoordsManager.verDep.addBossBar(e.getPlayer(), playerBossBarInfo.getName(), (long) e.getPlayer().getLocation().distance(pData.getGpsHashMap().get(uuid)));
        }

        // recalculate all holograms since new joined player might have enabled holograms
        recalculateHolograms();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // remove gps between players
        GPS.stopGPSBetweenPlayers(e.getPlayer());
        GPSRequest.removeMyRequest(e.getPlayer());

        TempPlayersData.getInstance().getPlayerDataHashMap().remove(e.getPlayer().getUniqueId());

        TempPlayersData.getInstance().getTutorialHashMap().remove(e.getPlayer().getUniqueId());
    }

    /**
     * Saves the player's death location.
     *
     * @param e PlayerDeathEvent
     */
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        boolean saveDeathCoords = Configuration.getInstance().isTrue("coords-save-death-coords");

        if (!saveDeathCoords) return;

        Player p = e.getEntity().getPlayer();

        if (p == null) return;

        Location loc = p.getLocation();
        String name = Coords.SUBCOMMAND_DEATH;

        // Relies on the entry put there by onPlayerJoin; the lists taken from it are changed in
        // place and saved below.
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(p.getUniqueId());
        List<SavedLocation> savedLocationList = pd.getSavedLocationList();
        List<DeathLocation> deathLocationList = pd.getDeathLocationList();

        SavedLocation sl = new SavedLocation(name, Objects.requireNonNull(loc.getWorld()).getName(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());

        // Any saved location with the death name, in any letter case, is replaced, so only the
        // latest death is kept there.
        savedLocationList.removeIf(savedlocation -> savedlocation.getName().equalsIgnoreCase(name));

        savedLocationList.add(sl);

        // Raised before use, so each new entry gets an ID one higher than the previous death's.
        pd.setDeathID(pd.getDeathID() + 1);

        // Parsed on every death; a non-numeric setting throws NumberFormatException.
        int maxDeathLocations = Integer.parseInt(Configuration.getInstance().get("coords-save-death-coords-memory"));

        // Drops the oldest entries from the end until one slot is free. Example: with a limit of 3
        // and 3 entries the list drops to 2 and the new death makes 3 again. A limit of 0 or less
        // empties the list, which still ends with one entry.
        while (!deathLocationList.isEmpty() && deathLocationList.size() >= maxDeathLocations) {
            deathLocationList.remove(deathLocationList.size() - 1);
        }

        // Inserting at index 0 keeps the list newest first.
        deathLocationList.add(0, new DeathLocation(pd.getDeathID(), loc));

        FileManager.savePlayerData(p, pd);
    }

    /**
     * Runs the death subcommand for the player after respawning.
     *
     * @param e PlayerRespawnEvent
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        boolean saveDeathCoords = Configuration.getInstance().isTrue("coords-save-death-coords");

        if (!saveDeathCoords) return;

        Player p = e.getPlayer();

        // run the death subcommand after 1 tick delay
        Bukkit.getScheduler().runTaskLater(plugin,
                () -> new CCommandCoords().execute(p, "death_event", new String[]{Coords.SUBCOMMAND_DEATH}), 1);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        if (e.getTo() == null) {
            return;
        }

        // Only x, y and z count, so turning the head alone gives a distance of 0 and is ignored.
        if (e.getFrom().distance(e.getTo()) < 0.05) return; // player is still afk

        CoordsManager.getPlayersAFK().put(p.getUniqueId(), 0); // set timer to 0 again if player moves
        TempPlayersData.getInstance().getMoving().put(p.getUniqueId(), true);
    }

    private void recalculateHolograms() {
        HashMap<UUID, IHologram> hologramHashMap = TempPlayersData.getInstance().getHologramHashMap();
        // With no holograms at all, the loop over online players is skipped.
        if (hologramHashMap.isEmpty()) return;

        for (Player player : Utilities.getOnlinePlayersArray()) {
            if (hologramHashMap.containsKey(player.getUniqueId())) {
                IHologram hologram = hologramHashMap.get(player.getUniqueId());
                // Shows each online player's own hologram again, looked up by that player's UUID.
                hologram.show();
            }
        }
    }
}
