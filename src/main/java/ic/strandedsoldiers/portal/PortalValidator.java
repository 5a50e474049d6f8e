package ic.strandedsoldiers.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Tells whether a ruined portal has been lit: a nether portal block stands in its frame.
 */
public final class PortalValidator {
    /** How far each way from the portal's center the frame is searched. */
    private static final int SEARCH = 3;

    private PortalValidator() {
    }

    public static boolean isPortalLit(ServerLevel level, BlockPos center) {
        for (int x = -SEARCH; x <= SEARCH; x++) {
            for (int y = -SEARCH; y <= SEARCH; y++) {
                for (int z = -SEARCH; z <= SEARCH; z++) {
                    BlockPos pos = new BlockPos(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (level.getBlockState(pos).is(Blocks.NETHER_PORTAL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
