/*
 * Builds the check for operator-only commands: a command source passes when it holds the
 * game-master permission level defined by Commands.
 */
package ic.strandedsoldiers.versioned;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class VersionedCommands {
	private VersionedCommands() {
	}

	public static Predicate<CommandSourceStack> opRequirement() {
		return Commands.hasPermission(Commands.LEVEL_GAMEMASTERS);
	}
}
