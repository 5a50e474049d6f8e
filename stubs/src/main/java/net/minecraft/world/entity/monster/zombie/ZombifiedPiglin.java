// Stand-in for Minecraft's ZombifiedPiglin: a neutral mob whose anger is updated each tick.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Mob implements NeutralMob {
    private EntityReference<LivingEntity> angerTarget;
    private long angerEndTime;

    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityReference<LivingEntity> getPersistentAngerTarget() {
        return angerTarget;
    }

    @Override
    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) {
        angerTarget = target;
    }

    @Override
    public long getPersistentAngerEndTime() {
        return angerEndTime;
    }

    @Override
    public void setPersistentAngerEndTime(long endTime) {
        angerEndTime = endTime;
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level) {
            // alertOthers has no effect in this stub, so no nearby piglins join in as they do in
            // Minecraft.
            updatePersistentAnger(level, true);
        }
    }
}
