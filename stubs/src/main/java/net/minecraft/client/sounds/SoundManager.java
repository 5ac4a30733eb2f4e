// Stand-in for Minecraft 1.20.1: plays client sounds (each goes to the console as heard).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import launcher.Console;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) {
        played.add(sound);
        Console.world("sound", sound.toString());
    }

    public void played(String sound) { Console.world("sound", sound); }

    public List<SimpleSoundInstance> history() { return played; }
}
