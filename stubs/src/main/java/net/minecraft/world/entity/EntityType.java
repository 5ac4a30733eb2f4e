// Stand-in for Minecraft 1.20.1: an entity type, its factory and size. Vanilla types carry the
// default attributes the game gives them.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String descriptionName;
    private ResourceLocation id;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.descriptionName = name;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> f, MobCategory c, float w, float h, AttributeSupplier attrs) {
        EntityType<T> type = new EntityType<>(f, c, new EntityDimensions(w, h), name);
        type.id = new ResourceLocation("minecraft", name);
        DefaultAttributes.put(type, attrs);
        return type;
    }

    /**
     * Every animal here gets only health and movement speed 0.25. The game's cow (0.2) and sheep
     * (0.23) are slower, and its iron golem, built from this here, also has attack damage and
     * knockback resistance, so reading its attack damage here throws.
     */
    private static AttributeSupplier animal(double health) {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, 0.25).m_22265_();
    }

    /**
     * The game's zombie also has a reinforcement-chance attribute, which is missing here.
     */
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F,
            Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22265_());
    public static final EntityType<Skeleton> f_20524_ = vanilla("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F,
            Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
    public static final EntityType<Sheep> f_20520_ = vanilla("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F, animal(8.0));
    public static final EntityType<Pig> f_20510_ = vanilla("pig", Pig::new, MobCategory.CREATURE, 0.9F, 0.9F, animal(10.0));
    public static final EntityType<Chicken> f_20555_ = vanilla("chicken", Chicken::new, MobCategory.CREATURE, 0.4F, 0.7F, animal(4.0));
    public static final EntityType<Cow> f_20557_ = vanilla("cow", Cow::new, MobCategory.CREATURE, 0.9F, 1.4F, animal(10.0));
    public static final EntityType<Monster> f_20495_ = vanilla("f_20495_", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, Monster.m_33035_().m_22265_());
    public static final EntityType<Monster> f_20497_ = vanilla("f_20497_", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, Monster.m_33035_().m_22265_());
    public static final EntityType<Monster> f_20558_ = vanilla("f_20558_", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, Monster.m_33035_().m_22265_());
    /** Not named by the mod; here so the host's /summon can bring a golem (the AI taunts it). */
    public static final EntityType<IronGolem> IRON_GOLEM = vanilla("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, animal(100.0));

    /** Creates an entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public EntityDimensions dimensions() { return dimensions; }
    public String m_20675_() { return "entity." + id().m_135827_() + "." + id().m_135815_(); }

    public ResourceLocation id() { return id == null ? new ResourceLocation("unregistered", descriptionName) : id; }
    public void setId(ResourceLocation id) { this.id = id; }

    @Override public String toString() { return id().toString(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.dimensions = new EntityDimensions(width, height); return this; }
        /**
         * The range is ignored here; the game keeps it as the client tracking range.
         */
        public Builder<T> m_20702_(int range) { return this; }
        /**
         * No id is set here, so id() gives unregistered:name until setId is called; in the game
         * the registry supplies the key.
         */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, dimensions, name); }
    }
}
