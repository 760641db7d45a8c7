// Stand-in for Minecraft's EntityType: a factory plus size/category flags; create(Level) builds an entity.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
    public static final EntityType<Skeleton> SKELETON = reg("skeleton", Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6f, 1.99f));
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = reg("wither_skeleton", Builder.<WitherSkeleton>of(WitherSkeleton::new, MobCategory.MONSTER).sized(0.7f, 2.4f).fireImmune());
    public static final EntityType<Creeper> CREEPER = reg("creeper", Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6f, 1.7f));
    public static final EntityType<WitherBoss> WITHER = reg("wither", Builder.<WitherBoss>of(WitherBoss::new, MobCategory.MONSTER).sized(0.9f, 3.5f).fireImmune());
    public static final EntityType<Villager> VILLAGER = reg("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6f, 1.95f));
    public static final EntityType<ItemEntity> ITEM = reg("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Arrow> ARROW = reg("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<Player> PLAYER = reg("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f).noSave().noSummon());

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String builtName;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String builtName) {
        this.factory = factory; this.category = category; this.fireImmune = fireImmune;
        this.dimensions = dimensions; this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval; this.builtName = builtName;
    }

    private static <T extends Entity> EntityType<T> reg(String name, Builder<T> builder) {
        EntityType<T> type = builder.build(name);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    /**
     * There is no feature-flag check here, unlike Minecraft, which returns null when the type is
     * not enabled in the level.
     */
    @Nullable public T create(Level level) { return factory.create(this, level); }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }

    @Nullable public ResourceLocation getKey() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }
    public String getDescriptionId() {
        ResourceLocation key = getKey();
        // An unregistered type falls back to a description id built from its built name here,
        // whereas Minecraft's fallback does not use that name.
        return key != null ? "entity." + key.getNamespace() + "." + key.getPath().replace('/', '.') : "entity.minecraft." + builtName;
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { ResourceLocation k = getKey(); return "EntityType[" + (k != null ? k : builtName) + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);
        private Float eyeHeight;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> sized(float w, float h) { this.dimensions = EntityDimensions.scalable(w, h); return this; }
        public Builder<T> eyeHeight(float eye) { this.eyeHeight = eye; return this; }
        /**
         * noSummon and noSave change nothing here, unlike Minecraft, where they stop the type from
         * being summoned by command or saved with the world.
         */
        public Builder<T> noSummon() { return this; }
        public Builder<T> noSave() { return this; }
        public Builder<T> fireImmune() { this.fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int r) { this.clientTrackingRange = r; return this; }
        public Builder<T> updateInterval(int i) { this.updateInterval = i; return this; }
        public EntityType<T> build(String id) {
            EntityDimensions dims = eyeHeight != null ? dimensions.withEyeHeight(eyeHeight) : dimensions;
            return new EntityType<>(factory, category, fireImmune, dims, clientTrackingRange, updateInterval, id);
        }
    }
}
