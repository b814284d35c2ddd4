/*
 * Loads the chat messages. On first run the bundled messages.properties is copied to lang/, then
 * loaded from there. If the bundled MESSAGES-VERSION is newer than the file's, missing keys are
 * appended and the version line is raised. setLanguageFile then picks the active bundle from the
 * configured "language": CUSTOM keeps the file, while PL and EN switch to the built-in bundles.
 * get and getNullable translate '&' color codes from whichever bundle is active.
 */
package me.telnebex.coordsmanager;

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
import java.util.Objects;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

public class Language {

    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    private static Language instance;

    /**
     * Set from the file during import and possibly replaced by a classpath bundle in
     * setLanguageFile. It is null until the first successful load.
     */
    private ResourceBundle messages;

    private final String langFilePath = plugin.getDataFolder() + "/lang/messages.properties";
    /**
     * The export must come first because the import reads the file. The import runs even for PL or
     * EN, so the file is upgraded whatever language is chosen.
     */
    private Language() {
        exportLangFileFromJar();
        importLangFileFromOutside();
        setLanguageFile(Configuration.getInstance().get("language"));
    }

    public static synchronized Language getInstance() {

        if (instance == null) {
            instance = new Language();
        }

        return instance;

    }

    /**
     * For example, "&aHi" becomes "Hi" with the green color code. A missing key or an unloaded
     * bundle is logged to stdout and gives a fixed error text, never null.
     */
    public String get(String key) {
        try {
            return ChatColor.translateAlternateColorCodes('&', messages.getString(key));
        } catch (Exception e) {
            System.out.println("[CoordsManager] Error: " + key + " entry is missing. Check out your messages.properties file.");
            return "Error, check out the console for more info.";
        }
    }

    /**
     * Returns null instead of error text. completeStrings relies on this to detect keys the file
     * lacks.
     */
    public String getNullable(String key) {
        try {
            return ChatColor.translateAlternateColorCodes('&', messages.getString(key));
        } catch (Exception e) {
            return null;
        }
    }

    private void exportLangFileFromJar() {
        // The copy happens only when no file exists, so a file the user edited is never
        // overwritten here.
        if (!new File(langFilePath).isFile()) {
            try {
                File targetFile = new File(langFilePath);
                File parent = targetFile.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }
                try (InputStream src = Objects.requireNonNull(plugin.getResource("messages.properties"))) {
                    Files.copy(src, Paths.get(langFilePath), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void importLangFileFromOutside() {
        // If the read fails, messages keeps its previous value and the version check still runs
        // through get.
        try (InputStream in = Files.newInputStream(Paths.get(langFilePath))) {
            messages = new PropertyResourceBundle(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Loads the copy packed in the plugin's classpath. The default locale may select a
        // localized variant of it. For example, file version 3 against bundled version 4 triggers
        // the upgrade below.
        ResourceBundle bundledMessages = ResourceBundle.getBundle("messages", Locale.getDefault()); //check version

        if (Integer.parseInt(get("MESSAGES-VERSION")) < Integer.parseInt(bundledMessages.getString("MESSAGES-VERSION"))) {
            // Missing keys are appended, then the version line is bumped, then the file is reread.
            // The reread re-enters this method and stops once the versions match; a failed write
            // skips it.
            completeStrings();
            if (updateMessagesVersion(Integer.parseInt(bundledMessages.getString("MESSAGES-VERSION"))))
                reload();
        }

    }

    private void setLanguageFile(String locale) {
        // Matching ignores case, so "pl" selects PL.
        switch (locale.toUpperCase()) {
            // CUSTOM reloads the external file, which the constructor has already loaded once.
            case "CUSTOM": {
                importLangFileFromOutside();
                break;
            }
            case "PL": {
                messages = ResourceBundle.getBundle("messagesPL", Locale.getDefault());
                break;
            }
            case "EN": {
                messages = ResourceBundle.getBundle("messages", Locale.getDefault());
                break;
            }
            // An unknown value calls stop, and messages keeps the bundle loaded from the file.
            default: {
                CoordsManager.stop("Wrong locale: " + locale.toUpperCase());
                break;
            }
        }
    }

    /**
     * Runs during import while messages still holds the file's bundle, so "missing" means absent
     * from the user's file.
     */
    private void completeStrings() {
        ResourceBundle bundledMessages = ResourceBundle.getBundle("messages", Locale.getDefault());
        ArrayList<String> missing = new ArrayList<>();
        Enumeration<String> keys = bundledMessages.getKeys();

        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (getNullable(key) == null) {
                missing.add(key);
            }
        }

        if (!missing.isEmpty()) {
            try {
                // APPEND keeps the user's lines. A "###" line separates them from the added "key =
                // value" lines.
                BufferedWriter writer = Files.newBufferedWriter(Paths.get(langFilePath), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
                writer.append("\n###");
                for (String s : missing) {
                    writer.append('\n');
                    // Newlines are written as a literal backslash-n so each value stays on one
                    // properties line. For example, "a", newline, "b" is written as a\nb.
                    writer.append(s).append(" = ").append(StandardCharsets.UTF_8.decode(StandardCharsets.UTF_8.encode(bundledMessages.getString(s).replace("\n", "\\n"))).toString());
                }
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites only the first line starting with MESSAGES-VERSION, after any indent. For example,
     * "MESSAGES-VERSION=3" becomes "MESSAGES-VERSION = 4". Without such a line the file is
     * rewritten unchanged. Returns false if the file could not be written.
     */
    private boolean updateMessagesVersion(int newMessagesVersion) {
        Path path = Paths.get(langFilePath);
        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).trim().startsWith("MESSAGES-VERSION")) {
                    lines.set(i, "MESSAGES-VERSION = " + newMessagesVersion);
                    break;
                }
            }
            Files.write(path, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Rereads the external file into messages, replacing any PL or EN bundle that setLanguageFile
     * chose.
     */
    public void reload() {
        importLangFileFromOutside();
    }

}
