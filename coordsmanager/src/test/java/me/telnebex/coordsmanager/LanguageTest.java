/*
 * Checks the language setting: each language runs in its own subfolder with language= written into
 * its config, and must answer help, an unknown name and a console reload in that language.
 * Upgrades are tested by letting one start write the files, editing them on disk so they look
 * older, and starting again.
 */
package me.telnebex.coordsmanager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static me.telnebex.coordsmanager.StandIn.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** EN, PL, CN, AUTO and CUSTOM messages; an older config file brought up to date. */
class LanguageTest {
    @TempDir
    Path dir;

    /** Help line, unknown-name error, console reload and the error again, which must keep the language. */
    private void answersIn(String language, String help, String notFound, String reloaded) {
        // A separate subfolder per language keeps the files written for one language from serving
        // the next.
        StandIn s = StandIn.start(dir.resolve(language), "language=" + language);
        has(s.run("join Alice", "Alice /coords help", "Alice /coords nope", "/coordsmanager reload", "Alice /coords nope"),
                help, notFound + "&6nope", reloaded, notFound + "&6nope");
        s.stop();
    }

    @Test
    void eachLanguageGivesItsMessages() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.UK);
            answersIn("EN", "Show your saved locations", "&cNo location named ", "Configuration and messages reloaded.");
            answersIn("PL", "Pokaż zapisane miejsca", "&cNie ma miejsca o nazwie ", "Przeładowano konfigurację i komunikaty.");
            answersIn("CN", "显示你保存的地点", "&c没有名为 ", "配置和消息已重新加载。");

            // CUSTOM reads lang/messages.properties; an older MESSAGES-VERSION gets the missing keys appended.
            StandIn.start(dir.resolve("CUSTOM")).stop();
            Path lang = dir.resolve("CUSTOM/plugins/CoordsManager/lang/messages.properties");
            // MESSAGES-VERSION=0 marks the file as older; the edited help text must survive, and
            // the renamed not-found key must come back with its English text.
            Files.writeString(lang, Files.readString(lang).replace("MESSAGES-VERSION=1", "MESSAGES-VERSION=0")
                    .replace("Show your saved locations", "My places").replace("err-location-not-found=", "removed="));
            answersIn("CUSTOM", "My places", "&cNo location named ", "Configuration and messages reloaded.");
            String file = Files.readString(lang);
            // The rewritten file puts spaces around '=' on both the version line and the restored
            // key.
            assertTrue(file.contains("MESSAGES-VERSION = 1") && file.contains("\nerr-location-not-found = "), file);

            // AUTO follows the default locale, here simplified Chinese, so it gives the CN texts.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            answersIn("AUTO", "显示你保存的地点", "&c没有名为 ", "配置和消息已重新加载。");
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    void olderConfigVersionIsBroughtUpToDateKeepingValues() throws Exception {
        StandIn.start(dir).stop();
        Path config = dir.resolve("plugins/CoordsManager/config.properties");
        // Version 0, a changed gps-stop-at and language, and a deleted ctp line make an old config
        // whose values must be kept and whose missing line must return.
        Files.writeString(config, Files.readString(config).replace("CONFIG-VERSION=1", "CONFIG-VERSION=0")
                .replace("gps-stop-at=5", "gps-stop-at=12").replace("language=EN", "language=PL").replace("\nctp=true", ""));
        StandIn s = StandIn.start(dir);
        // The Polish error shows that language=PL is in force after the upgrade.
        has(s.run("join Alice", "Alice /coords nope"), "&cNie ma miejsca o nazwie &6nope");
        String file = Files.readString(config);
        assertTrue(file.contains("CONFIG-VERSION=1") && file.contains("\ngps-stop-at=12") && file.contains("\nlanguage=PL")
                && file.contains("\nctp=true") && !file.contains("$"), file);
    }
}
