/*
 * Shows a player's travel progress toward a target as a Bukkit boss bar, stored per player UUID in
 * TempPlayersData's boss-bar map. addBossBar creates the bar and records its start distance.
 * refreshBossBar turns the current distance into a percentage and a colour, and removeBossBar
 * hides the bar and drops the entry. If no entry exists, refresh and remove do nothing.
 */
package me.telnebex.coordsmanager.versions.bossbar;

import java.text.DecimalFormat;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.data.TempPlayersData;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossBar_1_9_R1 implements IBossBar {

    @Override
    public void addBossBar(Player player, String name, long startDistance) {
        // When this flag is off, no entry is stored, so later refresh and remove calls for the
        // player do nothing.
        if (!Configuration.getInstance().isTrue("gps-show-bossbar-percentage"))
            return;
        BossBar bb = Bukkit.createBossBar(name, BarColor.BLUE, BarStyle.SOLID);
        bb.setProgress(0);
        bb.setColor(BarColor.RED);
        bb.addPlayer(player);

        // An earlier bar is hidden before its entry is overwritten. Without this it would stay on
        // screen with nothing left to remove it.
        PlayerBossBarInfo old = (PlayerBossBarInfo) TempPlayersData.getInstance().getBossBarHashMap().get(player.getUniqueId());
        if (old != null)
            old.getBb().removeAll();
        PlayerBossBarInfo playerBossBarInfo = new PlayerBossBarInfo(bb, name, startDistance);
        TempPlayersData.getInstance().getBossBarHashMap().put(player.getUniqueId(), playerBossBarInfo);
    }
    @Override
    public void removeBossBar(Player player) {
        if (!TempPlayersData.getInstance().getBossBarHashMap().containsKey(player.getUniqueId()))
            return;
        IPlayerBossBarInfo bossBarInfo = TempPlayersData.getInstance().getBossBarHashMap().get(player.getUniqueId());
        ((BossBar) bossBarInfo.getBb()).removeAll();
        TempPlayersData.getInstance().getBossBarHashMap().remove(player.getUniqueId());
    }

    @Override
    public void refreshBossBar(Player player, Location targetLocation, int where)
    {
        if (TempPlayersData.getInstance().getBossBarHashMap().containsKey(player.getUniqueId()))
        {
            double distance = player.getLocation().distance(targetLocation);
            PlayerBossBarInfo playerBossBarInfo = (PlayerBossBarInfo) TempPlayersData.getInstance().getBossBarHashMap().get(player.getUniqueId());
            BossBar bb = playerBossBarInfo.getBb();
            // Moving farther away raises the start distance, truncated to a whole number. At start
            // 100 and distance 150.7, start becomes 150 and progress is slightly negative, so it
            // is clamped to 0.
            if (distance>playerBossBarInfo.getStartDistance())
                playerBossBarInfo.setStartDistance((long)distance);
            // At start 100 and distance 25, progress is (100-25)/100 = 0.75.
            double progress = (playerBossBarInfo.getStartDistance()-distance)/playerBossBarInfo.getStartDistance();
            if (progress<0)
                progress = 0;
            bb.setProgress(progress);
            // The "#" pattern drops decimals, so 0.756 shows as "76%" after the stored name.
            DecimalFormat df2 = new DecimalFormat("#");
            bb.setTitle(playerBossBarInfo.getName()+ ChatColor.WHITE+" "+df2.format(progress*100)+"%");


            // A where value with absolute size above 4 gives red, 2 to 4 gives yellow, and 0 or 1
            // gives green.
            if (Math.abs(where)>6)
            {
                bb.setColor(BarColor.RED);
            }
            else if (Math.abs(where) > 4)
            {
                bb.setColor(BarColor.RED);
            }
            else if (Math.abs(where) > 1)
            {
                bb.setColor(BarColor.YELLOW);
            }
            else
            {
                bb.setColor(BarColor.GREEN);
            }
        }

    }
}
