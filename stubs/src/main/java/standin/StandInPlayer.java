// Stand-in (stubs/): an online player. It prints what its client would show: chat, action bar, boss
// bars, the sidebar, and entities it is sent or can see; permissions are set by the host.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import standin.nms.NmsEntity;
import standin.nms.NmsWatcher;

public class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<Entity> hidden = new HashSet<>();
    final List<StandInBossBar> bossBars = new ArrayList<>();
    private final Map<Integer, String> clientEntities = new LinkedHashMap<>();
    private boolean online = true;
    private Scoreboard scoreboard;
    private String actionBar = "";
    private String shownBossBars = "";
    private String shownSidebar;
    private List<String> commandList = new ArrayList<>();

    public StandInPlayer(StandInServer server, String name, UUID uuid, Location location) {
        super(new NmsEntity(location), uuid);
        this.server = server;
        this.name = name;
        this.scoreboard = server.getMainScoreboard();
    }

    private void show(String what) {
        for (String line : what.split("\n", -1)) server.print("[" + name + "] " + line);
    }

    // ---- what the client shows ----

    public void showChat(String text) { show(text); }

    public void showActionBar(String text) {
        if (text.equals(actionBar)) return;
        actionBar = text;
        show(text.isEmpty() ? "action bar cleared" : "action bar: " + text);
    }

    public String getActionBar() { return actionBar; }

    public void clientSpawn(int id, double x, double y, double z) {
        clientEntities.put(id, "at " + x + " " + y + " " + z);
        show("entity #" + id + " appears at " + x + " " + y + " " + z);
    }

    public void clientMetadata(int id, NmsWatcher w) {
        if (!clientEntities.containsKey(id)) return;
        String at = clientEntities.get(id).replaceAll("^.*?at ", "at ");
        String shown = (w.customNameVisible() && w.customName() != null ? "hologram \"" + w.customName() + "\" " : "")
                + at + (w.invisible() ? ", invisible" : "") + (w.marker() ? ", marker" : "") + (w.small() ? ", small" : "");
        clientEntities.put(id, shown);
        show("entity #" + id + ": " + shown);
    }

    public void clientDestroy(int id) {
        if (clientEntities.remove(id) != null) show("entity #" + id + " disappears");
    }

    /** After each tick: prints the boss bars and sidebar when they changed. */
    void afterTick() {
        StringBuilder bars = new StringBuilder();
        for (StandInBossBar bar : bossBars) bars.append(bars.length() == 0 ? "" : "; ").append(bar.render());
        if (!bars.toString().equals(shownBossBars)) {
            shownBossBars = bars.toString();
            show(shownBossBars.isEmpty() ? "boss bar gone" : "boss bar: " + shownBossBars);
        }
        String sidebar = ((StandInScoreboard) scoreboard).renderSidebar();
        if (sidebar == null ? shownSidebar != null : !sidebar.equals(shownSidebar)) {
            shownSidebar = sidebar;
            show(sidebar == null ? "sidebar gone" : "sidebar: " + sidebar);
        }
    }

    /** Everything the player sees now, one line each. */
    public List<String> view() {
        List<String> lines = new ArrayList<>();
        Location l = getLocation();
        lines.add(name + " in " + l.getWorld().getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + " yaw " + l.getYaw() + " pitch " + l.getPitch() + (isOp() ? ", op" : ""));
        lines.add("action bar: " + actionBar);
        for (StandInBossBar bar : bossBars) lines.add("boss bar: " + bar.render());
        String sidebar = ((StandInScoreboard) scoreboard).renderSidebar();
        if (sidebar != null) lines.add("sidebar: " + sidebar);
        clientEntities.forEach((id, what) -> lines.add("entity #" + id + ": " + what));
        if (getWorld() instanceof StandInWorld w)
            for (StandInEntity e : w.getEntities())
                if (canSee(e) && e.isCustomNameVisible() && !clientEntities.containsKey(e.getEntityId()))
                    lines.add("world entity #" + e.getEntityId() + ": hologram \"" + e.getCustomName() + "\" at " + e.getLocation().getX() + " " + e.getLocation().getY() + " " + e.getLocation().getZ());
        return lines;
    }

    /** The commands the server lists for this player, after plug-ins have filtered them. */
    void sendCommandList() {
        PlayerCommandSendEvent event = new PlayerCommandSendEvent(this, server.getCommandMap().getLabelsFor(this));
        server.getPluginManager().callEvent(event);
        commandList = new ArrayList<>(event.getCommands());
    }

    public List<String> getCommandList() {
        sendCommandList();
        return commandList;
    }

    void setOnline(boolean online) { this.online = online; }

    public void setPermission(String permission, boolean value) { permissions.put(permission.toLowerCase(), value); }

    // ---- Player ----

    @Override
    public String getName() { return name; }
    @Override
    public String getDisplayName() { return name; }
    @Override
    public boolean isOnline() { return online; }
    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public void sendMessage(String message) { show(message); }

    /**
     * Only permissions set here count, and op status after them, unlike Bukkit, where a registered
     * permission's default (such as true for everyone) and permissions granted through a parent's
     * children also apply.
     */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission.toLowerCase());
        return set != null ? set : isOp();
    }

    @Override
    public boolean isOp() { return server.operators.contains(getUniqueId()); }

    public void setOp(boolean value) {
        if (value) server.operators.add(getUniqueId()); else server.operators.remove(getUniqueId());
        sendCommandList();
    }

    @Override
    public boolean canSee(Player player) { return !hidden.contains(player); }

    @Override
    public boolean canSee(Entity entity) { return !hidden.contains(entity); }

    /**
     * The plug-in argument is ignored and the client keeps the entity, so only canSee and view
     * change; Bukkit records which plug-ins hid the entity and removes it from the player's
     * client.
     */
    @Override
    public void hideEntity(Plugin plugin, Entity entity) {
        if (entity != this) hidden.add(entity);
    }

    @Override
    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    /**
     * Sends text straight to every online player and commands straight to dispatchCommand, without
     * the AsyncPlayerChatEvent or PlayerCommandPreprocessEvent that Bukkit fires for a player's
     * chat.
     */
    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.log(name + " issued server command: " + message);
            server.dispatchCommand(this, message.substring(1));
        } else {
            for (StandInPlayer p : server.getOnlinePlayers()) p.show("<" + name + "> " + message);
        }
    }

    @Override
    public void openInventory(Inventory inventory) { show("inventory \"" + inventory.getTitle() + "\" opens"); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) { show(ChatView.render(components)); }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                if (position == ChatMessageType.ACTION_BAR) showActionBar(ChatView.render(components));
                else show(ChatView.render(components));
            }
        };
    }
}
