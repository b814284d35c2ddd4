/*
 * Loads the plugin settings from config.properties in the data folder into a singleton that is
 * created on first use. When it is built, the jar copy is exported first if no file exists, with
 * its $key$ markers filled in. The file is then read into a PropertyResourceBundle, re-exported
 * and merged if its CONFIG-VERSION is missing or older, and checked for required keys and value
 * types. Lookups go through configBundle. configMap is a snapshot of the last successful read,
 * which reload compares against to detect changes.
 */
package me.telnebex.coordsmanager.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.records.Pair;

import org.bukkit.plugin.java.JavaPlugin;

public class Configuration {

    private final static CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    private static Configuration instance;
    /**
     * Built once from the data folder with a "/" separator; every read and write uses this path.
     */
    private final String configFilePath = plugin.getDataFolder() + "/config.properties";
    private ResourceBundle configBundle;
    /**
     * Replaced after each successful read. A failed read leaves the old snapshot in place.
     */
    private HashMap<String, String> configMap = new HashMap<>();
    private boolean isDefault;
    /**
     * Set only by validate. It is false when a required key is missing or any typed value fails
     * its check.
     */
    private boolean isConfigCorrect;

    public boolean isConfigCorrect() {
        return isConfigCorrect;
    }

    /**
     * The order matters: export must run first so the file exists for import, and isDefault can
     * only be computed once configBundle is loaded.
     */
    private Configuration() {
        exportConfigFileFromJar(false);
        importConfigFileFromOutside();
        this.isDefault = isConfigurationDefault();
    }

    /**
     * synchronized, so threads calling at the same time on first use share one instance.
     */
    public synchronized static Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    // Convert a ResourceBundle to a Map.
    private static HashMap<String, String> convertResourceBundleToMap(ResourceBundle resource) {
        HashMap<String, String> map = new HashMap<>();

        Enumeration<String> keys = resource.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            map.put(key, resource.getString(key));
        }
        return map;
    }

    public String get(String key) {
        // ResourceBundle.getString throws MissingResourceException for an absent key. Use isTrue
        // or get_nullable where a key may be missing.
        return configBundle.getString(key);
    }

    /**
     * Only "true", in any case, gives true. "yes", a missing key or an unloaded bundle all give
     * false.
     */
    public boolean isTrue(String key) {
        try {
            return configBundle.getString(key).equalsIgnoreCase("true");
        } catch (Exception e) {
            return false;
        }
    }

    public String get_nullable(String key) {
        try {
            return configBundle.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Any value that differs from its default, ignoring case, makes the config non-default, and so
     * does a default key that is absent from the file.
     */
    private boolean isConfigurationDefault() {
        // The defaults come from a bundle inside the jar, looked up with the JVM's default locale.
        ResourceBundle config_defaults = ResourceBundle.getBundle("me/telnebex/coordsmanager/config/config_defaults", Locale.getDefault());
        Enumeration<String> keys = config_defaults.getKeys();

        isDefault = true;
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            // The comparison ignores case, so a default of "true" and a file value of "TRUE" still
            // count as default.
            if (!config_defaults.getString(key).equalsIgnoreCase(get_nullable(key)))
                return false;
        }
        return true;
    }

    /**
     * Without force, an existing file is kept untouched. With force, it is overwritten by the jar
     * copy. A copy that fails with an IOException leaves the file as it was and skips
     * completeConfig. A missing jar resource throws NullPointerException, which is not caught here.
     */
    private void exportConfigFileFromJar(boolean force) {
        // Export config file "config.properties" when needed.
        if (!force) {
            if (new File(configFilePath).isFile())
                return;
        }

        try {
            File targetFile = new File(configFilePath);
            File parent = targetFile.getParentFile();
            if (parent != null) {
                // A failed mkdirs throws IllegalStateException, which the IOException catch below
                // does not handle, so it reaches getInstance.
                if (!parent.exists() && !parent.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }
            }
            // REPLACE_EXISTING lets a forced export overwrite the file, and try-with-resources
            // closes the jar stream.
            try (InputStream src = Objects.requireNonNull(plugin.getResource("me/telnebex/coordsmanager/config/config.properties"))) {
                Files.copy(src, Paths.get(configFilePath), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //Add defaults from config_defaults.properties [without removing existing old options!]
        completeConfig();
    }

    /**
     * A failed read keeps the previous contents of configBundle.
     */
    private void importConfigFileFromOutside() {
        try (InputStream in = Files.newInputStream(Paths.get(configFilePath))) {
            // PropertyResourceBundle reads the stream as UTF-8 and falls back to ISO-8859-1 on
            // malformed input.
            configBundle = new PropertyResourceBundle(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The snapshot is taken before a possible re-export, so reload compares against the file
        // as first read.
        configMap = convertResourceBundleToMap(configBundle);

        // CONFIG-VERSION in this bundled copy is the version the jar expects.
        ResourceBundle bundledConfig = ResourceBundle.getBundle("me/telnebex/coordsmanager/config/config", Locale.getDefault());
        // A file CONFIG-VERSION older than the jar's, or none, forces a fresh copy. completeConfig
        // then carries the old values into it, because configBundle still holds the old file at that
        // point. Both versions must parse as integers, or this throws NumberFormatException.
        if (get_nullable("CONFIG-VERSION") == null || Integer.parseInt(get("CONFIG-VERSION")) < Integer.parseInt(bundledConfig.getString("CONFIG-VERSION"))) {
            // This starts a nested import through completeConfig. The fresh file then carries the
            // jar's version, so the nested check does not export again. validate runs in the
            // nested call and again below.
            exportConfigFileFromJar(true);
        }
        validate();
    }

    /**
     * The jar copy holds markers such as $gps$. Each is replaced by the value already in configBundle,
     * or else by the bundled default, so "gps=$gps$" with an old value of false becomes
     * "gps=false". On a first export configBundle is still null, get_nullable swallows the resulting
     * exception, and every marker gets its default.
     */
    private void completeConfig() {
        // Every key in the defaults bundle is a possible $key$ marker in the exported file.
        ResourceBundle config_defaults = ResourceBundle.getBundle("me/telnebex/coordsmanager/config/config_defaults", Locale.getDefault());
        Enumeration<String> keys = config_defaults.getKeys();

        String replacement;

        Path path = Paths.get(configFilePath);
        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);

            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // A value from the old file wins over the default. For example, with gps=false
                // already set, $gps$ becomes false even if the default is true.
                if (get_nullable(key) != null)
                    replacement = get_nullable(key);
                else
                    replacement = config_defaults.getString(key);

                for (int i = 0; i < lines.size(); i++) {
                    // Each marker is replaced on every line where it appears.
                    lines.set(i, lines.get(i).replace("$" + key + "$", replacement));
                }
                // The whole file is rewritten after each key, so an IOException partway through
                // leaves the earlier keys' markers already replaced on disk.
                Files.write(path, lines, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // The failure is only logged. The reimport below still runs on whatever the file
            // holds.
            e.printStackTrace();
        }

        // Reloaded so that configBundle reflects the completed file.
        importConfigFileFromOutside();
    }

    private void validate() {
        // Starts as true; any check below can clear it and none sets it back.
        isConfigCorrect = true;

        //---- CHECK IF ALL OPTIONS EXIST IN CONFIG ----
        for (String field : Arrays.asList("check-for-updates", "language",
                "coords", "coords-command", "coords-command-aliases",
                "coords-permission-needed", "coords-show-coordinates-default",
                "coords-max-number-of-saved-locations", "coords-max-number-of-saved-locations-per-world",
                "coords-save-death-coords", "coords-save-death-coords-memory",
                "coords-board-enabled", "coords-show-board-default", "coords-board-default-size", "coords-board-show-friends",
                "coords-board-show-within", "coords-board-hide-command-suggestions",
                "coords-show-nether-equivalent",
                "coords-show-hover-coordinates",
                "coords-subcommand-help", "coords-subcommand-list",
                "coords-subcommand-save", "coords-subcommand-share",
                "coords-subcommand-delete", "coords-subcommand-rename", "coords-subcommand-near", "coords-subcommand-options",
                "coords-subcommand-off", "coords-subcommand-on", "coords-subcommand-death",
                "coords-subcommand-saveglobal", "coords-subcommand-deleteglobal", "coords-subcommand-renameglobal",
                "coords-subcommand-clear", "coords-subcommand-clearglobal",
                "coords-subcommand-board", "coords-subcommand-pin",
                "coords-subcommand-friends", "coords-subcommand-setdescription", "coords-subcommand-setglobaldescription", "coords-subcommand-update", "coords-subcommand-updateglobal",
                "coords-subcommand-deaths",
                "gps", "gps-command", "gps-command-aliases", "gps-permission-needed", "gps-to-location", "gps-between-players",
                "gps-stop-at", "gps-swap-to-coordinates-if-not-moving", "gps-swap-to-coordinates-seconds",
                "gps-show-bossbar-percentage", "gps-show-hologram",
                "gps-subcommand-help",
                "send-coords", "send-coords-command",
                "send-coords-command-aliases",
                "send-coords-permission-needed",
                "send-coords-show-nether-equivalent",
                "send-coords-subcommand-help",
                "biome", "biome-command", "biome-command-aliases", "biome-permission-needed",
                "ctp", "ctp-command",
                "coordsmanager-hide-command",
                "coordsmanager-no-coords-mode"
        )) {

            // The loop does not stop at the first gap, so every missing key is logged in one pass.
            if (get_nullable(field) == null) {
                isConfigCorrect = false;
                plugin.getLogger().severe("Config/" + field + " | MISSING!");
            }
        }
        // The type checks call get, which would throw for absent keys, so they run only when every
        // required key is present.
        if (!isConfigCorrect) {
            //If even one option is missing, config is broken
            return;
        }

        //---- CHECK IF SELECTED VALUE WORKS WITH THE DATATYPE
        checkBooleans(Arrays.asList("check-for-updates",
                "coords", "coords-permission-needed",
                "coords-show-coordinates-default", "coords-save-death-coords",
                "coords-board-enabled", "coords-show-board-default", "coords-board-show-friends", "coords-board-hide-command-suggestions",
                "coords-show-nether-equivalent",
                "coords-show-hover-coordinates",
                "gps", "gps-permission-needed", "gps-between-players", "gps-to-location", "gps-swap-to-coordinates-if-not-moving",
                "gps-show-bossbar-percentage", "gps-show-hologram",
                "send-coords", "send-coords-permission-needed",
                "send-coords-show-nether-equivalent",
                "biome", "biome-permission-needed",
                "ctp",
                "coordsmanager-hide-command", "coordsmanager-no-coords-mode"));
        // Integer.parseInt rejects decimals, blanks and out-of-range values, so "10.0" or "" fails
        // here.
        checkIntegers(Arrays.asList("coords-max-number-of-saved-locations", "coords-max-number-of-saved-locations-per-world", "coords-board-default-size",
                "coords-board-show-within",
                "gps-stop-at", "coords-save-death-coords-memory"));
        // Double.parseDouble accepts forms such as "2", "1.5" or "1e3".
        checkDoubles(List.of("gps-swap-to-coordinates-seconds"));
        // The match ignores case, so "en" passes as EN.
        checkOneOf(List.of(new Pair<>("language", Arrays.asList("AUTO", "EN", "PL", "CN", "CUSTOM"))));
    }

    public boolean reload() {
        // Returns true only when the key/value content changed. A failed read keeps configMap, so
        // it returns false. isDefault is not recomputed here.
        HashMap<String, String> previousMap = configMap;
        importConfigFileFromOutside();
        return !previousMap.equals(configMap);
    }

    //---- VALIDATION FUNCTIONS ----
    private void checkBooleans(List<String> list) {
        for (String s : list) {
            // get cannot throw here, because validate reaches this point only when every required
            // key exists, and each key checked here is in that list.
            String configValue = get(s);
            if (!(configValue.equalsIgnoreCase("true") || configValue.equalsIgnoreCase("false"))) {
                isConfigCorrect = false;
                plugin.getLogger().severe("Config/" + s + "=" + configValue + " | This value must be TRUE or FALSE!");
            }
        }
    }

    private void checkIntegers(List<String> list) {
        for (String s : list) {
            String configValue = get(s);
            try {
                Integer.parseInt(configValue);
            } catch (Exception e) {
                isConfigCorrect = false;
                plugin.getLogger().severe("Config/" + s + "=" + configValue + " | This value must be an integer!");
            }
        }
    }

    private void checkDoubles(List<String> list) {
        for (String s : list) {
            String configValue = get(s);
            try {
                Double.parseDouble(configValue);
            } catch (Exception e) {
                isConfigCorrect = false;
                plugin.getLogger().severe("Config/" + s + "=" + configValue + " | This value must be a real number!");
            }
        }
    }

    private void checkOneOf(List<Pair<String, List<String>>> list) {
        for (Pair<String, List<String>> s : list) {
            String configValue = get(s.key());
            // A failing value logs all choices, each with a space before it, for example " AUTO EN
            // PL CN CUSTOM".
            if (s.value().stream().noneMatch(i -> i.equalsIgnoreCase(configValue))) {
                StringBuilder allChoices = new StringBuilder();
                for (String choice : s.value()) allChoices.append(" ").append(choice);
                isConfigCorrect = false;
                plugin.getLogger().severe("Config/" + s.key() + "=" + configValue + " | This value must be one of the available choices:" + allChoices);
            }
        }
    }

}
