package me.telnebex.coordsmanager;

import java.util.HashMap;
import java.util.UUID;

import me.telnebex.coordsmanager.data.TempPlayersData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import static me.telnebex.coordsmanager.constants.GPS.GPS_COMMAND;
import static me.telnebex.coordsmanager.utilities.Utilities.lang;

public class GPSRequest {
    /**
     * Shared map; one entry per player, whether they sent the request or received it.
     */
    private final static HashMap<UUID, GPSRequest> reqHashMap = TempPlayersData.getInstance().getGpsRequestHashMap();

    private final UUID playerUUID;
    private final UUID targetUUID;

    /**
     * Instantiates a new Gps request.
     *
     * @param player the player
     * @param target the target
     */
    public GPSRequest(Player player, Player target) {
        this.playerUUID = player.getUniqueId();
        this.targetUUID = target.getUniqueId();

        process();
    }


    /**
     * Remove my request.
     *
     * @param player the player
     */
    public static void removeMyRequest(Player player) {
        UUID playerUUID = player.getUniqueId();

        // does not have an existing request
        if(!reqHashMap.containsKey(playerUUID)) {
            return;
        }

        // For a received request this is the player's own UUID.
        UUID targetUUID = reqHashMap.get(playerUUID).getTargetUUID();

        // remove from targetPlayer's request, if active
        if(reqHashMap.containsKey(targetUUID)) {
            // if this player's request is active
            if(reqHashMap.get(targetUUID).equals(reqHashMap.get(playerUUID))) {
                reqHashMap.remove(targetUUID);
            }
        }

        reqHashMap.remove(playerUUID);
    }

    /**
     * Cancel.
     *
     * @param player the player
     */
    public static void cancel(Player player) {
        // has no request
        if(!reqHashMap.containsKey(player.getUniqueId())) {
            player.sendMessage(lang("err-gps-cancel-no-request"));
            return;
        }

        removeMyRequest(player);

        player.sendMessage(lang("gps-cancelled"));
    }

    /**
     * Deny.
     *
     * @param player the player
     */
    public static void deny(Player player) {
        UUID playerUUID = player.getUniqueId();

        // do you have a request?
        if(!reqHashMap.containsKey(playerUUID) || !reqHashMap.get(playerUUID).isActive() || (playerUUID != reqHashMap.get(playerUUID).getTargetUUID())) {
            player.sendMessage(lang("err-gps-deny-no-request"));
            return;
        }

        Player requestor = reqHashMap.get(playerUUID).getPlayer();
        // Removing via the requester's key also clears this player's entry.
        removeMyRequest(requestor);

        // let sender know they've been denied
        requestor.sendMessage(lang("gps-request-denied").replace("%TARGET%", player.getName()));

        // let receiver know they've refused
        player.sendMessage(lang("gps-denied"));
    }

    /**
     * Accept.
     *
     * @param player the player
     */
    public static void accept(Player player) {
        UUID playerUUID = player.getUniqueId();

        // do you have a request?
        if(!reqHashMap.containsKey(playerUUID) || !reqHashMap.get(playerUUID).isActive() || (playerUUID != reqHashMap.get(playerUUID).getTargetUUID())) {
            player.sendMessage(lang("err-gps-accept-no-request"));
            return;
        }

        // the requesting player
        Player requestor = reqHashMap.get(player.getUniqueId()).getPlayer();

        // On a world mismatch the request stays pending and can be accepted later.
        if(player.getWorld() == requestor.getWorld()) {
            removeMyRequest(requestor);

            new GPS(requestor, player);
        } else {
            player.sendMessage(lang("err-gps-friend-wrong-world").replace("%SENDER%", requestor.getName()));
        }
    }


    /**
     * Validate and process request
     */
    private void process() {
        // already sent to the intended player
        if(isActive()) {
            // The new instance is not stored yet, so this detects a request already pending
            // between the same pair, in either direction.
            getPlayer().sendMessage(lang("err-gps-request-already-sent").replace("%TARGET%", getTarget().getName()));
            return;
        }

        // Also drops a request addressed to this player, because it is keyed under the same UUID.
        removeMyRequest(getPlayer());

        makeRequest();
    }

    /**
     * Make request
     */
    private void makeRequest() {
        reqHashMap.put(this.playerUUID, this);
        // Overwrites any request the target had sent, which leaves that one inactive.
        reqHashMap.put(this.targetUUID, this);

        // send messages
        getPlayer().sendMessage(lang("gps-sent-request").replace("%TARGET%", getTarget().getName()));

        getTarget().sendMessage(lang("gps-received-request")
                .replace("%SENDER%", getPlayer().getName())
                .replace("%COMMAND%", "/" + GPS_COMMAND));
    }

    /**
     * Does this GPSRequest exist in the requestHashMap
     *
     * @return true if pending request
     */
    private boolean isActive() {
        // Every request is stored under both the requester's and the target's UUID. It counts as
        // pending only while both keys point to this same object, since equals is not overridden
        // and compares identity.
        return (reqHashMap.containsKey(playerUUID) && reqHashMap.containsKey(targetUUID) && reqHashMap.get(playerUUID).equals(reqHashMap.get(targetUUID)));
    }

    /**
     * Gets player.
     *
     * @return the player
     */
    public Player getPlayer() {
        // Bukkit.getPlayer returns null while that player is offline.
        return Bukkit.getPlayer(playerUUID);
    }

    /**
     * Gets target.
     *
     * @return the target
     */
    public Player getTarget() {
        return Bukkit.getPlayer(targetUUID);
    }

    /**
     * Gets player uuid.
     *
     * @return the player uuid
     */
    public UUID getPlayerUUID() {
        return playerUUID;
    }

    /**
     * Gets target uuid.
     *
     * @return the target uuid
     */
    public UUID getTargetUUID() {
        return targetUUID;
    }
}
