/*
 * Client-only setup on the mod event bus. It binds the DordaRexModel layer definition, attaches a
 * renderer factory to each of three entity types, and registers an F9 key mapping. The nested
 * KeyHandler listens on Forge's default event bus, where key input is fired. It flips
 * DebugHUD.enabled. DEBUG_HUD_KEY is the state the two share: it is written during key-mapping
 * registration and read on every key event afterwards.
 */
package com.dordarex;

import com.dordarex.client.DebugHUD;
import com.dordarex.client.model.DordaRexModel;
import com.dordarex.entity.AuthorRenderer;
import com.dordarex.entity.DordaRexPreviewRenderer;
import com.dordarex.entity.DordaRexRenderer;
import com.dordarex.registry.ModEntities;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = DordaRex.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer must be registered here, before renderers are built, so that a renderer
        // constructed from the context can bake the DordaRexModel body layer by LAYER_LOCATION.
        event.registerLayerDefinition(DordaRexModel.LAYER_LOCATION, DordaRexModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DORDAREX.get(),
            ctx -> new DordaRexRenderer(ctx));
        event.registerEntityRenderer(ModEntities.DORDAREX_PREVIEW.get(),
            ctx -> new DordaRexPreviewRenderer(ctx));
        event.registerEntityRenderer(ModEntities.AUTHOR.get(),
            ctx -> new AuthorRenderer(ctx));
    }

    /** Klawisz F9 — toggle widoczności DebugHUD */
    public static KeyMapping DEBUG_HUD_KEY;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        DEBUG_HUD_KEY = new KeyMapping(
            "key.dordarex.debug_hud",
            GLFW.GLFW_KEY_F9,
            "key.categories.dordarex"
        );
        event.register(DEBUG_HUD_KEY);
    }

    /**
     * No bus is set, so this nested subscriber lands on the Forge bus rather than the mod bus the
     * outer class uses; InputEvent.Key is not fired on the mod bus.
     */
    @Mod.EventBusSubscriber(modid = DordaRex.MOD_ID, value = Dist.CLIENT)
    public static class KeyHandler {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // The null check covers key events that arrive before onRegisterKeyMappings has
            // assigned the field; the toggle happens only when m_90859_() returns true for the
            // mapping.
            if (DEBUG_HUD_KEY != null && DEBUG_HUD_KEY.m_90859_()) {
                DebugHUD.enabled = !DebugHUD.enabled;
            }
        }
    }
}
