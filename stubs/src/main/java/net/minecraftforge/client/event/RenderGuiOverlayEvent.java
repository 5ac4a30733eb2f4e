// Stand-in for Forge 47: fired around each HUD overlay of a frame.
package net.minecraftforge.client.event;

import net.minecraft.client.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final Window window;
    private final GuiGraphics guiGraphics;
    private final float partialTick;
    private final NamedGuiOverlay overlay;

    public RenderGuiOverlayEvent(Window window, GuiGraphics gui, float partialTick, NamedGuiOverlay overlay) {
        this.window = window; this.guiGraphics = gui; this.partialTick = partialTick; this.overlay = overlay;
    }

    public Window getWindow() { return window; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public float getPartialTick() { return partialTick; }
    public NamedGuiOverlay getOverlay() { return overlay; }

    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(Window window, GuiGraphics gui, float partialTick, NamedGuiOverlay overlay) { super(window, gui, partialTick, overlay); }
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics gui, float partialTick, NamedGuiOverlay overlay) { super(window, gui, partialTick, overlay); }
    }
}
