// Stand-in (stubs/): what plugin.yml declares: name, main class, version and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final String description;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
            throw new IllegalArgumentException("plugin.yml needs name, main and version");
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        Map<String, Map<String, Object>> c = (Map<String, Map<String, Object>>) map.get("commands");
        commands = c == null ? Collections.emptyMap() : c;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getDescription() { return description; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
