package me.telnebex.coordsmanager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Singleton holding the values of config.properties in the plugin data folder. Keys missing from
 * that file, or every key if it could not be read, fall back to the built-in values from
 * loadEmergency.
 */
public class Configuration {

    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    private static Configuration instance;

    private ResourceBundle configBundle;

    private HashMap<String, String> configMap = new HashMap<>();
    private final HashMap<String, String> emergency_messages = new HashMap<>();

    private final String configFilePath = plugin.getDataFolder() + "/config.properties";

    private Configuration() {

        // This must run first, so that get() already has fallbacks while the file is being
        // exported and imported.
        loadEmergency();

        // Without force, the bundled file is copied only when no config.properties exists yet. An
        // existing file is only replaced later, by the version check in
        // importConfigFileFromOutside.
        exportConfigFileFromJar(false);
        importConfigFileFromOutside();

    }

    public static synchronized Configuration getInstance() {

        if (instance == null) {
            instance = new Configuration();
        }

        return instance;

    }

    /**
     * Any failure returns the built-in value, including a missing key or a bundle that was never
     * loaded (configBundle still null). The result is null if the key is absent there too.
     */
    public String get(String key) {
        try {
            return configBundle.getString(key);
        } catch (Exception e) {
            return emergency_messages.get(key);
        }
    }

    /**
     * Returns null both for a missing key and when no file has been loaded yet.
     */
    public String get_nullable(String key) {
        try {
            return configBundle.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On a forced export, REPLACE_EXISTING overwrites the user's file. The user's values survive
     * only because completeConfig substitutes them from the still-loaded old bundle. A missing
     * bundled resource makes requireNonNull throw a NullPointerException, which this catch does
     * not handle. A failed copy leaves the file as it was and skips completeConfig.
     */
    private void exportConfigFileFromJar(boolean force) {
        if (force || !new File(configFilePath).isFile()) {
            try {
                File targetFile = new File(configFilePath);
                File parent = targetFile.getParentFile();

                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }
                try (InputStream src = Objects.requireNonNull(plugin.getResource("config.properties"))) {
                    Files.copy(src, Paths.get(configFilePath), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            completeConfig();
        }
    }

    private void importConfigFileFromOutside() {

        // If the read fails, configBundle and configMap keep their previous contents and the version
        // check is skipped.
        try (InputStream in = Files.newInputStream(Paths.get(configFilePath))) {
            configBundle = new PropertyResourceBundle(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // This snapshot is what reload() compares against to detect changes.
        configMap = convertResourceBundleToMap(configBundle);

        // This is the bundled config on the classpath. Its CONFIG-VERSION is the current one.
        ResourceBundle bundledConfig = ResourceBundle.getBundle("config", Locale.getDefault()); //check version

        // If the file is older, or has no CONFIG-VERSION (get gives null, because the built-in
        // values have no such key), it is re-exported. That path goes through completeConfig and
        // back into this method, and it stops once the versions are equal.
        if (get("CONFIG-VERSION") == null || Integer.parseInt(get("CONFIG-VERSION")) < Integer.parseInt(bundledConfig.getString("CONFIG-VERSION"))) {
            exportConfigFileFromJar(true);
        }

    }

    /**
     * Replaces each $key$ placeholder in the file with the value from the loaded file, or else
     * with the one from config_defaults. For example, with "PL" loaded for language, the line
     * "language = $language$" becomes "language = PL". On the first run nothing is loaded, so
     * every placeholder takes its default.
     */
    private void completeConfig() {

        ResourceBundle config_defaults = ResourceBundle.getBundle("config_defaults", Locale.getDefault());

        Enumeration<String> keys = config_defaults.getKeys();
        Path path = Paths.get(configFilePath);
        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String replacement;
                if (get_nullable(key) != null) replacement = get_nullable(key);
                else replacement = config_defaults.getString(key);
                for (int i = 0; i < lines.size(); i++) {
                    lines.set(i, lines.get(i).replace('$' + key + '$', replacement));
                }
                // The whole file is rewritten once per key.
                Files.write(path, lines, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reloads so that configBundle holds the substituted values. This also repeats the version
        // check.
        importConfigFileFromOutside();
    }

    /**
     * Used only by get() when a key cannot be read from the file.
     */
    private void loadEmergency() {
        emergency_messages.put("check-for-updates", "True");
        emergency_messages.put("language", "EN");
        emergency_messages.put("coords", "False");
        emergency_messages.put("coords-command", "coords");
        emergency_messages.put("coords-command-aliases", "");
        emergency_messages.put("coords-permission-needed", "False");
        emergency_messages.put("coords-show-coordinates-default", "False");
        emergency_messages.put("coords-max-number-of-saved-locations", "-1");
        emergency_messages.put("coords-max-number-of-saved-locations-per-world", "-1");
        emergency_messages.put("coords-save-death-coords", "False");
        emergency_messages.put("coords-subcommand-help", "help");
        emergency_messages.put("coords-subcommand-list", "list");
        emergency_messages.put("coords-subcommand-save", "save");
        emergency_messages.put("coords-subcommand-share", "share");
        emergency_messages.put("coords-subcommand-delete", "delete");
        emergency_messages.put("coords-subcommand-rename", "rename");
        emergency_messages.put("coords-subcommand-near", "near");
        emergency_messages.put("coords-subcommand-options", "options");
        emergency_messages.put("coords-subcommand-off", "off");
        emergency_messages.put("coords-subcommand-on", "on");
        emergency_messages.put("coords-subcommand-death", "death");
        emergency_messages.put("coords-subcommand-saveglobal", "saveglobal");
        emergency_messages.put("coords-subcommand-deleteglobal", "deleteglobal");
        emergency_messages.put("coords-subcommand-renameglobal", "renameglobal");
        emergency_messages.put("coords-subcommand-clear", "clear");
        emergency_messages.put("gps", "False");
        emergency_messages.put("gps-command", "gps");
        emergency_messages.put("gps-command-aliases", "");
        emergency_messages.put("gps-permission-needed", "False");
        emergency_messages.put("gps-between-players", "False");
        emergency_messages.put("gps-to-location", "False");
        emergency_messages.put("gps-stop-at", "-1");
        emergency_messages.put("gps-swap-to-coordinates-if-not-moving", "False");
        emergency_messages.put("gps-swap-to-coordinates-seconds", "0.5");
        emergency_messages.put("gps-show-bossbar-percentage", "False");
        emergency_messages.put("send-coords", "False");
        emergency_messages.put("send-coords-command", "c");
        emergency_messages.put("send-coords-command-aliases", "");
        emergency_messages.put("send-coords-permission-needed", "False");
        emergency_messages.put("biome", "False");
        emergency_messages.put("biome-command", "biome");
        emergency_messages.put("biome-command-aliases", "");
        emergency_messages.put("biome-permission-needed", "False");
        emergency_messages.put("coordsmanager-hide-command", "False");
    }

    /**
     * Returns true only if the reloaded key/value pairs differ from the previous ones. A failed
     * read leaves configMap unchanged and returns false.
     */
    public boolean reload() {
        HashMap<String, String> previousMap = configMap;
        importConfigFileFromOutside();
        return !previousMap.equals(configMap);
    }

    /**
     * Copies the bundle into a HashMap so that equals() compares contents.
     */
    private static HashMap<String, String> convertResourceBundleToMap(ResourceBundle resource) {
        HashMap<String, String> map = new HashMap<>();

        Enumeration<String> keys = resource.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            map.put(key, resource.getString(key));
        }

        return map;
    }

}
