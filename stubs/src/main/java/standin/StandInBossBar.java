// Stand-in (stubs/): a boss bar with title, colour and progress, shown to the players added.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class StandInBossBar implements BossBar {
    private String title;
    private BarColor color;
    private double progress = 1.0;
    private final List<Player> players = new ArrayList<>();

    public StandInBossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    @Override
    public void setTitle(String title) { this.title = title; }
    @Override
    public void setColor(BarColor color) { this.color = color; }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            ((StandInPlayer) player).bossBars.add(this);
        }
    }

    @Override
    public void removeAll() {
        for (Player p : players) ((StandInPlayer) p).bossBars.remove(this);
        players.clear();
    }

    /** As the bar is drawn: title, percent, colour. */
    String render() { return "\"" + title + "\" " + Math.round(progress * 100) + "% " + color; }
}
