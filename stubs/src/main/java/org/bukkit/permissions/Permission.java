// Stand-in (stubs/): a named permission; unset, it is granted to operators (Bukkit's default, OP).
package org.bukkit.permissions;

public class Permission {
    private final String name;

    public Permission(String name) { this.name = name; }

    public String getName() { return name; }
}
