// Stand-in (stubs/): a scoreboard with objectives, scores and teams; the sidebar is drawn from it.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements Scoreboard {
    private final Map<String, StandInObjective> objectives = new LinkedHashMap<>();
    private final Map<String, StandInTeam> teams = new LinkedHashMap<>();

    @Override
    public Objective registerNewObjective(String name, String criteria) { return registerNewObjective(name, criteria, name); }

    @Override
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        StandInObjective o = new StandInObjective(name, displayName);
        objectives.put(name, o);
        return o;
    }

    @Override
    public Objective getObjective(String name) { return objectives.get(name); }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        for (StandInObjective o : objectives.values()) if (o.slot == slot) return o;
        return null;
    }

    @Override
    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        StandInTeam t = new StandInTeam(name);
        teams.put(name, t);
        return t;
    }

    @Override
    public Team getTeam(String name) { return teams.get(name); }

    @Override
    public Set<String> getEntries() {
        Set<String> entries = new HashSet<>();
        for (StandInObjective o : objectives.values()) entries.addAll(o.scores.keySet());
        return entries;
    }

    /** The sidebar as drawn: title, then each entry (with its team's prefix and suffix) by score, highest first. */
    String renderSidebar() {
        StandInObjective o = (StandInObjective) getObjective(DisplaySlot.SIDEBAR);
        if (o == null) return null;
        List<StandInScore> rows = new ArrayList<>(o.scores.values());
        rows.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder text = new StringBuilder("\"" + o.displayName + "\"");
        for (StandInScore s : rows) {
            String row = s.entry;
            for (StandInTeam t : teams.values()) if (t.entries.contains(s.entry)) row = t.prefix + s.entry + t.suffix;
            text.append(" | ").append(row).append(" (").append(s.score).append(')');
        }
        return text.toString();
    }

    static class StandInObjective implements Objective {
        private final String name;
        private String displayName;
        private DisplaySlot slot;
        private final Map<String, StandInScore> scores = new LinkedHashMap<>();

        StandInObjective(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        @Override
        public String getName() { return name; }
        @Override
        public void setDisplayName(String displayName) { this.displayName = displayName; }
        /**
         * Other objectives keep the same slot, and getObjective(slot) gives the first one
         * registered; in Bukkit, setting a slot takes it from whichever objective held it.
         */
        @Override
        public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
        @Override
        public Score getScore(String entry) { return scores.computeIfAbsent(entry, StandInScore::new); }
    }

    static class StandInScore implements Score {
        private final String entry;
        private int score;

        StandInScore(String entry) { this.entry = entry; }

        @Override
        public void setScore(int score) { this.score = score; }
    }

    static class StandInTeam implements Team {
        private final String name;
        private String prefix = "", suffix = "";
        private final Set<String> entries = new HashSet<>();

        StandInTeam(String name) { this.name = name; }

        @Override
        public String getPrefix() { return prefix; }
        @Override
        public void setPrefix(String prefix) { this.prefix = prefix; }
        @Override
        public void setSuffix(String suffix) { this.suffix = suffix; }
        /**
         * An entry can join several teams and renderSidebar uses the last team found; in Bukkit,
         * adding an entry to a team removes it from its previous team.
         */
        @Override
        public void addEntry(String entry) { entries.add(entry); }
    }
}
