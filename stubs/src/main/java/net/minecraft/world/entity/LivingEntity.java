// Stand-in for Minecraft's LivingEntity: health, attributes and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<String, AttributeInstance> attributes = Map.of(
            Attributes.MAX_HEALTH, new AttributeInstance(20), Attributes.ATTACK_DAMAGE, new AttributeInstance(2));
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public AttributeInstance getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public float getMaxHealth() {
        // Reads only the base value, where Minecraft reads the attribute's value after modifiers,
        // so modifiers never change max health here.
        return (float) getAttribute(Attributes.MAX_HEALTH).getBaseValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }
}
