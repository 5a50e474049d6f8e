/*
 * Makes recruited defenders follow the mod's combat rules by hooking vanilla targeting and anger
 * code, leaving each decision to DefenderCombatRules. Mob.setTarget and Zoglin's setAttackTarget
 * are filtered at their head, and Zoglin's isTargetable check is replaced for defenders. For
 * neutral mobs that are defenders, forgiving a dead player is skipped and an engagement tick runs
 * after each anger update.
 */
package ic.strandedsoldiers.mixin;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.entity.DefenderCombatRules;
import ic.strandedsoldiers.versioned.VersionedDefenderAi;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class DefenderTargetingMixin {
    private DefenderTargetingMixin() {
    }

    @Mixin(Mob.class)
    public static abstract class MobTargetFilter {
        @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
        private void stranded_soldiers$filterDefenderTarget(LivingEntity target, CallbackInfo ci) {
            // The cast through Object is needed because the mixin class is not a Mob at compile
            // time; at runtime this is the injected Mob.
            Mob self = (Mob) (Object) this;
            if (DefenderCombatRules.shouldBlockTarget(self, target)) {
                // Cancelling at HEAD means the new target is never stored, so the mob keeps its
                // previous target.
                ci.cancel();
            }
        }
    }

    @Mixin(Zoglin.class)
    public static abstract class ZoglinTargetFilter {
        /**
         * With require and expect at zero, the game still loads if Zoglin has no matching
         * isTargetable; the injection then does nothing.
         */
        @Inject(method = "isTargetable", at = @At("HEAD"), cancellable = true, require = 0, expect = 0)
        private void stranded_soldiers$filterDefenderBrainTarget(ServerLevel level, LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
            Zoglin self = (Zoglin) (Object) this;
            // Returning without a value lets vanilla's own check decide for ordinary zoglins.
            if (!DefenderCombatRules.isDefender(self)) {
                return;
            }
            // Setting a return value on a cancellable callback skips the vanilla body, so a
            // defender's answer comes only from canAttackTarget.
            cir.setReturnValue(DefenderCombatRules.canAttackTarget(self, target));
        }

        @Inject(method = "setAttackTarget", at = @At("HEAD"), cancellable = true)
        private void stranded_soldiers$filterDefenderAttackTarget(LivingEntity target, CallbackInfo ci) {
            Zoglin self = (Zoglin) (Object) this;
            if (DefenderCombatRules.shouldBlockTarget(self, target)) {
                ci.cancel();
            }
        }
    }

    @Mixin(NeutralMob.class)
    public interface NeutralMobDefenderMixin {
        @Inject(method = "playerDied", at = @At("HEAD"), cancellable = true)
        private void stranded_soldiers$defenderNoForgive(ServerLevel level, Player player, CallbackInfo ci) {
            // The instanceof check is needed because this injection applies to every NeutralMob
            // implementation, not only to Mob subclasses.
            if ((Object) this instanceof Mob mob && DefenderCombatRules.isDefender(mob)) {
                ci.cancel();
            }
        }

        @Inject(method = "updatePersistentAnger", at = @At("TAIL"))
        private void stranded_soldiers$tickDefenderEngagement(ServerLevel level, boolean alertOthers, CallbackInfo ci) {
            // The radius is read from config on every call, so a changed encounterRadius takes
            // effect on the next anger update.
            if ((Object) this instanceof Mob mob && DefenderCombatRules.isDefender(mob)) {
                VersionedDefenderAi.tickDefenderEngagement(level, mob, StrandedSoldiersMod.CONFIG.encounterRadius);
            }
        }
    }
}
