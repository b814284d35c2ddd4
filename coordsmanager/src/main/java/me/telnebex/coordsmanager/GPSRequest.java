/*
 * Tracks pending requests from one player to get a GPS to another, and handles cancel, deny and
 * accept. A request is stored in one shared map under both the requester's and the target's UUID.
 * It counts as active only while both keys point to the same object. Accepting in the same world
 * removes the request and starts a GPS from the requester to the target.
 */
package me.telnebex.coordsmanager;

import java.util.HashMap;
import java.util.UUID;

import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GPSRequest {

    /**
     * Taken once when the class loads; all instances and static methods work on this one map.
     */
    private static final HashMap<UUID, GPSRequest> reqHashMap = TempPlayersData.getInstance().getGpsRequestHashMap();

    private final UUID playerUUID;
    private final UUID targetUUID;

    public GPSRequest(Player player, Player target) {
        this.playerUUID = player.getUniqueId();
        this.targetUUID = target.getUniqueId();

        process();
    }

    public static void removeMyRequest(Player player) {
        UUID playerUUID = player.getUniqueId();
        if (!reqHashMap.containsKey(playerUUID)) return;
        UUID targetUUID = reqHashMap.get(playerUUID).getTargetUUID();

        if (reqHashMap.containsKey(targetUUID)) {
            // The target's entry is removed only if it is this same request; a different request
            // stored under the target is left alone.
            if (reqHashMap.get(targetUUID).equals(reqHashMap.get(playerUUID))) {
                reqHashMap.remove(targetUUID);
            }
        }

        reqHashMap.remove(playerUUID);
    }

    public static void cancel(Player player) {
        if (!reqHashMap.containsKey(player.getUniqueId())) {
            player.sendMessage(Utilities.lang("err-gps-cancel-no-request"));
            return;
        }
        removeMyRequest(player);
        player.sendMessage(Utilities.lang("gps-cancelled"));
    }

    public static void deny(Player player) {
        UUID playerUUID = player.getUniqueId();

        // A stored but inactive request, whose other key now points elsewhere, is refused like a
        // missing one.
        if (!reqHashMap.containsKey(playerUUID) || !reqHashMap.get(playerUUID).isActive()
                || playerUUID != reqHashMap.get(playerUUID).getTargetUUID()) {
            player.sendMessage(Utilities.lang("err-gps-deny-no-request"));
            return;
        }
        Player requestor = reqHashMap.get(playerUUID).getPlayer();

        removeMyRequest(requestor);
        requestor.sendMessage(Utilities.lang("gps-request-denied").replace("%TARGET%", player.getName()));
        player.sendMessage(Utilities.lang("gps-denied"));
    }

    public static void accept(Player player) {
        UUID playerUUID = player.getUniqueId();

        if (!reqHashMap.containsKey(playerUUID) || !reqHashMap.get(playerUUID).isActive()
                || playerUUID != reqHashMap.get(playerUUID).getTargetUUID()) {
            player.sendMessage(Utilities.lang("err-gps-accept-no-request"));
            return;
        }

        Player requestor = reqHashMap.get(player.getUniqueId()).getPlayer();

        // Worlds are compared by reference; if they differ, only the target is told and the
        // request stays pending.
        if (player.getWorld() == requestor.getWorld()) {
            // The request is removed before the GPS starts, so its map entries are gone once
            // navigation begins.
            removeMyRequest(requestor);

            // start gps
            new GPS(requestor, player);
        } else {
            player.sendMessage(Utilities.lang("err-gps-friend-wrong-world").replace("%SENDER%", requestor.getName()));
        }
    }

    private void process() {
        // Active here means both UUIDs already point at one earlier request: if A asked B and B
        // has not answered, a repeat request from A to B is refused.
        if (isActive()) {
            getPlayer().sendMessage(Utilities.lang("err-gps-request-already-sent").replace("%TARGET%", getTarget().getName()));
            return;
        }
        // Drops the requester's earlier request, if any, before this one is stored.
        removeMyRequest(getPlayer());

        makeRequest();
    }

    private void makeRequest() {
        reqHashMap.put(this.playerUUID, this);
        // Overwriting the target's key makes any other request stored for that target inactive,
        // since its two keys no longer match.
        reqHashMap.put(this.targetUUID, this);

        getPlayer().sendMessage(Utilities.lang("gps-sent-request").replace("%TARGET%", getTarget().getName()));

        getTarget().sendMessage(Utilities.lang("gps-received-request")
                .replace("%SENDER%", getPlayer().getName())
                .replace("%COMMAND%", "/" + me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND));
    }

    private boolean isActive() {
        return (reqHashMap.containsKey(this.playerUUID)
                && reqHashMap.containsKey(this.targetUUID)
                && reqHashMap.get(this.playerUUID).equals(reqHashMap.get(this.targetUUID)));
    }

    public Player getPlayer() {
        // Null when the player is offline.
        return Bukkit.getPlayer(this.playerUUID);
    }

    public Player getTarget() {
        return Bukkit.getPlayer(this.targetUUID);
    }

    public UUID getPlayerUUID() {
        return this.playerUUID;
    }

    public UUID getTargetUUID() {
        return this.targetUUID;
    }
}
