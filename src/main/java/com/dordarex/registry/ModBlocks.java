package com.dordarex.registry;

import com.dordarex.block.CraftMeBlock;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks and their items use the same namespace and path, so each item id matches its block id.
 */
public class ModBlocks {

    /**
     * Entries register in declaration order. DARK_WALL_TORCH can call DARK_TORCH.get() in its
     * supplier only because dark_torch is declared above it.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "dordarex");

    public static final DeferredRegister<Item> BLOCK_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dordarex");

    // ===== DARK TORCH =====
    // A torch with reduced light.
    public static final RegistryObject<TorchBlock> DARK_TORCH =
            BLOCKS.register("dark_torch", () -> new TorchBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50081_)
                            .m_60953_(state -> 7)  // Light level 7
                            .m_60910_()
                            .m_60966_()
                            .m_60918_(SoundType.f_56736_),
                    ParticleTypes.f_123762_
            ));

    /**
     * Places the standing torch on a floor and the wall torch against a wall's side. The supplier
     * puts off both get() calls until item registration, which runs after blocks are registered.
     * Calling get() earlier throws.
     */
    public static final RegistryObject<Item> DARK_TORCH_ITEM =
            BLOCK_ITEMS.register("dark_torch",
                    () -> new StandingAndWallBlockItem(DARK_TORCH.get(), ModBlocks.DARK_WALL_TORCH.get(),
                            new Item.Properties(), Direction.DOWN));

    // ===== DARK WALL TORCH =====
    // Wall-mounted variant; drops the dark torch.
    public static final RegistryObject<WallTorchBlock> DARK_WALL_TORCH =
            BLOCKS.register("dark_wall_torch", () -> new WallTorchBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50082_)
                            .m_60953_(state -> 7)
                            .m_60910_()
                            .m_60966_()
                            .m_60916_(DARK_TORCH.get())
                            .m_60918_(SoundType.f_56736_),
                    ParticleTypes.f_123762_
            ));

    // ===== CRAFT ME BLOCK =====
    // Emits light level 12 while LIT, none otherwise.
    public static final RegistryObject<CraftMeBlock> CRAFT_ME_BLOCK =
            BLOCKS.register("craft_me_block", () -> new CraftMeBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50734_)
                            .m_60953_(state -> state.m_61143_(CraftMeBlock.LIT) ? 12 : 0)
            ));

    /**
     * Only dark_torch and craft_me_block get items. dark_wall_torch has no item of its own; the
     * dark_torch item places it.
     */
    public static final RegistryObject<Item> CRAFT_ME_BLOCK_ITEM =
            BLOCK_ITEMS.register("craft_me_block",
                    () -> new BlockItem(CRAFT_ME_BLOCK.get(), new Item.Properties()));
}
