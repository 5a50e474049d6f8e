/*
 * Base class for the integration tests. Each test starts the server in its own new world
 * directory, feeds it console lines through run(), and finds defenders by scanning the overworld
 * for living mobs that carry a given tag. After each test the server stops and
 * StrandedSoldiersMod.CONFIG is replaced, so a test may change config fields freely.
 */
package ic.strandedsoldiers;

import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.entity.DefenderFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Runs each test on a fresh stand-in server with the mod loaded, driven by the start's console lines. */
abstract class ServerTest {
    /**
     * Tests never change this instance, so it still gives the default values while CONFIG is
     * edited.
     */
    static final ModConfig DEFAULTS = new ModConfig();

    @BeforeEach
    void startServer() throws Exception {
        // Path.of("") is the working directory, so each test gets a new temporary world there, and
        // stored portal state cannot carry over between tests.
        Main.start(Files.createTempDirectory(Path.of(""), "world"));
    }

    @AfterEach
    void stopServer() throws Exception {
        Main.server.stopServer();
        // Tests change CONFIG in place, so a fresh instance is put back before the next test.
        StrandedSoldiersMod.CONFIG = new ModConfig();
    }

    static void run(String... lines) throws Exception {
        for (String line : lines) {
            Main.run(line);
        }
    }

    static ServerLevel level() {
        return Main.server.overworld();
    }

    static ServerPlayer player() {
        return Main.player;
    }

    static List<Mob> defenders(String tag) {
        List<Mob> mobs = new ArrayList<>();
        for (Entity entity : level().getAllEntities()) {
            // Dead mobs are skipped, so killed defenders drop out of the count at once.
            if (entity instanceof Mob mob && mob.isAlive() && mob.entityTags().contains(tag)) {
                mobs.add(mob);
            }
        }
        return mobs;
    }

    static List<Mob> defenders() {
        return defenders(DefenderFactory.DEFENDER_TAG);
    }
}
