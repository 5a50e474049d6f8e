// Stand-in for the Civil War mod's Stranded Soldiers integration hook: a faction goal that, while the mob has no
// target, offers it the living non-player entities within 16 blocks, nearest first, until it takes one.
package ic.civilwar.integration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public final class CivilWarIntegration {
    private CivilWarIntegration() {
    }

    public static void applyFactionGoals(Mob mob) {
        mob.targetSelector.addGoal(2, new FactionTargetGoal(mob));
    }

    private static final class FactionTargetGoal extends Goal {
        private final Mob mob;

        private FactionTargetGoal(Mob mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            return mob.getTarget() == null;
        }

        @Override
        public boolean canContinueToUse() {
            return false;
        }

        @Override
        public void start() {
            List<LivingEntity> candidates = new ArrayList<>();
            for (Entity entity : ((ServerLevel) mob.level()).getAllEntities()) {
                if (entity != mob && entity instanceof LivingEntity living && !(entity instanceof Player)
                        && living.isAlive() && mob.distanceToSqr(living) <= 16 * 16) {
                    candidates.add(living);
                }
            }
            candidates.sort(Comparator.comparingDouble(mob::distanceToSqr));
            for (LivingEntity candidate : candidates) {
                mob.setTarget(candidate);
                if (mob.getTarget() != null) {
                    return;
                }
            }
        }
    }
}
