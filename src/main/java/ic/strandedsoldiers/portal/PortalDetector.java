package ic.strandedsoldiers.portal;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.util.PortalDataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Finds ruined portals near a player using Minecraft's structure system. We ask the
 * {@link StructureManager} whether a structure tagged {@link StructureTags#RUINED_PORTAL} has any
 * piece at a block in the player's vicinity; if so, we read that structure start's bounding box,
 * collect the obsidian blocks inside it, and average their positions into the portal's center.
 */
public final class PortalDetector {
    private PortalDetector() {
    }

    public static BlockPos findNearestRuinedPortal(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return null;
        }
        ModConfig config = StrandedSoldiersMod.CONFIG;
        BlockPos playerPos = player.blockPosition();
        StructureManager structureManager = level.structureManager();

        BlockPos nearestPortal = null;
        double nearestDistance = Double.MAX_VALUE;

        // Example: portalSearchRadius 40 gives 40/16+1 = 3, so a 7x7 grid of 49 columns. Radius 0
        // or any negative value gives 1 (3x3).
        int chunkRadius = Math.max(1, (config.portalSearchRadius / 16) + 1);
        Set<BlockPos> seenCenters = new HashSet<>();

        for (int cx = -chunkRadius; cx <= chunkRadius; cx++) {
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++) {
                // Samples are spaced 16 blocks apart, measured from the player's position rather
                // than aligned to chunk borders.
                int x = playerPos.getX() + cx * 16 + 8;
                int z = playerPos.getZ() + cz * 16 + 8;

                StructureStart start = findStartInColumn(structureManager, x, z, playerPos.getY(), config);
                if (start == null) {
                    continue;
                }

                PortalMatch match = findPortalInBoundingBox(level, start.getBoundingBox(), playerPos);
                if (match == null) {
                    continue;
                }

                // Several sampled columns can resolve to the same portal; skip repeats by center.
                if (!seenCenters.add(match.center)) {
                    continue;
                }

                if (PortalDataManager.isNoMoreSpawns(level, match.center)) {
                    continue;
                }

                // Only portals whose nearest obsidian block is within triggerDistance of the player count.
                if (match.nearestDistance <= config.triggerDistance
                        && match.nearestDistance < nearestDistance) {
                    nearestDistance = match.nearestDistance;
                    nearestPortal = match.center;
                }
            }
        }

        return nearestPortal;
    }

    /**
     * Sweeps a vertical range around {@code centerY} in steps and returns the first valid ruined
     * portal start found, since a portal's pieces may lie well above or below the player.
     */
    private static StructureStart findStartInColumn(StructureManager structureManager, int x, int z, int centerY, ModConfig config) {
        // The range is at least one step. Example: step 16 and range 0 give range 16, so dy takes
        // -16, 0 and 16.
        int range = Math.max(config.detectionVerticalStep, config.detectionVerticalRange);
        int step = Math.max(1, config.detectionVerticalStep);
        // dy stops at the last step not above range. Example: range 20 and step 16 give -20, -4,
        // 12.
        for (int dy = -range; dy <= range; dy += step) {
            StructureStart start = structureManager.getStructureWithPieceAt(new BlockPos(x, centerY + dy, z), StructureTags.RUINED_PORTAL);
            // The lowest matching sample wins.
            if (start != null && start.isValid()) {
                return start;
            }
        }
        return null;
    }

    /**
     * Collects the obsidian and crying obsidian blocks inside the bounding box and averages their
     * positions into a center, also tracking the distance from the player to the nearest of them.
     * Returns {@code null} when the box contains no such blocks.
     */
    private static PortalMatch findPortalInBoundingBox(ServerLevel level, BoundingBox box, BlockPos playerPos) {
        List<BlockPos> portalBlocks = new ArrayList<>();
        double nearestDistSq = Double.MAX_VALUE;
        // The bounds are inclusive. Every block of the box is read, so cost grows with the box
        // volume.
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)) {
                        portalBlocks.add(pos);
                        // Squared distances are compared, and the square root is taken once at the
                        // end.
                        double distSq = playerPos.distSqr(pos);
                        if (distSq < nearestDistSq) {
                            nearestDistSq = distSq;
                        }
                    }
                }
            }
        }
        if (portalBlocks.isEmpty()) {
            return null;
        }
        // The int division truncates toward zero. Example: x values -4 and -3 give -7/2 = -3, not
        // -4.
        int sumX = 0, sumY = 0, sumZ = 0;
        for (BlockPos pos : portalBlocks) {
            sumX += pos.getX();
            sumY += pos.getY();
            sumZ += pos.getZ();
        }
        // The center need not be an obsidian block. The dedupe works because the same box always
        // yields the same center.
        BlockPos center = new BlockPos(sumX / portalBlocks.size(), sumY / portalBlocks.size(), sumZ / portalBlocks.size());
        return new PortalMatch(center, Math.sqrt(nearestDistSq));
    }

    private record PortalMatch(BlockPos center, double nearestDistance) {
    }
}
