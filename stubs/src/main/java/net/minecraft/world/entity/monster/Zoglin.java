// Stand-in for Minecraft's Zoglin: with no target, it takes the nearest living entity within 16 blocks that it finds targetable.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zoglin extends Mob {
    public Zoglin(EntityType<? extends Zoglin> type, Level level) {
        super(type, level);
    }

    private boolean isTargetable(ServerLevel level, LivingEntity target) {
        // Only zoglins and creative or spectator players are excluded; Minecraft's Zoglin also
        // skips creepers and applies its full attackability check.
        return !(target instanceof Zoglin) && !(target instanceof Player player && (player.isCreative() || player.isSpectator()));
    }

    public void setAttackTarget(LivingEntity attackTarget) {
        target = attackTarget;
    }

    @Override
    public void tick() {
        super.tick();
        if (getTarget() != null || !(level() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity nearest = null;
        for (Entity entity : level.getAllEntities()) {
            if (entity != this && entity instanceof LivingEntity living && living.isAlive() && distanceToSqr(living) <= 256
                    && (nearest == null || distanceToSqr(living) < distanceToSqr(nearest)) && isTargetable(level, living)) {
                nearest = living;
            }
        }
        if (nearest != null) {
            setAttackTarget(nearest);
        }
    }
}
