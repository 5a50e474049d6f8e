/*
 * Spawns one defender of a given type near a portal. It picks an open surface spot 3 to 8 blocks
 * away, creates the entity, tags it, buffs brutes, installs the goals, angers it at a nearby
 * player, and only then adds it to the world. It returns null when 24 tries find no spot or the
 * entity type does not create a Mob. Settings come from the mod-wide CONFIG. DEFENDER_TAG is the
 * marker that DefenderCombatRules.isDefender checks.
 */
package ic.strandedsoldiers.entity;

import ic.strandedsoldiers.StrandedSoldiersMod;
import ic.strandedsoldiers.config.ModConfig;
import ic.strandedsoldiers.integration.CivilWarCompat;
import ic.strandedsoldiers.versioned.VersionedDefenderAi;
import ic.strandedsoldiers.versioned.VersionedEntitySpawn;
import ic.strandedsoldiers.versioned.VersionedEntityTags;
import ic.strandedsoldiers.versioned.VersionedLevelRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Data-driven defender spawner. Spawns vanilla hostiles near a portal, tags and configures them,
 * and installs {@link DefenderEngageGoal}, {@link TetherToPortalGoal} and {@link DefendPortalGoal}.
 */
public final class DefenderFactory {
    public static final String DEFENDER_TAG = "stranded_defender";
    public static final String BRUTE_TAG = "stranded_brute";

    private DefenderFactory() {
    }

    public static Mob spawn(ServerLevel world, BlockPos portalCenter, DefenderType type) {
        ModConfig config = StrandedSoldiersMod.CONFIG;

        // Spot is 3 to 8 blocks horizontally from the portal.
        BlockPos spawnPos = findSpawnPosition(world, portalCenter, 3, 8);
        if (spawnPos == null) {
            return null;
        }

        EntityType<?> entityType = type.entityType();
        Entity created = VersionedEntitySpawn.create(entityType, world);
        if (!(created instanceof Mob mob)) {
            return null;
        }

        mob.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
        // Stops the defender from despawning when players are far away.
        mob.setPersistenceRequired();
        VersionedEntityTags.addTag(mob, DEFENDER_TAG);

        if (type.brute) {
            applyBruteBuffs(mob, config);
            VersionedEntityTags.addTag(mob, BRUTE_TAG);
        }

        installGoals(mob, portalCenter, config);

        Player nearest = world.getNearestPlayer(mob, config.encounterRadius);
        if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
            // Done before addFreshEntity, so the mob enters the world already angered at a
            // survival-mode player within encounterRadius.
            VersionedDefenderAi.angerAt(world, mob, nearest);
        }

        world.addFreshEntity(mob);
        return mob;
    }

    private static void installGoals(Mob mob, BlockPos portalCenter, ModConfig config) {
        if (config.preventInfighting) {
            // With preventInfighting set, every existing target goal is removed, so targeting
            // comes only from the engage goal and any goals the faction compatibility layer adds.
            mob.targetSelector.removeAllGoals(goal -> true);
        }

        // Engagement must still be explicit for passive portal defenders, but the actual attack
        // remains vanilla once the mob is angered.
        mob.targetSelector.addGoal(1, new DefenderEngageGoal(mob, config.encounterRadius));

        // Priority 0 ranks the tether ahead of the priority-4 guard goal; both claim MOVE, so the
        // tether wins movement. guardRadius doubles as the tether's stop distance.
        mob.goalSelector.addGoal(0, new TetherToPortalGoal(mob, portalCenter,
                config.tetherRadius, config.hardLeashRadius, config.guardRadius));
        mob.goalSelector.addGoal(4, new DefendPortalGoal(mob, portalCenter, config.guardRadius));

        CivilWarCompat.applyFactionGoals(mob);
    }

    private static void applyBruteBuffs(Mob mob, ModConfig config) {
        AttributeInstance hp = mob.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            // Example: a base of 20 plus a bonus of 10 gives 30. Health is then refilled to the
            // new maximum, so the brute does not spawn wounded.
            hp.setBaseValue(hp.getBaseValue() + config.bruteHealthBonus);
            mob.setHealth(mob.getMaxHealth());
        }
        AttributeInstance attack = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) {
            attack.setBaseValue(attack.getBaseValue() + config.bruteAttackBonus);
        }

        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_AXE));
        // A drop chance of 0 keeps the golden axe from dropping on death.
        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    private static BlockPos findSpawnPosition(ServerLevel world, BlockPos center, int minDist, int maxDist) {
        RandomSource random = VersionedLevelRandom.random(world);
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = random.nextDouble() * 2.0 * Math.PI;
            // Distance is uniform in [minDist, maxDist), for example 3 + 0.5 × 5 = 5.5 blocks.
            double dist = minDist + random.nextDouble() * (maxDist - minDist);
            // The int cast truncates toward zero rather than flooring, so on negative coordinates
            // the spot shifts toward the origin.
            int x = (int) (center.getX() + Math.cos(angle) * dist);
            int z = (int) (center.getZ() + Math.sin(angle) * dist);
            // WORLD_SURFACE gives the first Y above the highest non-air block, so the candidate is
            // the block a mob would stand in.
            int y = world.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos candidate = new BlockPos(x, y, z);

            BlockState ground = world.getBlockState(candidate.below());
            BlockState feet = world.getBlockState(candidate);
            BlockState head = world.getBlockState(candidate.above());

            // Needs solid ground that is neither cobweb nor bamboo sapling, plus air at both feet
            // and head height for a two-block-tall mob.
            if (ground.isSolid()
                    && ground.getBlock() != Blocks.COBWEB
                    && ground.getBlock() != Blocks.BAMBOO_SAPLING
                    && feet.isAir()
                    && head.isAir()) {
                return candidate;
            }
        }
        return null;
    }
}
