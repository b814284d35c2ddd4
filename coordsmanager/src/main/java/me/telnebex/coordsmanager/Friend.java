package me.telnebex.coordsmanager;

import java.util.UUID;

public final class Friend {
    private final UUID uuid;
    private final String nickname;

    /**
     * Creates a friend object with the given UUID and nickname.
     *
     * @param uuid     UUID of the friend
     * @param nickname Nickname of the friend. Will be converted to lowercase.
     */
    public Friend(UUID uuid, String nickname) {
        this.uuid = uuid;
        // Lowercased so nickname comparisons ignore case; a null nickname throws here.
        this.nickname = nickname.toLowerCase();
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getNickname() {
        return this.nickname;
    }
}
