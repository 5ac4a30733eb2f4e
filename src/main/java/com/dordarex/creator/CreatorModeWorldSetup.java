package com.dordarex.creator;

import com.dordarex.DordaRex;
import com.dordarex.world.AsyncWorldBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Creator mode server-side world setup.
 *
 * When CreatorModeManager.isActive() and a player logs into a world, this class:
 *  - Switches the player to creative mode
 *  - Enqueues a flat platform via AsyncWorldBuilder
 *  - Places a row of six command blocks in front of the player, summoning preview
 *    entities (first three) and boss phase entities (last three)
 *  - Places a red glowing label sign above each command block
 *  - Sets the time to noon and clears the weather
 *  - Gives the player a written book explaining how to use creator mode
 *
 * World setup runs once per world per session (UUID tracked). Re-entering a world does not re-run.
 */
@Mod.EventBusSubscriber(modid = "dordarex")
public class CreatorModeWorldSetup {

    // Tracks world UUIDs that have already been set up this session
    private static final Set<UUID> initializedWorlds = new HashSet<>();

    // Labels and commands for each command block position
    private static final String[] LABELS = {"STOI", "BIEGA", "ATAKUJE", "BOSS 1", "BOSS 2", "BOSS FINAL"};

    // Entity summon lines (PreviewEntity = dordarex:dordarex_preview, Boss = dordarex:dordarex);
    // Phase is the boss's phase id, 0–2 as in the guide book
    private static final String[] COMMANDS = {
        "summon dordarex:dordarex_preview ~ ~1 ~3",
        "summon dordarex:dordarex_preview ~ ~1 ~3 {FrozenPose:1b}",
        "summon dordarex:dordarex_preview ~ ~1 ~3 {FrozenPose:2b}",
        "summon dordarex:dordarex ~ ~1 ~3 {NoAI:1b,Phase:0}",
        "summon dordarex:dordarex ~ ~1 ~3 {NoAI:1b,Phase:1}",
        "summon dordarex:dordarex ~ ~1 ~3 {NoAI:1b,Phase:2}",
    };

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Activation is checked at login, so turning creator mode on later only affects the next
        // login.
        if (!CreatorModeManager.isActive()) return;

        ServerLevel level = player.m_284548_();

        // Use world seed as a stable identifier for this world session
        UUID worldId = UUID.nameUUIDFromBytes(("creator_" + level.m_7328_()).getBytes());
        // The key hashes "creator_" plus the level's m_7328_ value into a name-based UUID, so
        // worlds sharing that value share one entry. The set lives only in memory, so a fresh game
        // start runs setup again.
        if (initializedWorlds.contains(worldId)) return;
        // Recorded before the setup task is queued, so a second login while it is still pending
        // does not queue it twice.
        initializedWorlds.add(worldId);

        // Give creative mode
        player.m_143403_(GameType.CREATIVE);

        // Build world on the server thread
        level.m_7654_().execute(() -> setup(player, level));
    }

    /**
     * All positions are taken from the player's block position when this task runs, not at login.
     */
    private static void setup(ServerPlayer player, ServerLevel level) {
        BlockPos base = player.m_20183_();

        // ── Flat platform ──────────────────────────────────────────────────────
        for (int dx = -4; dx <= 4; dx++) {
            // dx and dz each run from -4 to 4, a 9x9 area: 81 columns times one floor block plus
            // five air blocks gives 486 queued writes.
            for (int dz = -4; dz <= 4; dz++) {
                AsyncWorldBuilder.enqueue(level, base.m_7918_(dx, -1, dz), Blocks.f_50730_.m_49966_());
                // Air above
                for (int dy = 0; dy <= 4; dy++) {
                    AsyncWorldBuilder.enqueue(level, base.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_());
                }
            }
        }

        // ── Command blocks + signs in front of player (z=+4) ──────────────────
        // Placed once the queue has drained, so the platform's floor and air can't replace them
        AsyncWorldBuilder.runWhenDrained(level, () -> placeCommandBlocks(player, level, base));
    }

    /** Runs after the platform is built: command blocks, signs, guide book, time and weather. */
    private static void placeCommandBlocks(ServerPlayer player, ServerLevel level, BlockPos base) {
        // Positions 0–2 → preview entity for each action, 3–5 → boss phases
        for (int i = 0; i < 6; i++) {
            // x offsets are -5, -3, -1, 1, 3, 5: six blocks two apart, centred on the player.
            // Index i also selects LABELS[i] and COMMANDS[i], so both arrays need six entries in
            // matching order.
            BlockPos cmdPos  = base.m_7918_(i * 2 - 5, -1, 4);
            BlockPos signPos = cmdPos.m_7494_();

            // Command block facing up
            BlockState cmdState = Blocks.f_50272_.m_49966_()
                    .m_61124_(BlockStateProperties.f_61372_, Direction.UP);
            level.m_7731_(cmdPos, cmdState, 3);

            // If the block entity here is not the expected type, the block stays without a command
            // and no error is raised.
            if (level.m_7702_(cmdPos) instanceof CommandBlockEntity cbe) {
                cbe.m_59141_().m_6590_(COMMANDS[i]);
                cbe.m_6596_();
            }

            // Label sign on top
            level.m_7731_(signPos, Blocks.f_50158_.m_49966_()
                    .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH), 3);
            // As with the command block, a mismatched block entity leaves the sign blank.
            if (level.m_7702_(signPos) instanceof SignBlockEntity sign) {
                CompoundTag tag = sign.m_187482_();
                CompoundTag front = new CompoundTag();
                ListTag msgs = new ListTag();
                // A sign side holds four lines: line one carries the label behind the §4 colour
                // code, and the other three are empty components to fill out the list.
                msgs.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§4" + LABELS[i]))));
                for (int ln = 1; ln < 4; ln++) {
                    msgs.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(""))));
                }
                front.m_128365_("messages", msgs);
                front.m_128379_("has_glowing_text", true);
                front.m_128359_("color", "red");
                // front_text is built from scratch, so any front text already on the sign is
                // replaced.
                tag.m_128365_("front_text", front);
                sign.m_142466_(tag);
                sign.m_6596_();
            }
        }

        // Give player the guide book
        player.m_150109_().m_36054_(createGuideBook());

        // ── Set time to noon, clear weather ───────────────────────────────────
        level.m_8615_(6000L);
        level.m_8606_(999999, 0, false, false);

        DordaRex.LOGGER.info("[DordaRex] Creator mode: setup zakończony dla {}", player.m_7755_().getString());
    }

    /**
     * Book NBT is written by hand: title, author, resolved set to 1, and a pages list. Each \n
     * inside a page string is a line break on that page.
     */
    private static ItemStack createGuideBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "dordaRex — Przewodnik Twórcy");
        tag.m_128359_("author", "DordaRex Dev");
        tag.m_128344_("resolved", (byte) 1);

        ListTag pages = new ListTag();
        pages.add(page("§4§lcraftAIMine\n§r§8Przewodnik Twórcy\n\n§7Ten tryb aktywujesz wpisując sekretny kod w dowolnym GUI Minecrafta.\n\n§8Efekty horroru są wyłączone.\n§8F9 = Debug HUD"));
        pages.add(page("§4SPAWNOWANIE AI\n\n§8Bloki przed tobą:\n\n§7Klik PPM = jednorazowo\n\n§8Faza 0: Normalna\n§8Faza 1: Ranna (po boss 1)\n§8Faza 2: Finalna\n\n§7Usuń entity:\n§a/kill @e[type=dordarex:dordarex]"));
        pages.add(page("§4FAZY AI (komendy)\n\n§8Ustaw fazę ręcznie:\n\n§7/craftai phase DORMANT\n§7/craftai phase AWAKENING\n§7/craftai phase AWARE\n§7/craftai phase HOSTILE\n§7/craftai phase HUNT\n§7/craftai phase BOSS_1\n§7/craftai phase BOSS_2\n§7/craftai phase BOSS_FINAL"));
        pages.add(page("§4CZAS I POGODA\n\n§7Noc:\n§a/time set 13000\n\n§7Dzień:\n§a/time set 6000\n\n§7Zatrzymaj czas:\n§a/gamerule doDaylightCycle false\n\n§7Deszcz:\n§a/weather rain\n\n§7Grom:\n§a/weather thunder\n\n§7Bez pogody:\n§a/weather clear"));
        pages.add(page("§4DO TRAILERÓW\n\n§8Zalecane:\n\n§7• ReplayMod do nagrywania\n§7• F1 ukrywa HUD\n§7• F5 = widok z zewnątrz\n\n§8Podczas replay:\n§7- Shake kamery wyłączony\n§7- Jumpscare wyłączony\n§7- Debug HUD ukryty\n\n§8Użyj /gamemode spectator do swobodnej kamery."));
        pages.add(page("§4INNE KOMENDY\n\n§7Teleport do void:\n§a/craftai void\n\n§7Teleport do origin:\n§a/tp @s 0 ~ 0\n\n§7Reset AI:\n§a/craftai reset\n\n§7KeepInventory:\n§a/gamerule keepInventory true\n\n§7Podgląd entity:\n§a/summon dordarex:\ndordarex_preview\n~ ~1 ~3"));
        pages.add(page("§4WSKAZÓWKI\n\n§71. Nagraj replay w normalnym\ntrybie, potem odtwórz\ni renderuj wideo.\n\n§72. Entity AI stoi nieruchomo\nz FrozenPose — obejdź go\nkamerą dowolnie.\n\n§73. Faza 2 (finalna) wygląda\nnajlepiej na zbliżeniach.\n\n§74. Tryb spectator:\nwejdź w entity AI\ndla widoku z jego oczu."));

        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        return book;
    }

    /**
     * Pages are stored as JSON-serialized literal components; § colour codes stay inside the
     * literal text.
     */
    private static StringTag page(String text) {
        return StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(text)));
    }
}
