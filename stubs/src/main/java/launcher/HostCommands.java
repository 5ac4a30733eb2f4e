// Stand-in host: the player's means to play from standard input. Server commands (/time, /tp
// with an optional dimension, /give, /setblock, /summon, /kill, /gamerule) stand for the game's
// own; the others stand for what the player does with mouse and keyboard (/use, /break, /open,
// /sleep, /attack, /look, /key, /type, /click, /select, /power: a redstone pulse at a command
// block) or for a second player (/join, /leave), /title opens the title screen, /frame prints the
// text, fills and textures the last frame drew, and /wait N lets N ticks pass before the next line.
package launcher;

import java.util.List;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class HostCommands {
    private HostCommands() {}

    private static void ok(CommandSourceStack src, String text) { src.m_288197_(() -> Component.m_237113_(text), false); }
    private static ServerPlayer self(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException { return ctx.getSource().m_81375_(); }
    private static int arg(CommandContext<CommandSourceStack> ctx, String name) { return IntegerArgumentType.getInteger(ctx, name); }
    private static String word(CommandContext<CommandSourceStack> ctx, String name) { return StringArgumentType.getString(ctx, name); }
    private static BlockPos pos(CommandContext<CommandSourceStack> ctx) { return new BlockPos(arg(ctx, "x"), arg(ctx, "y"), arg(ctx, "z")); }
    private static ResourceLocation id(String s) { return new ResourceLocation(s.contains(":") ? s : "minecraft:" + s); }

    private static int tp(CommandContext<CommandSourceStack> ctx, ServerLevel level) throws CommandSyntaxException {
        ServerPlayer p = self(ctx);
        p.m_8999_(level, arg(ctx, "x") + 0.5, arg(ctx, "y"), arg(ctx, "z") + 0.5, p.m_146908_(), p.m_146909_());
        ok(ctx.getSource(), "Teleported " + p.m_6302_() + " to " + pos(ctx).m_123341_() + ", " + arg(ctx, "y") + ", " + arg(ctx, "z"));
        return 1;
    }

    public static void register(MinecraftServer server) {
        CommandDispatcher<CommandSourceStack> d = server.m_129892_().m_82094_();
        d.register(Commands.m_82127_("time")
            .then(Commands.m_82127_("set").then(Commands.m_82129_("value", IntegerArgumentType.integer(0)).executes(ctx -> {
                server.setDayTime(arg(ctx, "value"));
                ok(ctx.getSource(), "Set the time to " + arg(ctx, "value"));
                return 1;
            })))
            .then(Commands.m_82127_("add").then(Commands.m_82129_("value", IntegerArgumentType.integer(0)).executes(ctx -> {
                server.setDayTime(server.dayTime() + arg(ctx, "value"));
                ok(ctx.getSource(), "Set the time to " + server.dayTime());
                return 1;
            }))));
        // Whole-number coordinates only, with no ~ or decimals; the trailing dimension is not in
        // vanilla /tp, which changes dimension through /execute in.
        d.register(Commands.m_82127_("tp").then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer())
            .executes(ctx -> tp(ctx, self(ctx).m_284548_()))
            .then(Commands.m_82129_("dimension", StringArgumentType.word()).executes(ctx -> {
                ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id(word(ctx, "dimension"))));
                if (level == null) throw new CommandSyntaxException("Unknown dimension: " + word(ctx, "dimension"));
                return tp(ctx, level);
            }))))));
        // There is no target player, unlike vanilla /give, which requires one, and the count stops
        // at 64 where vanilla allows several stacks.
        d.register(Commands.m_82127_("give").then(Commands.m_82129_("item", StringArgumentType.word())
            .executes(ctx -> give(ctx, 1))
            .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64)).executes(ctx -> give(ctx, arg(ctx, "count"))))));
        d.register(Commands.m_82127_("setblock").then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer())
            .then(Commands.m_82129_("block", StringArgumentType.word()).executes(ctx -> {
                Block block = block(word(ctx, "block"));
                self(ctx).m_284548_().m_7731_(pos(ctx), block.m_49966_(), 3);
                ok(ctx.getSource(), "Changed the block at " + pos(ctx).m_123341_() + ", " + arg(ctx, "y") + ", " + arg(ctx, "z"));
                return 1;
            }))))));
        // The position is required and whole-numbered unless given as free text below; vanilla
        // /summon defaults it to the source's position.
        d.register(Commands.m_82127_("summon").then(Commands.m_82129_("entity", StringArgumentType.word())
            .then(Commands.m_82129_("x", IntegerArgumentType.integer()).then(Commands.m_82129_("y", IntegerArgumentType.integer())
            .then(Commands.m_82129_("z", IntegerArgumentType.integer()).executes(ctx -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(word(ctx, "entity")));
                if (type == null) type = vanillaType(word(ctx, "entity"));
                if (type == null) throw new CommandSyntaxException("Unknown entity: " + word(ctx, "entity"));
                Entity e = type.m_20615_(self(ctx).m_284548_());
                e.m_7678_(arg(ctx, "x") + 0.5, arg(ctx, "y"), arg(ctx, "z") + 0.5, 0, 0);
                self(ctx).m_284548_().m_7967_(e);
                ok(ctx.getSource(), "Summoned new " + type);
                return 1;
            })))).then(Commands.m_82129_("at", StringArgumentType.greedyString()).executes(HostCommands::summonAt))));
        d.register(Commands.m_82127_("power").then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer()).executes(ctx -> {
                if (!(self(ctx).m_284548_().m_7702_(pos(ctx)) instanceof CommandBlockEntity cb))
                    throw new CommandSyntaxException("No command block at " + pos(ctx));
                Vec3 at = new Vec3(arg(ctx, "x") + 0.5, arg(ctx, "y") + 0.5, arg(ctx, "z") + 0.5);
                return server.m_129892_().m_230957_(new CommandSourceStack(server, self(ctx), at), cb.m_59141_().getCommand());
            })))));
        d.register(Commands.m_82127_("kill").executes(ctx -> {
            ServerPlayer p = self(ctx);
            p.m_6469_(p.m_9236_().m_269111_().m_269341_(), Float.MAX_VALUE);
            return 1;
        }));
        d.register(Commands.m_82127_("gamerule").then(Commands.m_82129_("rule", StringArgumentType.word())
            .executes(ctx -> {
                ok(ctx.getSource(), "Gamerule " + word(ctx, "rule") + " is currently set to: " + rule(server, word(ctx, "rule")).m_46223_());
                return 1;
            })
            .then(Commands.m_82129_("value", StringArgumentType.word()).executes(ctx -> {
                // Any value other than true, in any letter case, sets false, and the reply echoes
                // the word as typed; vanilla /gamerule rejects anything but true or false.
                rule(server, word(ctx, "rule")).m_46246_(Boolean.parseBoolean(word(ctx, "value")), server);
                ok(ctx.getSource(), "Gamerule " + word(ctx, "rule") + " is now set to: " + word(ctx, "value"));
                return 1;
            }))));
        d.register(Commands.m_82127_("break").then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer()).executes(ctx -> {
                ServerPlayer p = self(ctx);
                ServerLevel level = p.m_284548_();
                BlockState state = level.m_8055_(pos(ctx));
                if (state.m_60795_()) return 0;
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos(ctx), state, p))) return 0;
                // The block becomes air directly, so unlike a player breaking it in the game, no
                // items drop.
                level.m_7731_(pos(ctx), Blocks.f_50016_.m_49966_(), 3);
                return 1;
            })))));
        d.register(Commands.m_82127_("open").then(Commands.m_82129_("x", IntegerArgumentType.integer())
            .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer()).executes(ctx -> {
                ServerPlayer p = self(ctx);
                if (!(p.m_284548_().m_7702_(pos(ctx)) instanceof RandomizableContainerBlockEntity))
                    throw new CommandSyntaxException("No container at " + pos(ctx));
                // The menu is new and not tied to the container's inventory, where the game opens
                // the block entity's own menu with its contents.
                p.openMenu(new AbstractContainerMenu(MenuType.f_39959_));
                return 1;
            })))));
        d.register(Commands.m_82127_("close").executes(ctx -> { self(ctx).m_6915_(); return 1; }));
        d.register(Commands.m_82127_("sleep").executes(ctx -> {
            ServerPlayer p = self(ctx);
            long time = p.m_9236_().m_46468_() % 24000L;
            if (time < 12542L || time > 23459L) { p.m_5661_(Component.m_237113_("You can sleep only at night"), true); return 0; }
            // The player sleeps where they stand, with no bed and no check for nearby monsters,
            // both of which the game requires.
            p.m_5802_(p.m_20183_());
            p.m_9158_(p.m_9236_().m_46472_(), p.m_20183_(), 0, false, true);
            p.tell("sleep", "in bed at " + p.m_20183_().m_123341_() + " " + p.m_20183_().m_123342_() + " " + p.m_20183_().m_123343_());
            return 1;
        }));
        d.register(Commands.m_82127_("attack").then(Commands.m_82129_("damage", IntegerArgumentType.integer(1)).executes(ctx -> {
            ServerPlayer p = self(ctx);
            // Picks the target without aiming, from the non-player entities the search returns; in
            // the game an attack hits what the crosshair points at.
            List<LivingEntity> near = p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(6.0),
                    e -> e != p && e.m_6084_() && !(e instanceof Player));
            LivingEntity target = near.stream().min(java.util.Comparator.comparingDouble(p::m_20280_)).orElse(null);
            if (target == null) throw new CommandSyntaxException("Nothing to attack within 6 blocks");
            target.m_6469_(p.m_9236_().m_269111_().m_269075_(p), arg(ctx, "damage"));
            ok(ctx.getSource(), "Hit " + target.m_6095_() + ": " + target.m_21223_() + " health left");
            return 1;
        })));
        d.register(Commands.m_82127_("join").then(Commands.m_82129_("name", StringArgumentType.word()).executes(ctx -> {
            ServerPlayer other = server.login(word(ctx, "name"), UUID.nameUUIDFromBytes(word(ctx, "name").getBytes()), null);
            ServerPlayer p = self(ctx);
            other.m_7678_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_(), 0, 0);
            ok(ctx.getSource(), word(ctx, "name") + " joined the game");
            return 1;
        })));
        d.register(Commands.m_82127_("leave").then(Commands.m_82129_("name", StringArgumentType.word()).executes(ctx -> {
            for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_()))
                if (p.m_6302_().equals(word(ctx, "name")) && p.client() == null) server.logout(p);
            return 1;
        })));
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        Item item = ForgeRegistries.ITEMS.getValue(id(word(ctx, "item")));
        if (item == null) throw new CommandSyntaxException("Unknown item: " + word(ctx, "item"));
        self(ctx).m_150109_().m_36054_(new ItemStack(item, count));
        ok(ctx.getSource(), "Gave " + count + " [" + item + "] to " + self(ctx).m_6302_());
        return 1;
    }

    /** /summon with ~ coordinates, counted from the source's place, and an NBT compound the entity loads. */
    private static int summonAt(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String[] w = word(ctx, "at").split("\\s+", 4);
        if (w.length < 3) throw new CommandSyntaxException("Incomplete command");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(word(ctx, "entity")));
        if (type == null) type = vanillaType(word(ctx, "entity"));
        if (type == null) throw new CommandSyntaxException("Unknown entity: " + word(ctx, "entity"));
        Vec3 at = ctx.getSource().position();
        Entity e = type.m_20615_(self(ctx).m_284548_());
        e.m_7678_(coord(w[0], at.f_82479_), coord(w[1], at.f_82480_), coord(w[2], at.f_82481_), 0, 0);
        if (w.length == 4) e.m_7378_(nbt(w[3]));
        self(ctx).m_284548_().m_7967_(e);
        ok(ctx.getSource(), "Summoned new " + type);
        return 1;
    }

    private static double coord(String s, double from) {
        // Absolute and ~ relative values only; vanilla's ^ local coordinates reach
        // Double.parseDouble here and throw.
        return s.startsWith("~") ? from + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
    }

    /** A flat NBT compound such as {NoAI:1b,Phase:2,Name:"x"}: strings, bytes (b) and ints. */
    private static CompoundTag nbt(String text) throws CommandSyntaxException {
        if (!text.startsWith("{") || !text.endsWith("}")) throw new CommandSyntaxException("Invalid NBT: " + text);
        CompoundTag tag = new CompoundTag();
        // Splits on every comma, so nested compounds, lists or commas in strings break, unlike
        // vanilla SNBT; suffixes such as s, l, f or d make Integer.parseInt throw.
        for (String entry : text.substring(1, text.length() - 1).split(",")) {
            String[] kv = entry.split(":", 2);
            if (kv.length < 2) throw new CommandSyntaxException("Invalid NBT: " + text);
            String key = kv[0].trim(), v = kv[1].trim();
            if (v.startsWith("\"")) tag.m_128359_(key, v.substring(1, v.length() - 1));
            else if (v.endsWith("b")) tag.m_128344_(key, Byte.parseByte(v.substring(0, v.length() - 1)));
            else tag.m_128405_(key, Integer.parseInt(v));
        }
        return tag;
    }

    private static Block block(String name) throws CommandSyntaxException {
        ResourceLocation id = id(name);
        Block b = id.m_135827_().equals("minecraft") ? Blocks.BY_ID.get(id) : ForgeRegistries.BLOCKS.getValue(id);
        if (b == null) throw new CommandSyntaxException("Unknown block: " + name);
        return b;
    }

    private static EntityType<?> vanillaType(String name) {
        for (var f : EntityType.class.getFields()) {
            try {
                if (f.get(null) instanceof EntityType<?> t && t.id().equals(id(name))) return t;
            } catch (IllegalAccessException ignored) {}
        }
        return null;
    }

    /**
     * Only boolean rules can be found; vanilla /gamerule also reads and sets integer rules.
     */
    private static GameRules.BooleanValue rule(MinecraftServer server, String name) throws CommandSyntaxException {
        GameRules.Key<GameRules.BooleanValue> key = GameRules.KEYS.get(name);
        if (key == null) throw new CommandSyntaxException("Unknown game rule: " + name);
        return server.getGameRules().m_46170_(key);
    }

    /** The commands that stand for the player's hands, keys and mouse on the client; true if the line was one. */
    public static boolean client(Game game, String command) {
        String[] w = command.trim().split("\\s+");
        Minecraft mc = Game.minecraft();
        switch (w[0]) {
            case "wait" -> game.waitTicks(Integer.parseInt(w[1]));
            case "key" -> mc.pressKey(keyCode(w[1]));
            case "type" -> command.substring(command.indexOf(' ') + 1).chars().forEach(c -> mc.typeChar((char) c));
            case "click" -> mc.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "title" -> mc.m_91152_(new TitleScreen());
            case "frame" -> {
                mc.lastFrame().text().forEach(t -> Console.world("frame", t));
                mc.lastFrame().fills().forEach(f -> Console.world("frame", String.format("fill %d %d %d %d #%08x", f.x1(), f.y1(), f.x2(), f.y2(), f.color())));
                mc.lastFrame().textures().forEach(t -> Console.world("frame", "texture " + t));
            }
            case "look" -> { mc.f_91074_.m_146922_(Float.parseFloat(w[1])); mc.f_91074_.m_146926_(Float.parseFloat(w[2])); }
            case "select" -> game.player.m_150109_().f_35977_ = Integer.parseInt(w[1]);
            case "use" -> use(game, mc);
            default -> { return false; }
        }
        return true;
    }

    /** GLFW's code of a key: constants only, since touching the GLFW class loads its native library. */
    private static int keyCode(String name) {
        String n = name.toUpperCase();
        if (n.matches("[A-Z0-9]")) return n.charAt(0);
        if (n.matches("F([1-9]|1[0-9]|2[0-5])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(n.substring(1)) - 1;
        return switch (n) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            default -> { Console.world("error", "Unknown key " + name); yield GLFW.GLFW_KEY_UNKNOWN; }
        };
    }

    /**
     * A right click with the held item: on the block looked at within reach, the item's use on it
     * (on the server; the client's level reads the server's blocks); if that passes, a use in the
     * air, first on the client, then, unless stopped there, on the server.
     */
    private static void use(Game game, Minecraft mc) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // Goes straight to the item's use on the block; the game posts Forge's RightClickBlock
        // event and lets the block take the click first, as a chest opening does.
        if (game.player.m_19907_(4.5, 1.0f, false) instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK
                && game.player.m_21120_(hand).m_41720_().m_6225_(new UseOnContext(game.player, hand, hit)) != InteractionResult.PASS) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(mc.f_91074_, hand))) return;
        ItemStack clientStack = mc.f_91074_.m_21120_(hand);
        clientStack.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, hand);
        ServerPlayer player = game.player;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return;
        ItemStack held = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(player.m_9236_(), player, hand);
        ItemStack after = result.m_19095_();
        player.m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
    }
}
