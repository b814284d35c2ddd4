/*
 * Stores each player's data, and one shared global data object, as JSON written with Gson into
 * files with a .yml extension under the plugin's data folder. Player files are named by UUID
 * inside the PlayerData folder. The getters read the file. If it is missing, they create it, write
 * a default object and read it back. Other I/O failures call CoordsManager.stop, and the getters
 * then return a fresh default object.
 */
package me.telnebex.coordsmanager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class); //we need the plugin to get datafolder

    /**
     * mkdir creates only the last path element, so the parent must already exist. An existing path
     * of any kind returns at once.
     */
    static void createDirectory(String path) {

        File f = new File(plugin.getDataFolder() + "/" + path);
        if (f.exists()) return;

        if (!f.mkdir()) {
            CoordsManager.stop("Couldn't create directories!");
        }

    }

    static void createPlayerDataFile(Player player) {

        // createNewFile does not create parent folders, so the PlayerData folder must exist before
        // this is called.
        File f = new File(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml");
        if (f.exists()) return;

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CoordsManager.stop("Couldn't create PlayerDataFile!");
        }

    }

    public static void savePlayerData(Player player, PlayerData pd) {
        createPlayerDataFile(player);
        // FileWriter truncates the file, so each save replaces the whole JSON document with the
        // current object.
        try (final Writer writer = new FileWriter(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml")) {
            new Gson().toJson(pd, writer);
        } catch (IOException exception) {
            exception.printStackTrace();
            CoordsManager.stop("Couldn't save PlayerData!");
        }
    }

    public static PlayerData getPlayerData(Player player) {
        try (final Reader reader = new FileReader(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml")) {
            // Gson returns null for an empty file, such as one created by createPlayerDataFile
            // that was never written.
            return new Gson().fromJson(reader, PlayerData.class);
        } catch (FileNotFoundException e) {
            // The file was missing. A default object is written and then reread, and the recursion
            // ends because the file now exists.
            createPlayerDataFile(player);
            PlayerData pd = new PlayerData();
            savePlayerData(player, pd);

            return getPlayerData(player);
        } catch (IOException e) {
            e.printStackTrace();
            // A default object is still returned after stop, so callers never get null from this
            // branch.
            CoordsManager.stop("Couldn't get PlayerData!");
            return new PlayerData();
        }
    }

    static void createGlobalDataFile() {

        File f = new File(plugin.getDataFolder() + "/globaldata.yml");
        if (f.exists()) return;

        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CoordsManager.stop("Couldn't create GlobalDataFile!");
        }
    }

    public static void saveGlobalData(GlobalData gd) {
        createGlobalDataFile();
        try (final Writer writer = new FileWriter(plugin.getDataFolder() + "/globaldata.yml")) {
            new Gson().toJson(gd, writer);
        } catch (IOException e) {
            e.printStackTrace();
            CoordsManager.stop("Couldn't save GlobalData!");
        }
    }

    public static GlobalData getGlobalData() {
        // Works the same way as getPlayerData, with one file for the whole server.
        try (final Reader reader = new FileReader(plugin.getDataFolder() + "/globaldata.yml")) {
            return new Gson().fromJson(reader, GlobalData.class);
        } catch (FileNotFoundException e) {
            createGlobalDataFile();
            GlobalData gd = new GlobalData();
            saveGlobalData(gd);

            return getGlobalData();
        } catch (IOException e) {
            e.printStackTrace();
            CoordsManager.stop("Couldn't get GlobalData!");
            return new GlobalData();
        }
    }

}
