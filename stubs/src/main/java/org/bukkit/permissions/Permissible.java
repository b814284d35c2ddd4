// Stand-in (stubs/): what holds permissions and op.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
    boolean isOp();
}
