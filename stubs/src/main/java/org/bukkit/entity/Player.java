// Stand-in (stubs/): an online player, the members the plug-in calls.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender {
    String getDisplayName();
    Player getPlayer();
    boolean isOnline();
    boolean canSee(Player player);
    void hideEntity(Plugin plugin, Entity entity);
    boolean canSee(Entity entity);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    /** Says the text in chat, or runs it when it starts with '/'. */
    void chat(String message);
    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
