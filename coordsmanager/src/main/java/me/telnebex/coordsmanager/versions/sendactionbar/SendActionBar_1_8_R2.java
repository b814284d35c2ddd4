package me.telnebex.coordsmanager.versions.sendactionbar;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.minecraft.server.v1_8_R2.IChatBaseComponent;
import net.minecraft.server.v1_8_R2.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * The 1.8 API has no action bar, so the message goes out as a chat packet at position 2, which the
 * client draws above the hotbar.
 */
public class SendActionBar_1_8_R2 implements ISendActionBar {
    @Override
    public void sendActionBar(Player p, String msg) {
        IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(ComponentSerializer.toString(new TextComponent(msg)));
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(component, (byte) 2));
    }
}
