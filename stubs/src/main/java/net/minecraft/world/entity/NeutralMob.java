// Stand-in for Minecraft's NeutralMob: persistent anger at one entity until a game time, forgiven when that player dies.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public interface NeutralMob {
    EntityReference<LivingEntity> getPersistentAngerTarget();

    void setPersistentAngerTarget(EntityReference<LivingEntity> target);

    long getPersistentAngerEndTime();

    void setPersistentAngerEndTime(long endTime);

    void setTarget(LivingEntity target);

    default boolean isAngryAt(LivingEntity entity, ServerLevel level) {
        EntityReference<LivingEntity> target = getPersistentAngerTarget();
        return target != null && target.uuid().equals(entity.getUUID()) && getPersistentAngerEndTime() > level.getGameTime();
    }

    default void stopBeingAngry() {
        setPersistentAngerTarget(null);
        setPersistentAngerEndTime(0L);
        setTarget(null);
    }

    default void playerDied(ServerLevel level, Player player) {
        // Minecraft checks the forgiveDeadPlayers rule first; this stub does not.
        if (isAngryAt(player, level)) {
            stopBeingAngry();
        }
    }

    /**
     * alertOthers is ignored; only an expired anger is ended here.
     */
    default void updatePersistentAnger(ServerLevel level, boolean alertOthers) {
        if (getPersistentAngerTarget() != null && getPersistentAngerEndTime() <= level.getGameTime()) {
            stopBeingAngry();
        }
    }
}
