// Stand-in for Minecraft's EntityType: the types the mod and the stand-in server name, with their vanilla tags.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final List<EntityType<?>> ALL = new ArrayList<>();
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, Set.of());
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = new EntityType<>("zombified_piglin", ZombifiedPiglin::new,
            Set.of(EntityTypeTags.SENSITIVE_TO_SMITE));
    public static final EntityType<Zoglin> ZOGLIN = new EntityType<>("zoglin", Zoglin::new, Set.of(EntityTypeTags.SENSITIVE_TO_SMITE));
    public static final EntityType<Mob> PILLAGER = new EntityType<>("pillager", Mob::new, Set.of(EntityTypeTags.RAIDERS, EntityTypeTags.ILLAGER));
    public static final EntityType<Mob> SPIDER = new EntityType<>("spider", Mob::new, Set.of(EntityTypeTags.ARTHROPOD));
    public static final EntityType<Mob> BEE = new EntityType<>("bee", Mob::new, Set.of(EntityTypeTags.ARTHROPOD));
    public static final EntityType<Mob> SILVERFISH = new EntityType<>("silverfish", Mob::new, Set.of(EntityTypeTags.ARTHROPOD));
    public static final EntityType<Mob> ENDERMITE = new EntityType<>("endermite", Mob::new, Set.of(EntityTypeTags.ARTHROPOD));
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, Set.of());

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final Holder<EntityType<?>> holder;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, Set<TagKey<EntityType<?>>> tags) {
        this.id = id;
        this.factory = factory;
        this.holder = new Holder<>(this, tags);
        ALL.add(this);
    }

    public String id() {
        return id;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // The spawn reason is ignored and no feature check is made, whereas Minecraft returns null
        // for a type not enabled in the level; for PLAYER, whose factory here is null, this throws
        // instead.
        return factory.apply(this, level);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return holder;
    }

    @Override
    public String toString() {
        return id;
    }
}
