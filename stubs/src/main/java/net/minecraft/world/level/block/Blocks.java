// Stand-in for Minecraft 1.20.1: the vanilla blocks the mod names. Each id is what the mod's code
// shows the block to be; where it shows no more than a plain block, the id is the field's name.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    /** Every vanilla block here, by id. */
    public static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();

    private static <B extends Block> B reg(String name, B block) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        block.setId(id);
        block.vanilla = true;
        // A repeated name silently replaces the earlier entry, while the game's registry refuses a
        // duplicate id.
        BY_ID.put(id, block);
        return block;
    }
    private static Block plain(String name) { return reg(name, new Block(Properties.m_284310_())); }
    private static Block light(String name, int level) { return reg(name, new Block(Properties.m_284310_().m_60953_(s -> level))); }
    private static Block open(String name, int level) { return reg(name, new Block(Properties.m_284310_().m_60910_().m_60953_(s -> level))); }
    private static Block entity(String name, boolean solid, BiFunction<BlockPos, BlockState, BlockEntity> be) {
        Block b = reg(name, new Block(Properties.m_284310_()));
        b.solid = solid;
        b.blockEntity = be;
        return b;
    }
    private static Block sign(String name) { return entity(name, false, SignBlockEntity::new); }
    private static DoorBlock door(String name) { DoorBlock d = reg(name, new DoorBlock(Properties.m_284310_())); d.solid = false; return d; }

    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = plain("stone");
    /**
     * Water and lava are plain blocks here, without the level property that the game's liquid
     * blocks have.
     */
    public static final Block f_49990_ = open("water", 0);
    public static final Block f_49991_ = open("lava", 15);
    public static final Block f_49992_ = plain("sand");
    public static final Block f_49994_ = plain("gravel");
    public static final Block f_49999_ = plain("f_49999_");
    public static final Block f_50028_ = reg("bed", new BedBlock(Properties.m_284310_()));
    public static final Block f_50034_ = open("grass", 0);
    public static final Block f_50036_ = plain("f_50036_");
    public static final Block f_50058_ = plain("glass");
    public static final Block f_50077_ = plain("tnt");
    public static final Block f_50078_ = plain("f_50078_");
    public static final Block f_50079_ = plain("f_50079_");
    public static final Block f_50080_ = plain("obsidian");
    public static final Block f_50081_ = reg("torch", new TorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14), ParticleTypes.f_123744_));
    public static final Block f_50082_ = reg("wall_torch", new WallTorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14), ParticleTypes.f_123744_));
    public static final Block f_50084_ = open("soul_fire", 10);
    public static final Block f_50085_ = entity("spawner", true, SpawnerBlockEntity::new);
    public static final Block f_50087_ = entity("chest", true, ChestBlockEntity::new);
    public static final Block f_50091_ = plain("f_50091_");
    public static final Block f_50094_ = plain("f_50094_");
    public static final Block f_50095_ = sign("oak_sign");
    public static final Block f_50134_ = plain("f_50134_");
    public static final Block f_50135_ = plain("soul_sand");
    public static final Block f_50136_ = plain("f_50136_");
    public static final Block f_50137_ = plain("f_50137_");
    /**
     * Uses the plain torch's particle, where the game's soul torches use the soul flame particle.
     */
    public static final Block f_50139_ = reg("soul_torch", new TorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 10), ParticleTypes.f_123744_));
    public static final Block f_50140_ = reg("soul_wall_torch", new WallTorchBlock(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 10), ParticleTypes.f_123744_));
    public static final Block f_50154_ = door("f_50154_");
    public static final Block f_50158_ = sign("wall_sign");
    public static final Block f_50163_ = sign("f_50163_");
    public static final Block f_50166_ = door("f_50166_");
    public static final Block f_50184_ = plain("f_50184_");
    /**
     * Built without collision, so blocksMotion is false here, though the game's glass pane has
     * collision.
     */
    public static final Block f_50185_ = open("glass_pane", 0);
    public static final Block f_50201_ = plain("f_50201_");
    public static final Block f_50214_ = plain("f_50214_");
    public static final Block f_50215_ = plain("f_50215_");
    public static final Block f_50221_ = plain("f_50221_");
    public static final Block f_50222_ = plain("f_50222_");
    public static final Block f_50223_ = plain("f_50223_");
    public static final Block f_50224_ = plain("f_50224_");
    public static final Block f_50255_ = plain("f_50255_");
    /**
     * Plain here, with no block entity, whereas the game's ender chest has one.
     */
    public static final Block f_50265_ = plain("ender_chest");
    public static final Block f_50272_ = entity("command_block", true, CommandBlockEntity::new);
    public static final Block f_50310_ = plain("f_50310_");
    public static final Block f_50312_ = plain("f_50312_");
    public static final Block f_50379_ = plain("f_50379_");
    public static final Block f_50386_ = plain("f_50386_");
    public static final Block f_50403_ = plain("f_50403_");
    public static final Block f_50440_ = plain("grass_block");
    public static final Block f_50450_ = plain("f_50450_");
    public static final Block f_50453_ = plain("f_50453_");
    public static final Block f_50484_ = door("f_50484_");
    public static final Block f_50488_ = door("f_50488_");
    public static final Block f_50493_ = plain("dirt");
    /**
     * Gives the container base class itself, which the game keeps abstract and extends for
     * barrels.
     */
    public static final Block f_50618_ = entity("barrel", true, RandomizableContainerBlockEntity::new);
    public static final Block f_50620_ = plain("f_50620_");
    public static final Block f_50624_ = entity("lectern", false, LecternBlockEntity::new);
    public static final Block f_50652_ = plain("f_50652_");
    public static final Block f_50656_ = plain("f_50656_");
    public static final Block f_50676_ = sign("f_50676_");
    public static final Block f_50682_ = plain("f_50682_");
    public static final Block f_50692_ = plain("f_50692_");
    public static final Block f_50723_ = plain("crying_obsidian");
    public static final Block f_50730_ = plain("blackstone");
    public static final Block f_50731_ = reg("blackstone_stairs", new StairBlock(Properties.m_284310_()));
    public static final Block f_50732_ = plain("f_50732_");
    public static final Block f_50733_ = plain("f_50733_");
    public static final Block f_50734_ = plain("f_50734_");
    public static final Block f_50745_ = plain("f_50745_");
    public static final Block f_50752_ = plain("f_50752_");
    public static final Block f_152481_ = plain("f_152481_");
    public static final Block f_152496_ = plain("f_152496_");
    public static final Block f_152498_ = plain("tinted_glass");
    public static final Block f_152550_ = plain("f_152550_");
    public static final Block f_152589_ = plain("f_152589_");

    static {
        // Only these two blocks join this tag, and code puts them there; the game fills tags from
        // data packs at load.
        BlockTags.f_13049_.add(f_50058_);
        BlockTags.f_13049_.add(f_152498_);
    }

    private Blocks() {}
}
