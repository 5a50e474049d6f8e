// Stand-in for Minecraft's Level: dimension, random and players.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    private final RandomSource random;

    protected Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        this.random = new RandomSource(seed);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public abstract List<? extends Player> players();

    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        for (Player player : players()) {
            // A negative distance still limits the search here, by its absolute value, whereas
            // Minecraft treats a negative distance as no limit.
            if (!player.isSpectator() && entity.distanceToSqr(player) <= distance * distance
                    && (nearest == null || entity.distanceToSqr(player) < entity.distanceToSqr(nearest))) {
                nearest = player;
            }
        }
        return nearest;
    }
}
