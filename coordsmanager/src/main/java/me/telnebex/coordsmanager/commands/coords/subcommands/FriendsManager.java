/*
 * Handles the friends subcommand for one player: listing, adding and removing friends, plus tab
 * completion. A friendship is stored as one-way Friend entries. Each entry sits in its owner's
 * list in the shared TempPlayersData map, and a friendship counts as mutual only when both players
 * hold an entry for each other. Adding first checks whether the other player already holds an
 * entry for this player. If so, the add becomes an acceptance; otherwise an invite with a
 * clickable button goes out and this player's entry is written at once, so the request stays
 * pending until the other side adds back. Each change to a list is followed by
 * FileManager.savePlayerData for the owner of that list.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.Friend;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FriendsManager extends CCommandCoords implements ISubCommand {

    public FriendsManager(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        // No arguments and "list" both show the list. add and remove need the nickname as an
        // exactly-second argument. Any other argument count gets the usage lines.
        if(args.length == 0) {
            list();
        } else {
            if (args[0].equalsIgnoreCase("list")) {
                list();
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("add")) {
                    add(args[1]);
                } else if (args[0].equalsIgnoreCase("remove")) {
                    remove(args[1]);
                }
            } else {
                player.sendMessage(Utilities.lang("err-coords-usage-friends-title"));
                player.sendMessage(Utilities.lang("err-coords-usage-friends-commands").replace("%COMMAND%", "/"+Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_FRIENDS));
                player.sendMessage(Utilities.lang("err-coords-usage-friends-commands").replace("%COMMAND%", "/"+Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_FRIENDS) + ChatColor.DARK_GREEN + " add" + ChatColor.GOLD + " nick");
                player.sendMessage(Utilities.lang("err-coords-usage-friends-commands").replace("%COMMAND%", "/"+Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_FRIENDS) + ChatColor.RED + " remove" + ChatColor.GOLD + " nick");
            }
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        // Suggestions depend on the argument position: the subcommand words first, then nicknames
        // for add or remove. Any other position gets an empty list.
        switch (args.length) {
            case 1:
                tab.add("add");
                tab.add("remove");
                tab.add("list");
                break;
            case 2:
                switch (args[0].toLowerCase()) {
                    case "add": {
                        final List<Friend> friendList = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getFriendList();
                        for (Player onlinePlayer : Utilities.getOnlinePlayersArray()) {
                            // Candidates are online players this player can see, excluding
                            // themselves, whose nickname is not already in the friend list
                            // (compared case-insensitively). They are offered in lower case.
                            if (!player.getName().equalsIgnoreCase(onlinePlayer.getName()) && player.canSee(onlinePlayer)) {
                                if (friendList.stream().noneMatch(i -> i.getNickname().equalsIgnoreCase(onlinePlayer.getName()))) {
                                    tab.add(onlinePlayer.getName().toLowerCase());
                                }
                            }
                        }
                        break;
                    }
                    case "remove": {
                        final List<Friend> friendList = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getFriendList();
                        // Offers the stored nicknames as saved, including ones whose invite is
                        // still pending.
                        for(Friend f : friendList) {
                            tab.add(f.getNickname());
                        }
                        break;
                    }
                }
                break;
        }
        return tab;
    }

    /**
     * Resolves the nickname to a visible online player, then chooses between reporting an existing
     * entry, accepting a request the target already sent, or sending a new invite. The copy of the
     * list is only used for lookups; the stored list is changed later by addToFriendsList.
     */
    private void add(String nickname) {
        final List<Friend> friendList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getFriendList());

        final Player friendPlayer = Utilities.getOnlineVisibleFor(player, nickname);
        if(friendPlayer == null) {
            // A player hidden from this one is found here, but is only accepted when they already
            // hold an entry for this player and this player holds none for them. Otherwise the
            // same offline message is sent as for a player who is not online.
            final Player vanishedFriend = Bukkit.getPlayer(nickname);
            if(vanishedFriend != null) {
                // Accept vanished friends
                boolean youHaveHim = friendList.stream().anyMatch(i -> i.getUUID().equals(vanishedFriend.getUniqueId()));
                // Reads the target's entry in the map with no null check, so it needs PlayerData
                // to be present for that online player.
                boolean heHasYou = TempPlayersData.getInstance().getPlayerDataHashMap().get(vanishedFriend.getUniqueId()).getFriendList()
                        .stream().anyMatch(i -> i.getUUID().equals(player.getUniqueId()));
                if(!youHaveHim && heHasYou) {
                    accept(vanishedFriend);
                    return;
                }
            }
            player.sendMessage(Utilities.lang("err-target-is-offline").replace("%TARGET%", nickname));
            return;
        }

        // If the nickname is already listed (case-insensitively), notifyExists reports whether the
        // entry is a mutual friend or an invite still waiting.
        if(friendList.stream().anyMatch(i -> i.getNickname().equalsIgnoreCase(nickname))) {
            notifyExists(friendPlayer);
            return;
        }

        // Check if he sent request too
        List<Friend> theirFriendList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(friendPlayer.getUniqueId()).getFriendList());
        // If the target already holds an entry for this player, adding back completes the pair;
        // otherwise this is a new invite. As long as the player's list holds no entry for
        // themselves, adding oneself reaches send, which rejects it.
        if(theirFriendList.stream().anyMatch(i -> i.getUUID().equals(player.getUniqueId()))) {
            accept(friendPlayer);
        } else {
            send(friendPlayer);
        }
    }

    /**
     * Removes the named entry from this player's list. When the friend is online, it also removes
     * this player's entry from the friend's list. Each list that changes is saved.
     */
    private void remove(String nickname) {
        final List<Friend> friendList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getFriendList());
        if(friendList.stream().noneMatch(i -> i.getNickname().equalsIgnoreCase(nickname))) {
            player.sendMessage(Utilities.lang("err-coords-friends-not-a-friend").replace("%TARGET%", nickname));
            return;
        }
        // get() cannot fail because the check above found a match. The stored nickname is kept so
        // the confirmation shows its saved capitalisation rather than what was typed.
        final Friend friend = friendList.stream().filter(i -> i.getNickname().equalsIgnoreCase(nickname)).findFirst().get();
        final String realNickname = friend.getNickname();
        final PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        final Player friendPlayer = Bukkit.getPlayer(friend.getUUID());
        // The friend's list is edited only when Bukkit.getPlayer finds them online, and they are
        // told only if they actually held an entry for this player.
        if(friendPlayer != null) {
            // Remove from his friend list too
            final PlayerData theirPd = TempPlayersData.getInstance().getPlayerDataHashMap().get(friendPlayer.getUniqueId());
            final List<Friend> theirFriendList = new ArrayList<>(theirPd.getFriendList());
            // The index comes from a copy of theirPd's list taken just before, with nothing
            // changing the list in between, so it points at the same entry in the live list. Only
            // the first entry holding this player's UUID is removed.
            final OptionalInt indexOpt = IntStream.range(0, theirFriendList.size())
                    .filter(i -> player.getUniqueId().equals(theirFriendList.get(i).getUUID()))
                    .findFirst();
            if(indexOpt.isPresent()) {
                friendPlayer.sendMessage(Utilities.lang("coords-friends-you-have-been-removed").replace("%TARGET%", player.getName()));
                theirPd.getFriendList().remove(indexOpt.getAsInt());
                FileManager.savePlayerData(friendPlayer, theirPd);
            }
        }

        player.sendMessage(Utilities.lang("coords-friends-you-removed-a-friend").replace("%TARGET%", realNickname));
        // removeIf deletes every entry whose nickname matches case-insensitively, not only the one
        // found above.
        pd.getFriendList().removeIf(i -> i.getNickname().equalsIgnoreCase(nickname));
        FileManager.savePlayerData(player, pd);
    }

    /**
     * Sorts friends into three groups and prints one line for each non-empty group. Online friends
     * holding an entry back for this player count as mutual. Online friends without one count as
     * pending. Offline friends go in their own group without any mutuality check, since only
     * online players are looked up.
     */
    private void list() {
        final List<Friend> friendList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getFriendList());
        if (friendList.isEmpty()) {
            final String command = "/"+Coords.COORDS_COMMAND+" "+ Coords.SUBCOMMAND_FRIENDS+" add " + ChatColor.GOLD + "nick";
            player.sendMessage(Utilities.lang("err-coords-friends-no-friends").replace("%COMMAND%", command));

        } else {
            List<Friend> onlineFriends = new ArrayList<>();
            List<Friend> pendingFriends = new ArrayList<>();
            List<Friend> offlineFriends = new ArrayList<>();

            for(Friend f : friendList) {
                Player playerFriend = Bukkit.getPlayer(f.getUUID());
                if(playerFriend != null) {
                    List<Friend> theirFriends = TempPlayersData.getInstance().getPlayerDataHashMap().get(playerFriend.getUniqueId()).getFriendList();
                    if(theirFriends.stream().anyMatch(i -> i.getUUID().equals(player.getUniqueId()))) {
                        onlineFriends.add(f);
                    } else {
                        pendingFriends.add(f);
                    }
                } else {
                    offlineFriends.add(f);
                }
            }

            if(!onlineFriends.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for(Friend f : onlineFriends) {
                    // The first name gets no separator, and each later name is prefixed with a
                    // dark-gray comma. For example, friends A then B produce GOLD A, then
                    // DARK_GRAY ", ", then GOLD B.
                    sb.append(sb.length()==0 ? ChatColor.GOLD + f.getNickname() : ChatColor.DARK_GRAY + ", " + ChatColor.GOLD + f.getNickname());
                }
                player.sendMessage(Utilities.lang("coords-friends-list-online") + " " + sb);
            }
            if(!pendingFriends.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for(Friend f : pendingFriends) {
                    sb.append(sb.length()==0 ? ChatColor.GRAY + f.getNickname() : ChatColor.DARK_GRAY + ", " + ChatColor.GRAY + f.getNickname());
                }
                player.sendMessage(Utilities.lang("coords-friends-list-pending") + " " + sb);
            }
            if(!offlineFriends.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for(Friend f : offlineFriends) {
                    sb.append(sb.length()==0 ? ChatColor.DARK_GRAY + f.getNickname() : ChatColor.DARK_GRAY + ", " + ChatColor.DARK_GRAY + f.getNickname());
                }
                player.sendMessage(Utilities.lang("coords-friends-list-offline") + " " + sb);
            }
        }
    }

    /**
     * Used when the other player already holds an entry for this player. Both sides are told, and
     * adding this player's entry makes the friendship mutual.
     */
    private void accept(Player friendPlayer) {
        player.sendMessage(Utilities.lang("coords-friends-you-accepted-friend").replace("%TARGET%", friendPlayer.getName()));
        friendPlayer.sendMessage(Utilities.lang("coords-friends-friend-accepted-you").replace("%TARGET%", player.getName()));
        addToFriendsList(friendPlayer);
    }

    /**
     * The %BUTTON% placeholder in the target's message becomes a clickable button. Clicking it
     * runs the add command with this player's name; once this player's entry is saved below, add
     * on the target's side finds it and goes to accept.
     */
    private void send(Player friendPlayer) {
        // Self-invites are refused before any message or entry is written.
        if(friendPlayer.equals(player)) {
            player.sendMessage(Utilities.lang("err-invited-yourself"));
            return;
        }
        player.sendMessage(Utilities.lang("coords-friends-you-sent-invite").replace("%TARGET%", friendPlayer.getName()));

        String command = "/"+Coords.COORDS_COMMAND+" "+ Coords.SUBCOMMAND_FRIENDS+" add " + player.getName();
        String message = Utilities.lang("coords-friends-you-received-invite").replace("%TARGET%", player.getName()).replace("%COMMAND%", command);

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        buttons.add(Utilities.getPairForButtons("%BUTTON%",
                ChatColor.UNDERLINE + Utilities.lang("coords-friends-button-text"),
                new ClickEvent(ClickEvent.Action.RUN_COMMAND, command),
                CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Utilities.lang("coords-friends-button-hover").replace("%TARGET%", player.getName()))));
        friendPlayer.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

        // The entry is written right away, which makes the request pending until the target adds
        // back.
        addToFriendsList(friendPlayer);
    }

    /**
     * Appends to the live list in the shared map, not a copy, and saves at once. It does no
     * duplicate check itself; add's nickname and UUID checks run before it is reached.
     */
    private void addToFriendsList(Player friendPlayer) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        pd.getFriendList().add(new Friend(friendPlayer.getUniqueId(), friendPlayer.getName()));
        FileManager.savePlayerData(player, pd);
    }

    /**
     * An existing entry means one of two states, decided by whether the target holds an entry back
     * for this player: mutual means already friends, and otherwise the invite is still pending.
     */
    private void notifyExists(Player friendPlayer) {
        List<Friend> theirFriendList = new ArrayList<>(TempPlayersData.getInstance().getPlayerDataHashMap().get(friendPlayer.getUniqueId()).getFriendList());
        if(theirFriendList.stream().anyMatch(i -> i.getUUID().equals(player.getUniqueId()))) {
            player.sendMessage(Utilities.lang("err-coords-friends-already-friend").replace("%TARGET%", friendPlayer.getName()));
        } else {
            player.sendMessage(Utilities.lang("err-coords-friends-already-sent").replace("%TARGET%", friendPlayer.getName()));
        }
    }

}
