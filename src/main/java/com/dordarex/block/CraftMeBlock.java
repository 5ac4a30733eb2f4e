/*
 * A block with a boolean LIT state that keeps rescheduling its own ticks. On each tick it finds
 * the nearest player within 80 blocks, requires that player's AI phase to be AWARE or later, and
 * then glows if the AI is within 40 blocks or, failing that, on a small random chance.
 */
package com.dordarex.block;

import com.dordarex.ai.AIStateManager;
import com.dordarex.event.AIBaseSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CraftMeBlock extends Block {

    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    private static final int    RECHECK_MIN_TICKS   = 60;
    private static final int    RECHECK_MAX_TICKS   = 200;
    private static final double GLOW_RADIUS         = 40.0d;
    private static final float  FALSE_ALARM_CHANCE  = 0.03f;

    public CraftMeBlock(BlockBehaviour.Properties props) {
        super(props);
        // Makes unlit the default state; LIT must also be registered in the state definition below
        // for this to work.
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos,
                        BlockState oldState, boolean moved) {
        if (level.f_46443_) return;
        // Starts the tick loop only when the block is newly present here, not when just its LIT
        // value changed through the write in the tick.
        if (!state.m_60713_(oldState.m_60734_())) {
            level.m_186460_(pos, this, RECHECK_MIN_TICKS);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        boolean shouldGlow = computeShouldGlow(level, pos);

        // Skips the write when nothing changed, so rechecks do not cause needless block updates.
        if (state.m_61143_(LIT) != shouldGlow) {
            level.m_7731_(pos, state.m_61124_(LIT, shouldGlow), 3);
        }

        // The delay is 60 plus a random amount bounded by 140, so rechecks fall between 60 and 199
        // ticks and spread out across blocks.
        level.m_186460_(pos, this, RECHECK_MIN_TICKS + rand.m_188503_(RECHECK_MAX_TICKS - RECHECK_MIN_TICKS));
    }

    private boolean computeShouldGlow(ServerLevel level, BlockPos pos) {
        ServerPlayer nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        for (ServerPlayer p : level.m_6907_()) {
            double dx = p.m_20185_() - pos.m_123341_();
            double dy = p.m_20186_() - pos.m_123342_();
            double dz = p.m_20189_() - pos.m_123343_();
            double d = dx * dx + dy * dy + dz * dz;
            if (d < nearestDistSq) { nearestDistSq = d; nearest = p; }
        }

        // The 80-block limit is compared as a squared distance (6400), which avoids a square root.
        if (nearest == null || nearestDistSq > 80.0 * 80.0) return false;

        AIStateManager ai = AIStateManager.get(nearest.m_20148_());

        // Relies on the declaration order of Phase: any phase declared before AWARE keeps the
        // block dark.
        if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) {
            return false;
        }

        if (AIBaseSystem.isAiNear(level, pos, GLOW_RADIUS)) {
            return true;
        }

        // With no AI nearby, a random float below 0.03 still lights it, so a small share of
        // rechecks raise a false alarm.
        return level.f_46441_.m_188501_() < FALSE_ALARM_CHANCE;
    }
}
