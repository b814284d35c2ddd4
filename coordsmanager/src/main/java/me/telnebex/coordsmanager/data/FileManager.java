/*
 * Persists per-player and server-wide data as Gson JSON in files under the plugin data folder,
 * despite the .yml names. Player files are PlayerData/<uuid>.yml and the server file is
 * globaldata.yml. Each read that finds no file writes a fresh default object and then reads it
 * back through the same method. I/O failures print a stack trace and pass a message to
 * CoordsManager.stop.
 */
package me.telnebex.coordsmanager.data;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import me.telnebex.coordsmanager.CoordsManager;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

    // Creates the specified directory in the plugin's data folder
    public static void createDirectory(String path) {
        File f = new File(plugin.getDataFolder() + "/" + path);
        if (f.exists()) return;
        // mkdir creates only the last path element, so parent folders must already exist; an
        // existing path, even a plain file, returns early.
        if (!f.mkdir()){
            CoordsManager.stop("Couldn't create directories!");
        }
    }

    // Creates a PlayerData file for a new player if it does not exist
    static void createPlayerDataFile(Player player){
        // Does nothing when the file exists; createNewFile needs the PlayerData directory to exist
        // already.
        File f = new File(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml");
        if (!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e){
                e.printStackTrace();
                CoordsManager.stop("Couldn't create PlayerDataFile!");
            }
        }
    }

    // Saves the PlayerData into the PlayerData file
    public static void savePlayerData(Player player, PlayerData pd){
        createPlayerDataFile(player);
        // FileWriter truncates, so each save replaces the whole file with the current JSON of pd.
        try(Writer writer = new FileWriter(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml")){
            new Gson().toJson(pd, writer);
        }catch (IOException exception){
            exception.printStackTrace();
            CoordsManager.stop("Couldn't save PlayerData!");
        }
    }

    // Returns the PlayerData from the PlayerData file of a player
    public static PlayerData getPlayerData(Player player){
        try(Reader reader = new FileReader(plugin.getDataFolder() + "/PlayerData/" + player.getUniqueId() + ".yml")){
            // An empty file makes Gson return null instead of throwing, so callers can receive
            // null here.
            return new Gson().fromJson(reader, PlayerData.class);
        }catch (FileNotFoundException e){
            // Missing file: writes a default PlayerData, then recurses to read it back.
            createPlayerDataFile(player);
            PlayerData pd = new PlayerData();
            savePlayerData(player, pd);
            return getPlayerData(player);
        }catch (Exception e){
            e.printStackTrace();
            CoordsManager.stop("Couldn't get PlayerData!");
        }
        // Reached only after stop has been called from the catch above.
        return new PlayerData();
    }

    // Creates a GlobalData file if said file is not found
    static void createGlobalDataFile(){
        File f = new File(plugin.getDataFolder() + "/globaldata.yml");
        if (!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e){
                e.printStackTrace();
                CoordsManager.stop("Couldn't create GlobalDataFile!");
            }
        }
    }

    // Saves the GlobalData into the GlobalData file
    public static void saveGlobalData(GlobalData gd){
        createGlobalDataFile();
        try(Writer writer = new FileWriter(plugin.getDataFolder() + "/globaldata.yml")){
            new Gson().toJson(gd, writer);
        }catch (IOException e){
            e.printStackTrace();
            CoordsManager.stop("Couldn't save GlobalData!");
        }
    }

    // Returns the GlobalData from the GlobalData file
    public static GlobalData getGlobalData(){
        try(Reader reader = new FileReader(plugin.getDataFolder() + "/globaldata.yml")){
            // Same empty-file rule as for player data: an empty file yields null.
            return new Gson().fromJson(reader, GlobalData.class);
        }catch (FileNotFoundException e){
            createGlobalDataFile();
            GlobalData gd = new GlobalData();
            saveGlobalData(gd);
            return getGlobalData();
        }catch (IOException e){
            e.printStackTrace();
            CoordsManager.stop("Couldn't get GlobalData!");
        }
        // Reached only after stop has been called for an I/O failure.
        return new GlobalData();
    }
}
