/*
 * Connects the mod to the server's lifecycle: onInitialize replaces the shared CONFIG with the
 * loaded config, sets up the sounds, and registers three things: an end-of-tick handler, a
 * stopping hook that clears every encounter, and the command tree. The handler does work only once
 * every UPDATE_INTERVAL_TICKS ticks. In each level it first handles every active portal that now
 * holds a nether portal block: it ends that portal's encounter and calls markNoMoreSpawns for it.
 * Then, for each player who passes the target check, it starts an encounter at the nearest ruined
 * portal that lacks one. After all levels it advances every encounter through
 * EncounterManager.tick.
 */
package ic.strandedsoldiers;

import ic.strandedsoldiers.command.ModCommands;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.entity.DefenderCombatRules;
import ic.strandedsoldiers.portal.PortalDetector;
import ic.strandedsoldiers.portal.PortalValidator;
import ic.strandedsoldiers.sound.ModSounds;
import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.wave.EncounterManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entrypoint: loads the config, registers the sounds, the commands and the encounter tick.
 */
public class StrandedSoldiersMod implements ModInitializer {
    public static final String MOD_ID = "stranded-soldiers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /** Ticks between encounter updates: {@link ic.strandedsoldiers.wave.PortalEncounter} counts seconds. */
    private static final int UPDATE_INTERVAL_TICKS = 20;

    /**
     * Code that reads this before onInitialize runs sees a fresh ModConfig, not the loaded one.
     */
    public static ModConfig CONFIG = new ModConfig();

    @Override
    public void onInitialize() {
        CONFIG = ModConfig.load();
        ModSounds.init();
        ServerTickEvents.END_SERVER_TICK.register(StrandedSoldiersMod::onServerTick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> EncounterManager.clearAll());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> ModCommands.register(dispatcher));
    }

    private static void onServerTick(MinecraftServer server) {
        // With an interval of 20, updates run only on tick counts that are multiples of 20, such
        // as 20 and 40, which is once a second at the normal rate.
        if (server.getTickCount() % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            for (BlockPos portal : PortalDataManager.getActivePortals(level)) {
                if (PortalValidator.isPortalLit(level, portal)) {
                    EncounterManager.end(level, portal);
                    PortalDataManager.markNoMoreSpawns(level, portal);
                }
            }
            for (ServerPlayer player : level.players()) {
                if (!DefenderCombatRules.isValidPlayerTarget(player)) {
                    continue;
                }
                BlockPos portal = PortalDetector.findNearestRuinedPortal(player);
                // The hasEncounter check stops a second encounter from starting at a portal when
                // several players stand near it.
                if (portal != null && !EncounterManager.hasEncounter(level, portal)) {
                    PortalDataManager.markPortalActive(level, portal);
                    EncounterManager.start(level, portal);
                }
            }
        }
        EncounterManager.tick(server);
    }
}
