// Stand-in (stubs/): a world with its environment, a biome per block column and its spawned entities.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

import standin.nms.NmsWorld;

public class StandInWorld implements World {
    private final String name;
    private final Environment environment;
    private final Map<Long, Biome> biomes = new HashMap<>();
    private final List<StandInEntity> entities = new ArrayList<>();
    private final NmsWorld handle = new NmsWorld(this);

    public StandInWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() { return name; }
    @Override
    public Environment getEnvironment() { return environment; }

    public NmsWorld getHandle() { return handle; }

    public void setBiome(int x, int z, Biome biome) { biomes.put(((long) x << 32) | (z & 0xffffffffL), biome); }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Block(biomes.getOrDefault(((long) x << 32) | (z & 0xffffffffL), Biome.PLAINS));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Only armor stands can be spawned here; any other class throws, whereas a real world
        // spawns any spawnable entity class.
        if (clazz != ArmorStand.class) throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName());
        Location at = location.clone();
        at.setWorld(this);
        T entity = clazz.cast(((StandInServer) Bukkit.getServer()).versioned("entity.CraftArmorStand", StandInArmorStand.class,
                new Class<?>[]{Location.class}, at));
        entities.add((StandInEntity) entity);
        return entity;
    }

    void removeEntity(Entity entity) { entities.remove(entity); }

    public List<StandInEntity> getEntities() { return new ArrayList<>(entities); }
}
