// Stand-in for Minecraft 1.20.1: the client. It follows the server's level and player, holds the
// open screen, runs screens and the client tick, and fires one frame of the render events per
// tick. Drawing draws nothing: a renderer is not rebuilt.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import launcher.Console;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft implements Executor {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Camera camera = new Camera();

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderers = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<UUID, String> tabList = new LinkedHashMap<>();
    private final List<String> chat = new ArrayList<>();
    private ServerPlayer serverPlayer;
    private GuiGraphics lastFrame = new GuiGraphics();
    private int fps = 60;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    // ── what the game offers the mod ──
    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public boolean m_91091_() { return serverPlayer != null; }
    public Object m_91089_() { return null; }
    public int m_260875_() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
    public EntityRenderDispatcher m_91290_() { return entityRenderers; }

    /**
     * Every task waits for the next tick here, while Minecraft runs a task at once when it is
     * handed one on its own thread outside task running.
     */
    @Override public void execute(Runnable task) { tasks.add(task); }

    public void m_91152_(Screen screen) {
        // A dead player gets no death screen here, while Minecraft opens one when the screen is
        // closed while the player is dying.
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
            Console.world("screen", screen.getClass().getSimpleName());
        } else if (old != null) {
            Console.world("screen", "closed");
        }
    }

    // ── the stand-in's own plumbing ──
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public Map<UUID, String> tabList() { return tabList; }
    public List<String> chat() { return chat; }
    public GuiGraphics lastFrame() { return lastFrame; }

    /** The local player joins the server's world: a client level and player follow it from now on. */
    public void joinWorld(ServerPlayer player) {
        this.serverPlayer = player;
        tabList.put(player.m_20148_(), player.m_6302_());
        this.f_91074_ = new LocalPlayer(this, player);
        this.f_91073_ = new ClientLevel(this, player.m_284548_());
        this.f_91074_.setLevel(f_91073_);
        this.f_91074_.syncFromServer(); // the login places the client's player where the server's stands
        m_91152_(null);
    }

    /** A message from the server, shown at the client's next tick as the game shows a packet. */
    public void receiveChat(Component message, boolean actionBar) {
        execute(() -> {
            // Action-bar text skips ClientChatReceivedEvent here, while Forge posts its System
            // variant for overlay messages too.
            if (actionBar) { Console.world("actionbar", message.getString()); return; }
            ClientChatReceivedEvent event = new ClientChatReceivedEvent(message);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            chat.add(event.getMessage().getString());
            Console.world("chat", event.getMessage().getString());
        });
    }

    public void runTasks() {
        // Tasks queued while these run wait for the next tick, unlike Minecraft's loop, which
        // keeps polling until the queue is empty.
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }

    public void tick() {
        runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (serverPlayer != null) {
            if (f_91073_.server() != serverPlayer.m_284548_()) {
                f_91073_ = new ClientLevel(this, serverPlayer.m_284548_());
                f_91074_.setLevel(f_91073_);
            }
            f_91074_.syncFromServer();
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, f_91073_));
            f_91074_.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, f_91073_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (serverPlayer != null) f_91074_.syncToServer();
        renderFrame();
    }

    /** One frame: the world's render events, the HUD overlays, then the open screen. */
    private void renderFrame() {
        GuiGraphics gui = new GuiGraphics();
        lastFrame = gui;
        if (f_91073_ != null) {
            camera.setup(f_91074_);
            // The partial tick is always 1 here, while Minecraft passes the fraction of the tick
            // that has passed at the frame.
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, 1.0F,
                    f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 1.0F, 0.7F, 0.8F, 1.0F));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, 1.0F, 0.0F, 192.0F));
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, 1.0F));
            entityRenderers.renderAll(f_91073_);
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, gui, 1.0F, overlay.type())))
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui, 1.0F, overlay.type()));
            }
        }
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            // The stored mouse position is used as GUI pixels as it stands, while Minecraft scales
            // the raw window position down by the GUI scale.
            int mx = (int) f_91067_.m_91589_(), my = (int) f_91067_.m_91594_();
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, gui, mx, my, 1.0F))) {
                screen.m_88315_(gui, mx, my, 1.0F);
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, gui, mx, my, 1.0F));
            }
        }
    }

    // ── player input ──
    public void pressKey(int key) {
        KeyMapping.click(key);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
    }

    public void typeChar(char c) {
        Screen screen = f_91080_;
        if (screen == null) return;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, c, 0))) return;
        screen.m_5534_(c, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Post(screen, c, 0));
    }

    public void click(double x, double y) {
        Screen screen = f_91080_;
        f_91067_.setPos(x, y);
        if (screen == null) return;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, 0))) return;
        boolean handled = screen.m_6375_(x, y, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, x, y, 0, handled));
    }
}
