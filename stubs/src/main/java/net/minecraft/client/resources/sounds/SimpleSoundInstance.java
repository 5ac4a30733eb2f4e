// Stand-in for Minecraft 1.20.1: a sound to play on the client.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;
    private final float pitch, volume;

    public SimpleSoundInstance(SoundEvent sound, float pitch, float volume) { this.sound = sound; this.pitch = pitch; this.volume = volume; }

    /** A sound heard everywhere (menus, HUD), with its pitch then volume. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound, pitch, volume); }

    public SoundEvent sound() { return sound; }
    public float m_7783_() { return pitch; }
    public float m_7769_() { return volume; }

    @Override public String toString() { return sound.toString(); }
}
