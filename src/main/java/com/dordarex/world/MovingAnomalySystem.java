package com.dordarex.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * System ruchomych anomalii -- bloki ktore zmieniaja pozycje.
 *
 * Algorytm: przy kazdym wywolaniu tick() wybierz 1-3 losowe bloki z listy
 * ruchomych anomalii i przenies kazdy o 3-15 blokow w X i Z oraz o -2..+2 w Y.
 * Zachowaj blok w nowym miejscu -- efekt "tamtego nie ma, ten jest nowy".
 */
public class MovingAnomalySystem {

    // Lista blokow oznaczonych jako "ruchome anomalie"
    private static final List<AnomalyBlock> anomalies = new ArrayList<>();
    private static final Random RNG = new Random();

    /**
     * Must stay non-empty. It is used only to pick a replacement when the tracked block has
     * vanished.
     */
    private static final BlockState[] ANOMALY_TYPES = {
        Blocks.f_50723_.m_49966_(),
        Blocks.f_50084_.m_49966_(),
        Blocks.f_50137_.m_49966_(),
        Blocks.f_50730_.m_49966_(),
        Blocks.f_50656_.m_49966_(),
    };

    /**
     * Zarejestruj blok jako ruchoma anomalie.
     */
    public static void registerAnomaly(int x, int y, int z, BlockState state) {
        anomalies.add(new AnomalyBlock(x, y, z, state));
    }

    /**
     * Przestawia 1-3 losowe anomalie.
     */
    public static void tick(ServerLevel level) {
        // Required because nextInt(0) throws on an empty list.
        if (anomalies.isEmpty()) return;

        // Losuj ile anomalii ma sie ruszyc (1-3)
        int moves = 1 + RNG.nextInt(3);

        for (int i = 0; i < moves; i++) {
            // Picks with replacement, so one anomaly can be moved up to three times in a single
            // tick.
            AnomalyBlock anomaly = anomalies.get(RNG.nextInt(anomalies.size()));
            moveAnomaly(level, anomaly);
        }
    }

    private static void moveAnomaly(ServerLevel level, AnomalyBlock anomaly) {
        BlockPos oldPos = new BlockPos(anomaly.x, anomaly.y, anomaly.z);

        // Sprawdz czy chunk zaladowany
        if (!level.m_7232_(oldPos.m_123341_() >> 4, oldPos.m_123343_() >> 4)) return;

        // Zaktualizuj stan jesli zmieniony
        if (!level.m_8055_(oldPos).equals(anomaly.state)) {
            // The anomaly adopts whatever block now stands at oldPos and carries that block along
            // when it moves.
            anomaly.state = level.m_8055_(oldPos);
            // Jesli blok zniknal -- losuj nowy typ anomalii
            if (anomaly.state.m_60795_()) {
                anomaly.state = ANOMALY_TYPES[RNG.nextInt(ANOMALY_TYPES.length)];
            }
        }

        // Nowa pozycja: +-3..15 blokow w X i Z
        int dx = (3 + RNG.nextInt(13)) * (RNG.nextBoolean() ? 1 : -1);
        int dz = (3 + RNG.nextInt(13)) * (RNG.nextBoolean() ? 1 : -1);
        int dy = RNG.nextInt(5) - 2; // -2 do +2 w pionie

        // dx and dz each fall in ±3..±15 and are never 0. So newPos always differs from oldPos,
        // and clearing the old spot cannot erase the block just placed.
        int nx = anomaly.x + dx;
        int ny = anomaly.y + dy;
        int nz = anomaly.z + dz;

        // Nie wypychaj poza Y 64-79
        ny = Math.max(64, Math.min(79, ny));

        // An anomaly registered outside y 64..79 lands inside that range on its first move; for
        // example, y=10 becomes 64.
        BlockPos newPos = new BlockPos(nx, ny, nz);

        if (!level.m_7232_(newPos.m_123341_() >> 4, newPos.m_123343_() >> 4)) return;

        // Nie nadpisuj bedrocku
        if (level.m_8055_(newPos).m_60713_(Blocks.f_50752_)) return;

        // Nadpisywane moga byc tylko powietrze i kilka wybranych typow blokow
        if (!level.m_8055_(newPos).m_60795_()
                && !level.m_8055_(newPos).m_60713_(Blocks.f_50135_)
                && !level.m_8055_(newPos).m_60713_(Blocks.f_50137_)
                && !level.m_8055_(newPos).m_60713_(Blocks.f_50730_)) {
            // Air and two of the ANOMALY_TYPES states count as free, so one anomaly may overwrite
            // another. That one then adopts the new block on its own next move.
            return;
        }

        // Particle effect w starym miejscu: "cos sie ruszylo"
        level.m_8767_(ParticleTypes.f_123762_,
            anomaly.x + 0.5, anomaly.y + 0.5, anomaly.z + 0.5,
            5, 0.2, 0.2, 0.2, 0.02);

        // Usun ze starego miejsca
        if (level.m_8055_(oldPos).equals(anomaly.state)) {
            // If the old block vanished and the state was rerolled, this test fails and the old
            // spot is left as it is.
            level.m_7471_(oldPos, false);
        }

        // Postaw w nowym miejscu
        level.m_7731_(newPos, anomaly.state, 3);
        level.m_8767_(ParticleTypes.f_123755_,
            nx + 0.5, ny + 0.5, nz + 0.5,
            8, 0.3, 0.3, 0.3, 0.03);

        // Aktualizuj pozycje
        anomaly.x = nx;
        anomaly.y = ny;
        anomaly.z = nz;
    }

    /** Czysci liste ruchomych anomalii. */
    public static void clear() {
        // Drops tracking only; blocks already placed stay in the world.
        anomalies.clear();
    }

    /** Liczba zarejestrowanych anomalii. */
    public static int count() {
        return anomalies.size();
    }

    // ==========================================
    // DATA CLASS
    // ==========================================

    private static class AnomalyBlock {
        int x, y, z;
        BlockState state;

        AnomalyBlock(int x, int y, int z, BlockState state) {
            this.x = x; this.y = y; this.z = z; this.state = state;
        }
    }
}
