// Stand-in (stubs/): a team whose prefix and suffix are shown around its entries.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {
    String getName();
    String getPrefix();
    void setPrefix(String prefix);
    String getSuffix();
    void setSuffix(String suffix);
    void addEntry(String entry);
    Set<String> getEntries();
}
