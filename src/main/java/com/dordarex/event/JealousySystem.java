/*
 * Reacts to each living entity's death: when a player kills one of the listed animal types, that
 * player's AIStateManager gains 15 hostility points and the player gets one of four localized chat
 * messages. The handler stops early when the level's m_5776_ check holds, when the victim is any
 * other type, when the death source is not a ServerPlayer, and while the player's phase is DORMANT
 * or DEFEATED. The clock, not a random generator, picks the message.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JealousySystem {

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        Level level = event.getEntity().m_9236_();
        if (level.m_5776_()) return;

        LivingEntity killed = event.getEntity();
        // Every instance of the six plain classes counts, subclasses included, while a Wolf counts
        // only when m_21660_ returns false.
        boolean isPassive =
            killed instanceof Chicken  || killed instanceof Cow    ||
            killed instanceof Pig      || killed instanceof Sheep  ||
            killed instanceof Cat      || (killed instanceof Wolf wolf && !wolf.m_21660_()) ||
            killed instanceof Rabbit;

        if (!isPassive) return;

        // Deaths whose source entity is a non-player, or absent, end here, so only a player's kill
        // gives hostility.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        AIStateManager mgr = AIStateManager.get(player.m_20148_());
        AIStateManager.Phase current = mgr.getPhase();
        // This check comes before the points are added, so players in these phases get neither
        // points nor a message.
        if (current == AIStateManager.Phase.DORMANT || current == AIStateManager.Phase.DEFEATED) return;
        mgr.addHostilityPoints(15);

        String[] msgs = {
            ModLanguage.get("jealousy.msg.0"),
            ModLanguage.get("jealousy.msg.1"),
            ModLanguage.get("jealousy.msg.2"),
            ModLanguage.get("jealousy.msg.3")
        };
        // The millisecond clock modulo 4 picks the message: a time ending in ...1237 gives 1237 %
        // 4 = 1, so jealousy.msg.1.
        int idx = (int)(System.currentTimeMillis() % msgs.length);
        player.m_213846_(Component.m_237113_(msgs[idx]));

        DordaRex.LOGGER.debug("[DordaRex] Jealousy triggered for {} (+15 hostility)",
                player.m_7755_().getString());
    }
}
