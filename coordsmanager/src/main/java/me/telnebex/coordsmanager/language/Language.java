/*
 * Loads and serves the plugin's chat messages through a lazily created singleton. The constructor
 * first copies the bundled English file into the data folder if it is absent, then picks bundles
 * by the configured language. Each lookup through get tries the chosen bundle, then the UK bundle,
 * and translates '&' colour codes. For the CUSTOM language the external file is read; when its
 * MESSAGES-VERSION is lower than the bundled one, the missing keys are appended, the version line
 * is rewritten and the file is read again.
 */
package me.telnebex.coordsmanager.language;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.config.Configuration;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

public class Language {
    private ResourceBundle messages;
    private ResourceBundle messages_default;

    /**
     * Looked up once when the class loads and used for both the data folder and the jar resources.
     */
    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    private static Language instance;

    /**
     * The external file lives under the plugin data folder. Only the CUSTOM language, also on
     * `reload`, reads it back.
     */
    private final String langFilePath = plugin.getDataFolder() + "/lang/messages.properties";

    /**
     * The export must run before setLanguageFile, because the CUSTOM branch reads the exported
     * file.
     */
    private Language() {
        exportLangFileFromJar();
        this.setLanguageFile(Configuration.getInstance().get("language"));
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /**
     * Any exception counts as a miss, including a null bundle when no language could be set, so a
     * bad key yields the placeholder instead of throwing.
     */
    public String get(String key) {
        try {
            return ChatColor.translateAlternateColorCodes('&', this.messages.getString(key));
        }
        catch (Exception e1) {
            try {
                return ChatColor.translateAlternateColorCodes('&', this.messages_default.getString(key));
            }
            catch (Exception e2) {
                return "***MISSING KEY***";
            }
        }
    }

    /**
     * Unlike get there is no fallback: null means the key is absent from the selected bundle,
     * which is how completeStrings finds keys the external file lacks.
     */
    public String getNullable(String key) {
        try {
            return ChatColor.translateAlternateColorCodes('&', this.messages.getString(key));
        }
        catch (Exception e1) {
            return null;
        }
    }

    /**
     * Export messages_en_GB.properties file from jar file
     */
    private void exportLangFileFromJar() {
        // Runs only when no file exists yet, so an existing file with the user's edits is kept.
        if (!new File(langFilePath).isFile()) {
            try {
                File targetFile = new File(langFilePath);
                File parent = targetFile.getParentFile();
                if(parent != null && !parent.exists() && !parent.mkdirs()){
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }

                // requireNonNull turns a missing jar resource into a NullPointerException, which
                // the IOException handler below does not catch.
                try (InputStream src = Objects.requireNonNull(plugin.getResource("me/telnebex/coordsmanager/language/messages_en_GB.properties"))) {
                    Files.copy(src, Paths.get(langFilePath), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void importLangFileFromOutside() {
        // A read failure only prints the trace and leaves the previous bundle in place (null on
        // first load), so lookups then fall back to the default.
        try (InputStream in = Files.newInputStream(Paths.get(langFilePath))) {
            this.messages = new PropertyResourceBundle(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ResourceBundle bundledMessages = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", Locale.UK);
        // Worked case: the external file says 3 and the bundled file says 5, so the missing keys
        // are appended, the file is stamped 5 and read again; at equal versions nothing happens.
        if(Integer.parseInt(get("MESSAGES-VERSION")) < Integer.parseInt(bundledMessages.getString("MESSAGES-VERSION"))) {
            completeStrings();
            // Re-reading picks up the appended keys. The recursion stops because the stored
            // version now equals the bundled one; a failed write skips it.
            if (updateMessagesVersion(Integer.parseInt(bundledMessages.getString("MESSAGES-VERSION"))))
                this.reload();
        }
    }

    private void setLanguageFile(String language) {
        // Set before the switch, so the UK fallback exists for every branch, including CUSTOM and
        // an unknown language.
        this.messages_default = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", Locale.UK);

        Locale locale;
        switch (language.toUpperCase()) {
            case "CUSTOM":
                importLangFileFromOutside();
                return;
            case "AUTO":
                try {
                    // Uses the JVM default locale; if no bundle can be found for it, the catch
                    // retries with the UK bundle.
                    this.messages = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", Locale.getDefault());
                }
                catch (MissingResourceException e) {
                    this.messages = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", Locale.UK);
                }
                return;
            case "EN":
                locale = Locale.UK;
                break;
            case "PL":
                locale = new Locale("pl", "PL");
                break;
            case "CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                // messages is left unchanged here, so on first load it stays null and get serves
                // the UK default.
                CoordsManager.stop("Wrong language: " + language.toUpperCase());
                return;
        }
        this.messages = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", locale);
    }

    private void completeStrings() {
        // Keys come from the bundle for the JVM default locale, not from the UK bundle used for
        // the version check.
        ResourceBundle bundledMessages = ResourceBundle.getBundle("me/telnebex/coordsmanager/language/messages", Locale.getDefault());

        List<String> missing = new ArrayList<>();

        Enumeration<String> keys = bundledMessages.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (this.getNullable(key) == null) {
                missing.add(key);
            }
        }

        if (!missing.isEmpty()) {
            try {
                // APPEND keeps the existing entries; the missing ones follow a '###' line, which
                // properties files treat as a comment.
                BufferedWriter writer = Files.newBufferedWriter(Paths.get(langFilePath), StandardCharsets.UTF_8, StandardOpenOption.APPEND);

                writer.append("\n###");
                for (String s : missing) {
                    // Newlines in a value are written as a backslash followed by n, so each entry
                    // stays on one properties line.
                    writer.append('\n').append(s).append(" = ").append(StandardCharsets.UTF_8.decode(StandardCharsets.UTF_8.encode(bundledMessages.getString(s).replace("\n", "\\n"))).toString());
                }
                writer.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first line starting with MESSAGES-VERSION, after any indent, is replaced. Without
     * such a line the file is rewritten unchanged. Returns false if the file could not be written.
     */
    private boolean updateMessagesVersion(int newMessagesVersion) {
        Path path = Paths.get(langFilePath);
        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);

            for(int i = 0; i < lines.size(); i++) {
                if(lines.get(i).trim().startsWith("MESSAGES-VERSION")) {
                    lines.set(i, "MESSAGES-VERSION = " + newMessagesVersion);
                    break;
                }
            }

            // Rewrites the whole file, truncating it, using the platform line separator.
            Files.write(path, lines, StandardCharsets.UTF_8);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the configured language again; for CUSTOM that is the external file.
     */
    public void reload() {
        this.setLanguageFile(Configuration.getInstance().get("language"));
    }
}
