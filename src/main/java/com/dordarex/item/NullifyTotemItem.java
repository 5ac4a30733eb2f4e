/*
 * Handles use of the nullify totem on the server: it finds every DordaRexEntity in a box around
 * the player, clears each one's immortal flag and bursts particles on it, then sends a chat
 * reaction tied to the player's AIStateManager phase, plays a sound and consumes one totem. If no
 * boss is in range, the player gets a message and keeps the totem.
 */
package com.dordarex.item;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Removes immortality from every DordaRexEntity near the user. SummonTotemItem sets that
 * immortality on each boss it spawns.
 */
public class NullifyTotemItem extends Item {

    public NullifyTotemItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level level, Player player, InteractionHand hand) {

        // Both type checks must pass before any search happens; otherwise the held stack comes
        // back untouched.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        // The box reaches 50 blocks each way horizontally and 20 vertically from the player, so a
        // boss at dx 40, dy 25 is missed while one at dx 49, dy 19 is found.
        AABB searchBox = new AABB(
                player.m_20185_() - 50, player.m_20186_() - 20, player.m_20189_() - 50,
                player.m_20185_() + 50, player.m_20186_() + 20, player.m_20189_() + 50);

        List<DordaRexEntity> bosses = serverLevel.m_45976_(DordaRexEntity.class, searchBox);

        // Returns before any change to entities or the stack, so the totem stays in hand when
        // nothing is in range.
        if (bosses.isEmpty()) {
            serverPlayer.m_213846_(Component.m_237113_(ModLanguage.get("ai.awk.0")));
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // strip immortality from every boss in range
        for (DordaRexEntity boss : bosses) {
            boss.setImmortal(false);
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    boss.m_20185_(), boss.m_20186_() + 1.0, boss.m_20189_(),
                    80, 0.5, 0.5, 0.5, 0.1);
        }

        // The phase is only read here and never changed by this item, so the reaction is sent with
        // whatever phase the player already had.
        AIStateManager ai = AIStateManager.get(player.m_20148_());
        AIChatSender.send(serverPlayer, ModLanguage.get("nullify.reaction"), ai.getPhase());

        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11738_, SoundSource.HOSTILE, 1.5f, 0.4f);

        player.m_21120_(hand).m_41774_(1);
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
