/*
 * Registers the op-only strandedsoldiers command tree and runs each subcommand against the
 * encounter that EncounterManager.nearest returns for the calling player. status prints that
 * encounter's portal, wave, living defenders, cooldown and surge flag, plus how many encounters
 * are active. nextwave and surgewave force a wave and report the resulting wave number and
 * defender count. clear drops every encounter and the active-portal data of every level. The
 * subcommands that need an encounter answer with a failure message and return 0 when none is
 * found.
 */
package ic.strandedsoldiers.command;

import ic.strandedsoldiers.util.PortalDataManager;
import ic.strandedsoldiers.versioned.VersionedCommands;
import ic.strandedsoldiers.wave.EncounterManager;
import ic.strandedsoldiers.wave.PortalEncounter;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Op commands: {@code /strandedsoldiers status|nextwave|surgewave|clear}.
 */
public final class ModCommands {
    private ModCommands() {
    }

    /**
     * The op requirement sits on the root literal, so it gates every subcommand beneath it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("strandedsoldiers")
                .requires(VersionedCommands.opRequirement())
                .then(Commands.literal("status").executes(ModCommands::status))
                .then(Commands.literal("nextwave").executes(context -> forceWave(context, false)))
                .then(Commands.literal("surgewave").executes(context -> forceWave(context, true)))
                .then(Commands.literal("clear").executes(ModCommands::clear)));
    }

    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException for a source that is not a player,
        // such as the console, and Brigadier reports that as a command failure.
        PortalEncounter encounter = EncounterManager.nearest(context.getSource().getPlayerOrException());
        if (encounter == null) {
            return noEncounter(context);
        }
        // A negative value means no cooldown is running and prints as none; a value of 12, for
        // example, prints as 12s.
        int cooldown = encounter.cooldownSecondsRemaining();
        String text = "Portal " + encounter.portalCenter().toShortString()
                + ": wave " + encounter.waveNumber()
                + ", " + encounter.livingCount() + " defenders alive"
                + ", cooldown " + (cooldown < 0 ? "none" : cooldown + "s")
                + (encounter.isSurge() ? ", surge" : ", no surge")
                + "; " + EncounterManager.activeCount() + " active encounter(s)";
        context.getSource().sendSuccess(() -> Component.literal(text), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int forceWave(CommandContext<CommandSourceStack> context, boolean surge) throws CommandSyntaxException {
        PortalEncounter encounter = EncounterManager.nearest(context.getSource().getPlayerOrException());
        if (encounter == null) {
            return noEncounter(context);
        }
        if (surge) {
            encounter.forceSurgeWave();
        } else {
            encounter.forceNextWave();
        }
        // waveNumber and livingCount are read after the forced wave, so the reply shows the new
        // wave's figures; true also sends the message to other ops.
        context.getSource().sendSuccess(() -> Component.literal("Spawned " + (surge ? "surge " : "") + "wave "
                + encounter.waveNumber() + " (" + encounter.livingCount() + " defenders)"), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int clear(CommandContext<CommandSourceStack> context) {
        // The count is read before clearAll so that the reply and the return value report the
        // encounters that were dropped.
        int dropped = EncounterManager.activeCount();
        EncounterManager.clearAll();
        for (ServerLevel level : context.getSource().getServer().getAllLevels()) {
            // The saved active-portal list of each level is cleared as well, not only the
            // encounters held in memory.
            PortalDataManager.clearActivePortals(level);
        }
        context.getSource().sendSuccess(() -> Component.literal("Cleared " + dropped + " encounter(s)"), true);
        // The dropped count becomes the command result, so it is 0 when nothing was active.
        return dropped;
    }

    private static int noEncounter(CommandContext<CommandSourceStack> context) {
        context.getSource().sendFailure(Component.literal("No active Stranded Soldiers encounter in this dimension"));
        return 0;
    }
}
