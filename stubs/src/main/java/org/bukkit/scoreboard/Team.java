// Stand-in (stubs/): a team whose prefix and suffix are shown around its entries.
package org.bukkit.scoreboard;

public interface Team {
    String getPrefix();
    void setPrefix(String prefix);
    void setSuffix(String suffix);
    void addEntry(String entry);
}
