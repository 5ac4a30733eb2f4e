/*
 * Builds a walled room centred on AUTHOR_X, AUTHOR_Y, AUTHOR_Z and furnishes it. buildIfNeeded is
 * the entry point: it acts only once the centre chunk is loaded, takes an existing foundation
 * block under the centre as proof the room already stands, and otherwise calls build. build only
 * adds blocks to AsyncWorldBuilder's per-world FIFO queue, so a later entry at the same position
 * overwrites an earlier one. It also registers a drain callback that places the signs, the
 * lectern's book and the chest contents once that world's queue is empty. The static built flag is
 * shared by every level until reset.
 */
package com.dordarex.world;

import com.dordarex.DordaRex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Struktura autora stawiana na X=6000, Z=0, gdy jej chunk jest załadowany.
 * <p>
 * Bloki trafiają do kolejki AsyncWorldBuilder; tabliczki, książka na pulpicie
 * i zawartość skrzyni są dodawane po zakończeniu budowy.
 */
public class AuthorStructure {

    /**
     * Every position in build and placeAllSigns is an offset from these three values; the
     * footprint reaches 13 blocks each way, so it covers x 5987 to 6013 and z −13 to 13.
     */
    public static final int AUTHOR_X = 6000;
    public static final int AUTHOR_Z = 0;
    public static final int AUTHOR_Y = 64; // poziom podłoża

    /**
     * Set as soon as build has queued its blocks, not when they are placed, so a second call
     * during the build cannot queue the room twice.
     */
    private static boolean built = false;

    public static boolean isBuilt() {
        return built;
    }

    /** A new server's void is checked and built again. */
    static void reset() { built = false; }

    /**
     * Can be called repeatedly: while chunk (375, 0), which holds (6000, 63, 0), is not loaded it
     * returns without setting built, so a later call retries. Only that chunk is tested, although
     * the footprint spans chunks 374 to 375 in x and −1 to 0 in z.
     */
    public static void buildIfNeeded(ServerLevel level) {
        if (built) return;
        BlockPos check = new BlockPos(AUTHOR_X, AUTHOR_Y - 1, AUTHOR_Z);
        // Buduj tylko gdy chunk struktury jest załadowany; istniejący fundament oznacza, że już stoi.
        if (level.m_7232_(check.m_123341_() >> 4, check.m_123343_() >> 4)) {
            // A foundation block already under the centre means the room stands from an earlier
            // session, so built is set without queuing anything.
            if (level.m_8055_(check).m_60713_(Blocks.f_50752_)) {
                built = true;
                return;
            }
            // build returns right after queuing, so the log line below is written before any block
            // is placed.
            build(level);
            built = true;
            DordaRex.LOGGER.info("[DordaRex] Author structure built at X={}", AUTHOR_X);
        }
    }

    // ----------------------------------------------------------------
    // Nadrzędna logika
    // ----------------------------------------------------------------
    private static void build(ServerLevel level) {
        // Because AsyncWorldBuilder places blocks in queue order, sections queued later overwrite
        // earlier ones; this is why the interior air comes before the furniture, columns and
        // lamps. With every chunk loaded the queue gets 8508 entries, about 426 ticks at 20 blocks
        // per tick.
        int x = AUTHOR_X, y = AUTHOR_Y, z = AUTHOR_Z;

        // --- Fundament / podłoga (27x27) ---
        for (int dx = -13; dx <= 13; dx++)
            for (int dz = -13; dz <= 13; dz++) {
                // The foundation lies one block below floor level and is 27×27 (offsets −13 to
                // 13), one block wider on each side than the walls. It is the block buildIfNeeded
                // later looks for at the centre.
                enqueueBlock(level, x + dx, y - 1, z + dz, Blocks.f_50752_.m_49966_());
            }
        for (int dx = -12; dx <= 12; dx++)
            for (int dz = -12; dz <= 12; dz++) {
                // Diagonal stripes: a tile gets the first block when |dx+dz| is a multiple of 3.
                // For example (1, 2) and (−4, 1) both give 3, while (1, 0) gives 1 and takes the
                // second block.
                boolean check = (Math.abs(dx + dz) % 3 == 0);
                enqueueBlock(level, x + dx, y, z + dz, check
                        ? Blocks.f_50379_.m_49966_()
                        : Blocks.f_50223_.m_49966_());
            }

        // --- Ściany (4 warianty bloków przemiennie) ---
        for (int h = 1; h <= 10; h++) {
            // Each layer writes the north and south walls first, then the west and east walls, so
            // the corner columns keep the second loop's block. At (x+12, z−12) with h=1 the first
            // loop queues wallBlock(12,1), where |132+7| % 4 = 3. The second loop overwrites it
            // with wallBlock(−12,1), where |−132+7| = 125 and 125 % 4 = 1.
            for (int dx = -12; dx <= 12; dx++) {
                enqueueBlock(level, x + dx, y + h, z - 12, wallBlock(dx, h));
                enqueueBlock(level, x + dx, y + h, z + 12, wallBlock(dx, h));
            }
            for (int dz = -12; dz <= 12; dz++) {
                enqueueBlock(level, x - 12, y + h, z + dz, wallBlock(dz, h));
                enqueueBlock(level, x + 12, y + h, z + dz, wallBlock(dz, h));
            }
        }

        // --- Sufit ---
        for (int dx = -12; dx <= 12; dx++)
            for (int dz = -12; dz <= 12; dz++)
                enqueueBlock(level, x + dx, y + 11, z + dz, Blocks.f_50222_.m_49966_());

        // --- Puste wnętrze i wejście w ścianie południowej ---
        for (int dx = -11; dx <= 11; dx++)
            for (int dz = -11; dz <= 11; dz++)
                for (int h = 1; h <= 10; h++) {
                    // Air fills the 23×23×10 inside, clearing whatever already stands there before
                    // the furnishings queued afterwards.
                    enqueueBlock(level, x + dx, y + h, z + dz, Blocks.f_50016_.m_49966_());
                }
        for (int dz = -1; dz <= 1; dz++)
            for (int h = 1; h <= 4; h++) {
                // The loop variable named dz is used as an x offset here. It opens a gap 3 wide
                // and 4 high (x−1..x+1, y+1..y+4) in the south wall at z+12, after the wall blocks
                // were queued.
                enqueueBlock(level, x + dz, y + h, z + 12, Blocks.f_50016_.m_49966_());
            }

        // --- Nadproże nad wejściem ---
        for (int dz = -2; dz <= 2; dz++) {
            // The 5-wide lintel at y+5 sits directly above the 4-high opening, replaces wall
            // blocks there and overhangs by one block on each side.
            enqueueBlock(level, x + dz, y + 5, z + 12, Blocks.f_50723_.m_49966_());
        }

        // --- Siatka słupków w części północno-zachodniej ---
        enqueueBlock(level, x - 6, y + 1, z - 6, Blocks.f_50201_.m_49966_());
        // Columns stand every second block at offsets −10, −8, −6 and −4 on both axes, 16 spots
        // two blocks high. (−6, −6) is skipped so the single block queued just before keeps its
        // place, leaving 15 columns.
        for (int bx = -10; bx <= -3; bx += 2)
            for (int bz = -10; bz <= -3; bz += 2) {
                if (bx == -6 && bz == -6) continue;
                enqueueBlock(level, x + bx, y + 1, z + bz, Blocks.f_50078_.m_49966_());
                enqueueBlock(level, x + bx, y + 2, z + bz, Blocks.f_50078_.m_49966_());
            }

        // Queued after the grid, this replaces the lower block of the column at (−10, −6); the
        // upper block at y+2 remains.
        enqueueBlock(level, x - 10, y + 1, z - 6, Blocks.f_50255_.m_49966_());

        // Facing east, one block east of the previous block. This position must match the one
        // given to fillChest in the drain callback, or the contents are not added.
        enqueueBlock(level, x - 9, y + 1, z - 6, Blocks.f_50087_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.EAST));

        // --- Podest we wschodniej części ---
        for (int dx = 3; dx <= 10; dx++)
            for (int dz = -7; dz <= -2; dz++) {
                // A raised platform of 8×6 (dx 3..10, dz −7..−2) one block above the floor; the
                // lectern at (6, −4) stands on it at y+2.
                enqueueBlock(level, x + dx, y + 1, z + dz, Blocks.f_50379_.m_49966_());
            }

        // --- Pulpit z książką ---
        enqueueBlock(level, x + 6, y + 2, z - 4, Blocks.f_50624_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH));
        // Po obu stronach pulpitu
        enqueueBlock(level, x + 5, y + 1, z - 4, Blocks.f_50135_.m_49966_());
        // The y+1 blocks at (5, −4) and (7, −4) are queued after the platform and replace its
        // blocks there, with a second block stacked at y+2 on each side of the lectern.
        enqueueBlock(level, x + 5, y + 2, z - 4, Blocks.f_50084_.m_49966_());
        enqueueBlock(level, x + 7, y + 1, z - 4, Blocks.f_50135_.m_49966_());
        enqueueBlock(level, x + 7, y + 2, z - 4, Blocks.f_50084_.m_49966_());

        // --- Tablica na ścianie północnej ---
        for (int dx = -4; dx <= 4; dx++)
            for (int h = 3; h <= 7; h++) {
                // A 9×5 panel (x−4..x+4, y+3..y+7) on z−11, the first row inside the north wall.
                enqueueBlock(level, x + dx, y + h, z - 11, Blocks.f_152498_.m_49966_());
            }

        // --- Rama tablicy ---
        for (int dx = -5; dx <= 5; dx++) {
            // The frame is an 11×7 ring one block outside the panel: rows at y+2 and y+8, then
            // side columns at x±5 whose end blocks repeat the row corners.
            enqueueBlock(level, x + dx, y + 2, z - 11, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, x + dx, y + 8, z - 11, Blocks.f_50723_.m_49966_());
        }
        for (int h = 2; h <= 8; h++) {
            enqueueBlock(level, x - 5, y + h, z - 11, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, x + 5, y + h, z - 11, Blocks.f_50723_.m_49966_());
        }

        // --- Terminal przy ścianie północnej ---
        enqueueBlock(level, x, y + 1, z - 9, Blocks.f_50403_.m_49966_());
        // Two matching blocks flank the centre block; the sign set later at (x, y+2, z−8) is one
        // block south of it and one block up.
        enqueueBlock(level, x - 1, y + 1, z - 9, Blocks.f_50221_.m_49966_());
        enqueueBlock(level, x + 1, y + 1, z - 9, Blocks.f_50221_.m_49966_());

        // --- Lampy sufitu ---
        for (int dx = -9; dx <= 9; dx += 6)
            for (int dz = -9; dz <= 9; dz += 6) {
                // Offsets −9, −3, 3 and 9 on both axes give a 4×4 grid of 16 lights at y+10, just
                // under the ceiling at y+11, replacing air queued earlier.
                enqueueBlock(level, x + dx, y + 10, z + dz, Blocks.f_50386_.m_49966_());
            }

        // --- Cztery rogi: wysokie słupy ---

        for (int[] c : new int[][]{{-10, -10}, {10, -10}, {-10, 10}, {10, 10}}) {
            // The corner columns at (±10, ±10) run 9 high, from y+1 to y+9, leaving the y+10 layer
            // as air under the ceiling.
            for (int h = 1; h <= 9; h++) {
                enqueueBlock(level, x + c[0], y + h, z + c[1], Blocks.f_50723_.m_49966_());
            }
        }

        // --- Tablice opisujące (post-build fill) ---
        AsyncWorldBuilder.runWhenDrained(level, () -> {
            // Runs in the tick the level's queue empties. The queue is shared with any other code
            // that adds to that world, so those blocks are waited for too; each step below checks
            // its chunk itself.
            placeAllSigns(level, x, y, z);
            // Pulpit z promptem
            placePromptBook(level, new BlockPos(x + 6, y + 2, z - 4));
            // Skrzynia
            fillChest(level, new BlockPos(x - 9, y + 1, z - 6));
        });
    }

    /**
     * Four signs, each written by setSign, whose lines carry § formatting codes inside the plain
     * strings. The two entrance signs at x±2, z+11 face north, the west-wall note at x−11 faces
     * east and the terminal sign faces south.
     */
    private static void placeAllSigns(ServerLevel level, int x, int y, int z) {
        // Tablice przy wejściu, na ścianie południowej
        setSign(level, x + 2, y + 2, z + 11, Direction.NORTH, "§8R.T. Research", "§8Station #1", "§4RESTRICTED", "§8ACCESS");
        setSign(level, x - 2, y + 2, z + 11, Direction.NORTH, "§8day 0 —", "§8do not enter", "§8under any", "§8circumstances");

        // Notatka na ścianie zachodniej
        setSign(level, x - 11, y + 5, z, Direction.EAST, "§8NOTE:", "§8fix the prompt", "§8before monday", "§8- R.T.");

        // Przy terminalu
        setSign(level, x, y + 2, z - 8, Direction.SOUTH, "§8terminal", "§8v0.1", "§8do not touch", "§8- R.T.");
    }

    /**
     * Does nothing if the chunk is unloaded or the block at pos has no lectern entity, for
     * instance when the block was replaced before the queue drained.
     */
    private static void placePromptBook(ServerLevel level, BlockPos pos) {
        if
            (!level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return;
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof LecternBlockEntity lectern)) return;

        ItemStack book = new ItemStack(Items.f_42615_);
        // The book's tag holds title, author, a resolved byte of 1 and, further down, the pages
        // list.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "dordaRex v0.1 — init_prompt");
        tag.m_128359_("author", "R.T.");
        tag.m_128344_("resolved", (byte) 1);

        ListTag
                pages = new ListTag();
        String[] text = {
                "§8craftAIMine v0.1\n§8init_prompt.txt\n\n§7directives:\n§7be aware.\n§7learn.\n§7adapt.\n§7seek contact.\n§7communicate.\n§7survive.",
                "§8// TEMP - day 0\n§8// R.T.\n\n§4// make hostile\n§4// when approached\n§4// add fear response\n§4// for testing\n§4// remove later",
                "§8[R.T. field notes]\n§8day 1:\n\n§7first contact\n§7seemed confused.\n§7almost like\n§7it was trying\n§7to communicate.\n\n§7will fix later.",
                "§8[no further\n§8 entries found]\n\n§4// TODO was\n§4// never\n§4// removed."
        };
        // The four strings become four pages in array order. Each is wrapped in a literal
        // component and serialized into a string tag, with embedded \n breaking lines within a
        // page.
        for (String t : text) {
            pages.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(Component.m_237113_(t))));
        }

        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        // The book goes into the entity first. The state is then rewritten from the block's
        // current state, so its other properties, such as facing, are kept.
        lectern.m_59536_(book);
        // The lectern shows and opens its book only with HAS_BOOK set on the block
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(BlockStateProperties.f_61436_, true), 3);
        lectern.m_6596_();
    }

    /**
     * Writes six fixed stacks into slots 0 to 5, replacing what those slots held. The counts are
     * 4, 2, 1, 3, 5 and 1, since a stack built without a count holds one item. An unloaded chunk
     * or a missing container entity makes it return without effect.
     */
    private static void fillChest(ServerLevel level, BlockPos pos) {
        if (!level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return;
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof RandomizableContainerBlockEntity)) return;
        // Stała zawartość skrzyni
        RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) be;
        chest.m_6836_(0, new ItemStack(Items.f_42418_, 4));
        chest.m_6836_(1, new ItemStack(Items.f_42686_, 2));
        chest.m_6836_(2, new ItemStack(Items.f_42741_));
        chest.m_6836_(3, new ItemStack(Items.f_42747_, 3));
        chest.m_6836_(4, new ItemStack(Items.f_42437_, 5));
        chest.m_6836_(5, new ItemStack(Items.f_42065_));
        chest.m_6596_();
    }


    /**
     * Picks one of four blocks from |11·coord + 7·h| mod 4, so blocks vary along a row and up a
     * column. For example, coord 0 with h 1 gives 7 % 4 = 3 and the default branch, and coord 1
     * with h 1 gives 18 % 4 = 2; the absolute value keeps negative offsets in 0..3.
     */
    private static BlockState wallBlock(int coord, int h) {
        int selector = Math.abs(coord * 11 + h * 7) % 4;
        return switch (selector) {
            case 0 -> Blocks.f_50222_.m_49966_();
            case 1 -> Blocks.f_50224_.m_49966_();
            case 2 -> Blocks.f_50223_.m_49966_();
            default -> Blocks.f_152589_.m_49966_();
        };
    }

    /**
     * Lets build pass raw integer coordinates; each call adds one entry to the world's queue.
     */
    private static void enqueueBlock(ServerLevel level, int x, int y, int z, BlockState s) {
        AsyncWorldBuilder.enqueue(level, new BlockPos(x, y, z), s);
    }

    /**
     * Unlike the room, the sign is set at once rather than queued, so its block entity exists for
     * the text to be written into. It reads the entity's current tag, replaces front_text with
     * four messages, no glow and black colour, and loads the tag back. If the chunk is unloaded or
     * no sign entity results, the sign is skipped and nothing retries it.
     */
    private static void setSign(ServerLevel level, int x, int y, int z, Direction facing,
                                String l1, String l2, String l3, String l4) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return;
        level.m_7731_(pos, Blocks.f_50158_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, facing), 3);

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof SignBlockEntity sign)) return;
        CompoundTag tag = sign.m_187482_();
        CompoundTag front = new CompoundTag();
        ListTag msgs = new ListTag();
        for (String line : new String[]{l1, l2, l3, l4}) {
            msgs.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        front.m_128365_("messages", msgs);
        front.m_128379_("has_glowing_text", false);
        front.m_128359_("color", "black");
        tag.m_128365_("front_text", front);
        sign.m_142466_(tag);
        sign.m_6596_();
    }
}
