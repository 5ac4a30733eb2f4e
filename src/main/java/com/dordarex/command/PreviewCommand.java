/*
 * Registers two command trees when Forge fires its command registration event. /dordarex preview
 * spawns a DordaRexPreviewEntity with a chosen phase in front of the player, or discards every
 * preview within 50 blocks. /craftai sets, resets or moves the player's AI state through
 * AIStateManager and the void-world classes. Every handler first needs a player source and returns
 * 0 without one, so console use fails.
 */
package com.dordarex.command;

import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexPreviewEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;
import com.dordarex.world.ModDimensions;
import com.dordarex.world.VoidLoadingManager;
import com.dordarex.world.VoidWorldBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PreviewCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // /dordarex preview [kill | <phase>]. With no argument the phase is 0. The 0–3 bound
        // keeps names[phase] in range.
        dispatcher.register(Commands.m_82127_("dordarex")
            .then(Commands.m_82127_("preview")
                .then(Commands.m_82127_("kill")
                    .executes(ctx -> killPreview(ctx.getSource())))
                .then(Commands.m_82129_("phase", IntegerArgumentType.integer(0, 3))
                    .executes(ctx -> spawnPreview(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "phase"))))
                .executes(ctx -> spawnPreview(ctx.getSource(), 0))));
        // /craftai phase <PHASE> | void | reset, the commands the creator-mode guide book names
        dispatcher.register(Commands.m_82127_("craftai")
            .then(Commands.m_82127_("phase")
                .then(Commands.m_82129_("phase", StringArgumentType.word())
                    .executes(ctx -> setPhase(ctx.getSource(), StringArgumentType.getString(ctx, "phase")))))
            .then(Commands.m_82127_("void").executes(ctx -> toVoid(ctx.getSource())))
            .then(Commands.m_82127_("reset").executes(ctx -> resetAI(ctx.getSource()))));
    }

    /**
     * An AIStateManager.Phase name. The AI's next tick puts back the day's phase unless the one
     * set is a boss phase or DEFEATED.
     */
    private static int setPhase(CommandSourceStack src, String name) {
        ServerPlayer player;
        // When m_81375_ throws, the source is not a player, so the error goes back to the sender
        // and the command returns 0.
        try { player = src.m_81375_(); }
        catch (Exception e) { src.m_81352_(Component.m_237113_("Tylko dla graczy.")); return 0; }
        AIStateManager.Phase phase;
        // valueOf needs the exact constant name, so a name in different case is rejected as
        // unknown.
        try { phase = AIStateManager.Phase.valueOf(name); }
        catch (IllegalArgumentException e) { src.m_81352_(Component.m_237113_("Nieznana faza: " + name)); return 0; }
        // State is kept per player, keyed by m_20148_, and resetAI removes it by the same key.
        AIStateManager.get(player.m_20148_()).setPhase(phase);
        src.m_288197_(() -> Component.m_237113_("§8[dordaRex] Faza AI: " + phase), false);
        return 1;
    }

    /** Queues the player for the void as the portal does, with the loading screen, on any day. */
    private static int toVoid(CommandSourceStack src) {
        ServerPlayer player;
        try { player = src.m_81375_(); }
        catch (Exception e) { src.m_81352_(Component.m_237113_("Tylko dla graczy.")); return 0; }
        // If the void dimension is not loaded the lookup gives null, and the command stops before
        // anything is generated or queued.
        ServerLevel voidLevel = player.m_284548_().m_7654_().m_129880_(ModDimensions.VOID);
        if (voidLevel == null) { src.m_81352_(Component.m_237113_(ModLanguage.get("error.void_missing"))); return 0; }
        // Called before the player is queued, so the builder runs first, and the current level is
        // passed as the level the player leaves.
        VoidWorldBuilder.generateIfNeeded(voidLevel);
        VoidLoadingManager.enqueue(player, player.m_284548_());
        return 1;
    }

    /** Drops the player's AI state, as a logout does; the next lookup starts a fresh one. */
    private static int resetAI(CommandSourceStack src) {
        ServerPlayer player;
        try { player = src.m_81375_(); }
        catch (Exception e) { src.m_81352_(Component.m_237113_("Tylko dla graczy.")); return 0; }
        AIStateManager.remove(player.m_20148_());
        src.m_288197_(() -> Component.m_237113_("§8[dordaRex] Stan AI zresetowany."), false);
        return 1;
    }

    private static int spawnPreview(CommandSourceStack src, int phase) {
        ServerPlayer player;
        try { player = src.m_81375_(); }
        catch (Exception e) { src.m_81352_(Component.m_237113_("Tylko dla graczy.")); return 0; }

        ServerLevel level = player.m_284548_();
        // Clears earlier previews first, so repeated commands replace the preview instead of
        // stacking copies.
        killNearby(player, level);

        // Ustawienie podglądu 3 bloki przed graczem
        double angle = Math.toRadians(player.m_146908_());
        // Three blocks along the player's facing: a yaw of 0 keeps x and adds 3 to z, while a yaw
        // of 90 subtracts 3 from x and leaves z.
        double sx = player.m_20185_() - Math.sin(angle) * 3.0;
        double sy = player.m_20186_();
        double sz = player.m_20189_() + Math.cos(angle) * 3.0;

        DordaRexPreviewEntity preview =
            ModEntities.DORDAREX_PREVIEW.get().m_20615_(level);
        if (preview == null) {
            src.m_81352_(Component.m_237113_("Nie udało się stworzyć encji."));
            return 0;
        }
        // Adding 180 to the player's yaw turns the preview to face the player, e.g. yaw 0 gives
        // 180.
        preview.m_7678_(sx, sy, sz, player.m_146908_() + 180f, 0f);
        preview.setPhaseId(phase);
        level.m_7967_(preview);

        String[] names = {"normalna", "ranna", "pół-mutant", "pełny mutant"};
        src.m_288197_(() -> Component.m_237113_(
            "§8[dordaRex] Preview fazy " + phase + " (" + names[phase] + ") §7— /dordarex preview kill aby usunąć"), false);
        return 1;
    }

    private static int killPreview(CommandSourceStack src) {
        ServerPlayer player;
        try { player = src.m_81375_(); } catch (Exception e) { return 0; }
        // Unlike spawning, a non-player source returns 0 here with no message.
        int removed = killNearby(player, player.m_284548_());
        src.m_288197_(() -> Component.m_237113_(String.format(ModLanguage.get("cmd.preview_removed"), removed)), false);
        // The removed count is the command result, so it is 0 when no preview was nearby.
        return removed;
    }

    private static int killNearby(ServerPlayer player, ServerLevel level) {
        // The player's bounding box grown by 50 in every direction, which limits both the kill
        // command and the cleanup before a spawn.
        AABB box = player.m_20191_().m_82400_(50.0);
        List<DordaRexPreviewEntity> list =
            level.m_45976_(DordaRexPreviewEntity.class, box);
        list.forEach(e -> e.m_142687_(Entity.RemovalReason.DISCARDED));
        return list.size();
    }
}
