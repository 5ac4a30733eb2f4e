/*
 * Registers eleven sound events in the dordarex namespace on one deferred register, grouped as
 * menu, no-sleep, nightmare and ambush sounds.
 */
package com.dordarex.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * Each supplier runs only when the register does, so calling get() on these fields before then
     * throws.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dordarex");

    /**
     * In every entry the registry name and the ResourceLocation path are the same string, so
     * m_262824_ gets an id equal to the key it is registered under; rename both together.
     */
    public static final RegistryObject<SoundEvent> MENU_STATIC =
            SOUNDS.register("menu.static", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "menu.static")));

    /**
     * menu.breath and nosleep.breath_close are separate events, and neither id resolves to the
     * other.
     */
    public static final RegistryObject<SoundEvent> MENU_BREATH =
            SOUNDS.register("menu.breath", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "menu.breath")));

    /**
     * NIGHTMARE_AMBIENT and NIGHTMARE_AMBIENT_LOOP are distinct ids even though they share a
     * prefix.
     */
    public static final RegistryObject<SoundEvent> NIGHTMARE_AMBIENT =
            SOUNDS.register("nightmare.ambient", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nightmare.ambient")));

    // --- NoSleep Sounds ---

    public static final RegistryObject<SoundEvent> NOSLEEP_STATIC_LIGHT =
            SOUNDS.register("nosleep.static_light", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nosleep.static_light")));

    public static final RegistryObject<SoundEvent> NOSLEEP_STATIC_HEAVY =
            SOUNDS.register("nosleep.static_heavy", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nosleep.static_heavy")));

    public static final RegistryObject<SoundEvent> NOSLEEP_BREATH_CLOSE =
            SOUNDS.register("nosleep.breath_close", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nosleep.breath_close")));

    /**
     * Each key puts a dot between the group and the name and uses underscores inside the name, and
     * that exact text is the ResourceLocation path.
     */
    public static final RegistryObject<SoundEvent> NOSLEEP_GLITCH_BURST =
            SOUNDS.register("nosleep.glitch_burst", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nosleep.glitch_burst")));

    // --- Nightmare Sounds ---

    public static final RegistryObject<SoundEvent> NIGHTMARE_AMBIENT_LOOP =
            SOUNDS.register("nightmare.ambient_loop", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nightmare.ambient_loop")));

    /**
     * The nightmare group is not contiguous, because nightmare.ambient is declared earlier among
     * the menu sounds.
     */
    public static final RegistryObject<SoundEvent> NIGHTMARE_GLITCH_HEAVY =
            SOUNDS.register("nightmare.glitch_heavy", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nightmare.glitch_heavy")));

    /**
     * Only AMBUSH_JUMPSCARE follows this entry. Any new sound needs its own register call that
     * keeps the name equal to the path.
     */
    public static final RegistryObject<SoundEvent> NIGHTMARE_ANOMALY_CLOSE =
            SOUNDS.register("nightmare.anomaly_close", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "nightmare.anomaly_close")));

    // --- Ambush Sounds ---

    public static final RegistryObject<SoundEvent> AMBUSH_JUMPSCARE =
            SOUNDS.register("ambush.jumpscare", () ->
                    SoundEvent.m_262824_(
                            new ResourceLocation("dordarex", "ambush.jumpscare")));
}
