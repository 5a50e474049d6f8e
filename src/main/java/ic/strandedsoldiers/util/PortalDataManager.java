/*
 * Routes portal state reads and writes from any Level to that level's PortalSavedData, but only
 * when the level is a ServerLevel. On any other level, the three readers return false and the
 * three writers do nothing. To callers there, every portal looks inactive, still spawning and
 * never surged. getActivePortals and clearActivePortals take a ServerLevel directly, and
 * getWorldKey turns the level's dimension key into a string.
 */
package ic.strandedsoldiers.util;

import ic.strandedsoldiers.versioned.VersionedDimensionKey;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Persists portal state via Minecraft's SavedData system.
 */
public final class PortalDataManager {
	private PortalDataManager() {
	}

	public static boolean isPortalActive(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			return PortalSavedData.get(serverLevel).isActive(portalPos);
		}
		return false;
	}

	public static boolean isNoMoreSpawns(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			return PortalSavedData.get(serverLevel).isNoMoreSpawns(portalPos);
		}
		return false;
	}

	public static boolean hasPortalSurged(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			return PortalSavedData.get(serverLevel).hasSurged(portalPos);
		}
		return false;
	}

	public static void markPortalActive(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			PortalSavedData.get(serverLevel).markActive(portalPos);
		}
	}

	public static void markNoMoreSpawns(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			PortalSavedData.get(serverLevel).markNoMoreSpawns(portalPos);
		}
	}

	public static void markPortalSurged(Level world, BlockPos portalPos) {
		if (world instanceof ServerLevel serverLevel) {
			PortalSavedData.get(serverLevel).markSurged(portalPos);
		}
	}

	/**
	 * The set is built fresh from the stored longs, so adding to or removing from it does not
	 * change the saved data.
	 */
	public static Set<BlockPos> getActivePortals(ServerLevel world) {
		return PortalSavedData.get(world).getActivePortals();
	}

	public static void clearActivePortals(ServerLevel world) {
		PortalSavedData.get(world).clearActivePortals();
	}

	public static String getWorldKey(Level world) {
		return VersionedDimensionKey.toString(world.dimension());
	}
}
