package me.telnebex.coordsmanager.versions.sendactionbar;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * From 1.9 on the API sends action bar messages itself.
 */
public class SendActionBar_1_9_R1 implements ISendActionBar {
    @Override
    public void sendActionBar(Player p, String msg) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
    }
}
