package ic.strandedsoldiers.integration;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.entity.DefenderFactory;
import ic.strandedsoldiers.versioned.VersionedDefenderTypes;
import ic.strandedsoldiers.versioned.VersionedEntityTags;
import ic.strandedsoldiers.versioned.VersionedEntityTypeTags;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Soft integration with {@code civil-war}: when installed, recruited defenders
 * and that mod's faction mobs turn on each other.
 *
 * <p>The faction goals themselves are applied by Civil War's integration class.
 * This class only <em>calls</em> that integration method via reflection, so
 * Stranded Soldiers has no compile-time dependency on Civil War and loads no
 * Civil War classes when it's absent. If the loaded Civil War build lacks the
 * hook, {@link #applyFactionGoals} is a no-op.
 */
public final class CivilWarCompat {
    private static final String CIVIL_WAR_MOD_ID = "civil-war";
    private static final String INTEGRATION_CLASS = "ic.civilwar.integration.CivilWarIntegration";

    /**
     * Null means not yet checked; after the first query the result is cached for the rest of the
     * session.
     */
    private static Boolean loaded;
    /**
     * Set once the lookup has run, even when it failed, so a missing hook is looked up and logged
     * only once and applyFactionGoalsMethod then stays null.
     */
    private static boolean hookResolved;
    private static Method applyFactionGoalsMethod;

    private CivilWarCompat() {
    }

    public static boolean isLoaded() {
        if (loaded == null) {
            loaded = FabricLoader.getInstance().isModLoaded(CIVIL_WAR_MOD_ID);
        }
        return loaded;
    }

    /**
     * Asks Civil War (if both it and its integration hook are present) to apply
     * its faction goals to the given mob. A no-op when Civil War isn't loaded or
     * when its jar doesn't ship the hook.
     */
    public static void applyFactionGoals(Mob mob) {
        if (!isLoaded()) {
            return;
        }
        Method method = resolveApplyFactionGoals();
        if (method == null) {
            return; // Civil War is installed but doesn't ship the hook
        }
        try {
            // The receiver is null, so the hook has to be a static method taking a single Mob.
            method.invoke(null, mob);
        } catch (ReflectiveOperationException e) {
            // The error is logged and the mob goes without faction goals. The cached method is
            // invoked again on the next call.
            StrandedSoldiersMod.LOGGER.warn("Failed to apply Civil War faction goals for {}", mob, e);
        }
    }

    /**
     * Whether a recruited defender and a living entity belong to opposing sides,
     * judged by entity-type tags, and should be hostile to one another. Returns
     * {@code false} when Civil War isn't loaded.
     */
    public static boolean isFactionTarget(Mob defender, LivingEntity target) {
        // Only mobs carrying the defender tag take part. A null target is never a faction target.
        if (!isLoaded() || target == null || !VersionedEntityTags.hasTag(defender, DefenderFactory.DEFENDER_TAG)) {
            return false;
        }
        if (VersionedEntityTags.hasTag(target, DefenderFactory.DEFENDER_TAG)) {
            return false; // teammates never fight each other
        }
        EntityType<?> defenderType = defender.getType();
        EntityType<?> targetType = target.getType();
        if (defenderType == null || targetType == null) {
            return false;
        }
        // A type can match several roles, and each role is checked on its own, so any one matching
        // role is enough to return true.
        boolean isUndead = VersionedEntityTypeTags.is(defenderType, EntityTypeTags.SENSITIVE_TO_SMITE);
        boolean isIllager = VersionedEntityTypeTags.is(defenderType, EntityTypeTags.RAIDERS)
                || VersionedEntityTypeTags.is(defenderType, EntityTypeTags.ILLAGER);
        // Excluded arthropod types neither act as arthropod defenders nor count as arthropod
        // targets (see isValidArthropodTarget).
        boolean isArthropod = VersionedEntityTypeTags.is(defenderType, EntityTypeTags.ARTHROPOD)
                && !VersionedDefenderTypes.isExcludedArthropod(defenderType);
        // Undead defenders hunt raiders/illagers and enemy arthropods.
        if (isUndead) {
            if (VersionedEntityTypeTags.is(targetType, EntityTypeTags.RAIDERS)
                    || VersionedEntityTypeTags.is(targetType, EntityTypeTags.ILLAGER)) {
                return true;
            }
            if (isValidArthropodTarget(targetType)) {
                return true;
            }
        }
        // Illager defenders hunt undead and enemy arthropods.
        if (isIllager) {
            if (VersionedEntityTypeTags.is(targetType, EntityTypeTags.SENSITIVE_TO_SMITE)
                    || isValidArthropodTarget(targetType)) {
                return true;
            }
        }
        if (isArthropod) {
            if (VersionedEntityTypeTags.is(targetType, EntityTypeTags.SENSITIVE_TO_SMITE)
                    || VersionedEntityTypeTags.is(targetType, EntityTypeTags.RAIDERS)
                    || VersionedEntityTypeTags.is(targetType, EntityTypeTags.ILLAGER)) {
                return true; // arthropod defenders attack undead, raiders and illagers
            }
        }
        return false;
    }

    private static boolean isValidArthropodTarget(EntityType<?> targetType) {
        return VersionedEntityTypeTags.is(targetType, EntityTypeTags.ARTHROPOD)
                && !VersionedDefenderTypes.isExcludedArthropod(targetType);
    }

    private static Method resolveApplyFactionGoals() {
        if (!hookResolved) {
            // Set before the lookup so a failing lookup isn't repeated on every call.
            hookResolved = true;
            try {
                // Reached only after isLoaded() is true, so no Civil War class is loaded when the
                // mod is absent.
                Class<?> integration = Class.forName(INTEGRATION_CLASS);
                // getMethod only finds public methods.
                applyFactionGoalsMethod = integration.getMethod("applyFactionGoals", Mob.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                StrandedSoldiersMod.LOGGER.info("Civil War is installed but its integration hook ({}) is unavailable; "
                        + "defender faction retaliation is disabled. Install a Civil War build that ships the "
                        + "Stranded Soldiers integration to enable it.", INTEGRATION_CLASS);
            }
        }
        return applyFactionGoalsMethod;
    }
}
