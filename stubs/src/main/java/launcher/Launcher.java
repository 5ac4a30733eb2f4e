// Stand-in host: starts a single-player game of the mod and plays it at 20 ticks a second (or at
// the rate the system property launcher.tps gives). Each line of standard input is the player's: a
// command if it starts with '/', chat otherwise. At the end of input the game stops.
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public final class Launcher {
    private static final String EOF = "\u0000eof";
    private static final long TICK_NANOS = 1_000_000_000L / Long.getLong("launcher.tps", 20L);

    private Launcher() {}

    public static void main(String[] args) throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        Game game = Game.start();
        Console.world("game", "started; type chat, or commands starting with /");
        long next = System.nanoTime();
        while (true) {
            if (game.waiting() == 0) {
                String line = lines.poll();
                if (EOF.equals(line)) break;
                if (line != null) game.input(line);
            }
            game.tick();
            next += TICK_NANOS;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        game.stop();
        System.exit(0);
    }
}
