// Stand-in for Forge 47: screen events.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;
    public ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    /** A screen is about to open; a listener may put another in its place or cancel it. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private Screen newScreen;
        /**
         * Here getScreen gives the screen already open; in Forge it gives the screen being opened,
         * and the open one comes from getCurrentScreen.
         */
        public Opening(Screen current, Screen newScreen) { super(current); this.newScreen = newScreen; }
        public Screen getNewScreen() { return newScreen; }
        public void setNewScreen(Screen screen) { this.newScreen = screen; }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) { super(screen); }
    }

    public static class Render extends ScreenEvent {
        private final GuiGraphics gui;
        private final int mouseX, mouseY;
        private final float partialTick;
        public Render(Screen screen, GuiGraphics gui, int mouseX, int mouseY, float partialTick) { super(screen); this.gui = gui; this.mouseX = mouseX; this.mouseY = mouseY; this.partialTick = partialTick; }
        public GuiGraphics getGuiGraphics() { return gui; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }
        public float getPartialTick() { return partialTick; }

        @Cancelable
        public static class Pre extends Render {
            public Pre(Screen screen, GuiGraphics gui, int mouseX, int mouseY, float partialTick) { super(screen, gui, mouseX, mouseY, partialTick); }
        }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics gui, int mouseX, int mouseY, float partialTick) { super(screen, gui, mouseX, mouseY, partialTick); }
        }
    }

    public static class CharacterTyped extends ScreenEvent {
        private final char codePoint;
        private final int modifiers;
        public CharacterTyped(Screen screen, char codePoint, int modifiers) { super(screen); this.codePoint = codePoint; this.modifiers = modifiers; }
        public char getCodePoint() { return codePoint; }
        public int getModifiers() { return modifiers; }

        @Cancelable
        public static class Pre extends CharacterTyped {
            public Pre(Screen screen, char codePoint, int modifiers) { super(screen, codePoint, modifiers); }
        }

        public static class Post extends CharacterTyped {
            public Post(Screen screen, char codePoint, int modifiers) { super(screen, codePoint, modifiers); }
        }
    }

    public static class MouseButtonPressed extends ScreenEvent {
        private final double mouseX, mouseY;
        /**
         * The button is stored with no getter here; Forge offers getButton.
         */
        private final int button;
        public MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) { super(screen); this.mouseX = mouseX; this.mouseY = mouseY; this.button = button; }
        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }

        @Cancelable
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double mouseX, double mouseY, int button) { super(screen, mouseX, mouseY, button); }
        }

        public static class Post extends MouseButtonPressed {
            /**
             * The handled flag can't be read here; Forge's Post offers wasHandled.
             */
            private final boolean handled;
            public Post(Screen screen, double mouseX, double mouseY, int button, boolean handled) { super(screen, mouseX, mouseY, button); this.handled = handled; }
        }
    }
}
