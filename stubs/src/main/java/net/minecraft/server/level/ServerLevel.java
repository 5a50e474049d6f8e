// Stand-in for Minecraft's ServerLevel: blocks by position (stone below SURFACE_Y, air above unless set),
// structure starts, entities by UUID, players, game time, weather and saved data. It prints what it sends.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level {
    public static final int SURFACE_Y = 64;
    private final MinecraftServer server;
    private final Map<BlockPos, Block> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final StructureManager structureManager = new StructureManager(new ArrayList<>());
    private final DimensionDataStorage dataStorage;
    private long gameTime;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension, 2L);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public Iterable<Entity> getAllEntities() {
        return entities.values();
    }

    public boolean addFreshEntity(Entity entity) {
        // A repeated UUID replaces the earlier entity and still returns true, where Minecraft
        // refuses the add and returns false.
        entities.put(entity.getUUID(), entity);
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        System.out.println("[level] spawned " + entity);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.getY() < SURFACE_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state.getBlock());
    }

    /**
     * Ignores the heightmap type and counts any non-air block that was set, with SURFACE_Y as the
     * floor, where each Minecraft heightmap type decides which blocks count.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int height = SURFACE_Y;
        for (Map.Entry<BlockPos, Block> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.getX() == x && pos.getZ() == z && entry.getValue() != Blocks.AIR) {
                height = Math.max(height, pos.getY() + 1);
            }
        }
        return height;
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(31, SURFACE_Y, 0);
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public int sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf("[level] particles %s x%d at (%.1f, %.1f, %.1f)%n", type, count, x, y, z);
        // Returns the count as given, where Minecraft returns how many players the particles were
        // sent to.
        return count;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[level] sound " + sound + " at " + pos);
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.thundering = thundering;
        System.out.println("[level] weather: " + (thundering ? "thunder" : raining ? "rain" : "clear") + " for "
                + Math.max(clearTime, weatherTime) + " ticks");
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            entity.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
    }
}
