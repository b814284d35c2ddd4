// Stand-in (stubs/): how a YamlConfiguration is saved: header and whether defaults are copied.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(String header) { this.header = header; return this; }
    public YamlConfigurationOptions copyDefaults(boolean value) { this.copyDefaults = value; return this; }
}
