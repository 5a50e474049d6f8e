// Stand-in for Minecraft's dedicated server start: loads the class path's mods as Fabric Loader does, makes an
// overworld with one ruined portal and one op player in survival, then runs the lines read from standard input.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;

public final class Main {
    // The middle of the portal frame, which stands at x 0..3, y 64..68, z 0.
    private static final Vec3 PORTAL = new Vec3(2.0, 66.5, 0.5);
    public static MinecraftServer server;
    public static ServerPlayer player;
    private static Path worldDir;
    private static boolean modsLoaded;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(Path.of("world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each non-blank line of standard input is either a script word or a slash command, where
        // Minecraft's server console runs every line as a command.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                run(line.trim());
            }
        }
        server.stopServer();
    }

    public static void start(Path dir) throws ReflectiveOperationException {
        if (!modsLoaded) {
            modsLoaded = true;
            for (JsonObject mod : FabricLoader.getInstance().getMods()) {
                System.out.println("[loader] loaded " + mod.get("id").getAsString() + " " + mod.get("version").getAsString()
                        + ", mixins " + mod.get("mixins"));
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                for (JsonElement entrypoint : entrypoints == null || !entrypoints.has("main") ? List.<JsonElement>of() : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
        worldDir = dir;
        server = new MinecraftServer(dir);
        ServerLevel level = server.overworld();
        for (int x = 0; x <= 3; x++) {
            for (int y = 64; y <= 68; y++) {
                if (x == 0 || x == 3 || y == 64 || y == 68) {
                    level.setBlockAndUpdate(new BlockPos(x, y, 0),
                            ((x + y) % 3 == 0 ? Blocks.CRYING_OBSIDIAN : Blocks.OBSIDIAN).defaultBlockState());
                }
            }
        }
        // The ruined portal is a fixed box tagged as a structure start, where Minecraft places
        // ruined portals through world generation.
        level.structureManager().starts().add(new StructureStart(new BoundingBox(-10, 60, -10, 13, 75, 10), Set.of(StructureTags.RUINED_PORTAL)));
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
    }

    public static void run(String line) throws Exception {
        String[] args = line.split(" +");
        ServerLevel level = server.overworld();
        try {
            switch (args[0]) {
                case "tick" -> {
                    // Runs the requested number of ticks back to back with no pacing, where
                    // Minecraft's server loop spaces its ticks to 20 per second.
                    for (int i = Integer.parseInt(args[1]); i > 0; i--) {
                        server.tickServer();
                    }
                }
                case "tp" -> player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                case "gamemode" -> {
                    // Adventure mode is refused here, although Minecraft has it.
                    if (!List.of("survival", "creative", "spectator").contains(args[1])) {
                        throw new IllegalArgumentException("no game mode " + args[1]);
                    }
                    player.gameMode = args[1];
                }
                case "summon" -> {
                    Entity entity = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(args[1])).create(level, EntitySpawnReason.COMMAND);
                    entity.setPos(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                    level.addFreshEntity(entity);
                }
                case "kill" -> {
                    int killed = 0;
                    for (Entity entity : level.getAllEntities()) {
                        // Counts and discards only the live entities tagged stranded_defender, so
                        // no death or drops follow, where Minecraft's /kill makes its targets die.
                        if (entity.entityTags().contains("stranded_defender") && entity.isAlive()) {
                            entity.discard();
                            killed++;
                        }
                    }
                    System.out.println("[server] killed " + killed + " defenders");
                }
                case "die" -> player.die();
                case "light" -> {
                    for (int x = 1; x <= 2; x++) {
                        for (int y = 65; y <= 67; y++) {
                            level.setBlockAndUpdate(new BlockPos(x, y, 0), Blocks.NETHER_PORTAL.defaultBlockState());
                        }
                    }
                    System.out.println("[server] the portal is lit");
                }
                case "mobs" -> {
                    for (Entity entity : level.getAllEntities()) {
                        if (entity instanceof Mob mob && mob.isAlive()) {
                            System.out.printf("[mob] %s %s%s at %s, %.1f from the portal, target %s, health %.0f/%.0f, main hand %s (drop %.2f)%n",
                                    mob.getType(), mob.entityTags(), mob.isPersistenceRequired() ? " persistent" : "", mob.position(),
                                    mob.position().distanceTo(PORTAL), mob.getTarget(), mob.getHealth(), mob.getMaxHealth(),
                                    mob.getItemBySlot(EquipmentSlot.MAINHAND), mob.getDropChance(EquipmentSlot.MAINHAND));
                        }
                    }
                }
                case "restart" -> {
                    server.stopServer();
                    start(worldDir);
                }
                case "op" -> player.permissionLevel = 4;
                case "deop" -> player.permissionLevel = 0;
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("unknown line");
                    }
                    CommandSourceStack source = player.createCommandSourceStack();
                    try {
                        server.dispatcher.execute(line.substring(1), source);
                    } catch (CommandSyntaxException e) {
                        source.sendFailure(Component.literal(e.getMessage()));
                    }
                }
            }
        } catch (RuntimeException e) {
            System.out.println("[server] can't run '" + line + "': " + e);
        }
    }
}
