package com.dordarex.client.menu;

import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModSounds;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Главное меню:
 * — Тёмный фон с затемнением от краёв
 * — VHS-глитч эффекты
 * — CRT строки
 * — Случайное движение персонажа по экрану
 * — Редкие jumpscare-вспышки
 * — Кнопка смены языка внизу
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class MainMenuOverlay {

    /**
     * One RNG and all-static state: the overlay keeps a single shared state for the client
     * session, and it carries over each time the title screen is reopened.
     */
    private static final Random RNG = new Random();

    // Анимация
    private static long frameTick = 0;
    private static int glitchTimer = 0;          // оставшиеся кадры текущего глитча

    // Splash-текст (случайный один раз на сессию)
    private static final int SPLASH_COUNT = 18;
    /**
     * Picked once at class load, in the range 0..17. It selects the key "splash.0" to "splash.17"
     * for the whole session.
     */
    private static final int SPLASH_IDX   = new Random().nextInt(SPLASH_COUNT);

    // Кнопка смены языка
    private static final int LANG_BTN_W = 200;
    private static final int LANG_BTN_H = 20;

    // Персонаж, медленно идущий по меню
    private static boolean walkerActive  = false;
    /**
     * The value can leave 0..1 at the edges: the walker spawns at -0.04 or 1.04 and is removed
     * past -0.08 or 1.08.
     */
    private static float   walkerX       = 0f;   // 0..1 нормализованный, 0=левый край
    private static int     walkerDir     = 1;    // 1=вправо, -1=влево

    // ── Idle-лицо (появляется при бездействии в меню) ──────────
    private static final net.minecraft.resources.ResourceLocation[] FACE_TEXTURES = {
        new net.minecraft.resources.ResourceLocation("dordarex", "textures/ui/face_v0.png"),
        new net.minecraft.resources.ResourceLocation("dordarex", "textures/ui/face_v1.png"),
        new net.minecraft.resources.ResourceLocation("dordarex", "textures/ui/face_v2.png"),
        new net.minecraft.resources.ResourceLocation("dordarex", "textures/ui/face_v3.png"),
        new net.minecraft.resources.ResourceLocation("dordarex", "textures/ui/jumpscare_face.png"),
    };

    /**
     * A value of -1 means no position has been recorded yet. The first idle frame fills it in.
     */
    private static double lastMouseX = -1, lastMouseY = -1;
    private static int    idleFrames = 0;
    /**
     * Counted in rendered frames, not game ticks, so the wait depends on frame rate. At 60 fps,
     * 1000 frames is about 16.7 s.
     */
    private static final int IDLE_THRESHOLD = 1000;
    private static boolean faceApproaching  = false;
    private static float   faceProgress     = 0f;
    private static float   faceAlpha        = 0f;

    // ── VHS / Хоррор-эффекты ─────────────────────────────────
    private static float noiseVolume    = 0f;
    /**
     * Each entry is a shift in -4..3 for one band. Zero means that band is not drawn.
     */
    private static int[] noiseOffsets   = new int[16]; // смещение строк-полос
    private static int   noiseUpdateTimer = 0;

    // Звуки при приближении лица
    private static int soundTickTimer = 0;  // таймер между звуковыми событиями
    private static int breathTickTimer = 0;

    // Скример на меню — редкое случайное событие
    private static int menuActionTimer  = 200 + new Random().nextInt(400);
    private static int menuActionType   = 0;   // какое действие выбрано последним
    private static int menuFlashTick    = 0;   // таймер вспышки
    private static float menuShiftX     = 0f;
    private static float menuShiftY     = 0f;
    private static String menuMessage   = "";  // сообщение в центре экрана
    private static int menuMessageTimer = 0;

    // ── Рендеринг меню ──────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderTitleScreen(ScreenEvent.Render.Post event) {
        // The Post render event fires for every screen, so every other screen is ignored here.
        if (!(event.getScreen() instanceof TitleScreen)) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Every animation phase here counts frames, so animation speed scales with frame rate.
        frameTick++;

        // Runs first, so the dark layer, vignette and VHS noise drawn after it partly cover its
        // flash and message.
        tickMenuActions(gui, mc, w, h);

        // 1. Редкий силуэт, идущий по меню
        tickAndDrawWalker(gui, w, h);

        // Тёмный слой поверх
        gui.m_280509_(0, 0, w, h, 0x55000000);

        drawVHSEffect(gui, w, h);               //   VHS + артефакты

        // Затемнение от краёв
        int vx = (int)(w * 0.25f);
        // Alpha falls linearly from 200 at the edge to 0 at a quarter of the width. For example,
        // w=400 gives vx=100, and column 50 gets alpha 100 on both sides.
        for (int i = 0; i < vx; i++) {
            int a = (int)(200.0f * (1.0f - (float)i / vx));
            gui.m_280509_(i,         0, i + 1,         h, a << 24);
            gui.m_280509_(w - i - 1, 0, w - i,         h, a << 24);
        }

        // 2. Splash-текст (верхняя часть)
        if (mc.f_91062_ != null) drawSplashText(gui, mc, w);

        // 3. Нижняя панель со строками DordaRex
        if (mc.f_91062_ != null) drawBottomPanel(gui, mc, w, h);

        // 4. Кнопка смены языка
        if (mc.f_91062_ != null) drawLangButton(gui, mc, w, h);

        // 5. Полоса-индикатор вверху
        if (mc.f_91062_ != null) drawTopBar(gui, mc, w);

        // 6. Глитч-эффекты поверх всего
        drawGlitchStripes(gui, w, h);

        // 7. Лицо при бездействии (поверх всего)
        tickIdle(mc);
        // The idle tick runs every frame even when nothing is shown. The face is drawn last so it
        // covers all other layers.
        if (faceApproaching) drawIdleFace(gui, w, h);

        // Обновляем таймер глитча
        if (glitchTimer > 0) glitchTimer--;
        else if (RNG.nextFloat() < 0.012f) glitchTimer = 4 + RNG.nextInt(14);
    }

    // ── VHS / Хоррор-эффекты ─────────────────────────────────

    private static void drawVHSEffect(GuiGraphics gui, int w, int h) {
        // 1. CRT-сканлайны — тёмные строки
        for (int y = 0; y < h; y += 3) {
            gui.m_280509_(0, y, w, y + 1, 0x1A000000);
        }

        // 2. Цветное смещение на краях (VHS chroma bleeding)
        gui.m_280509_(0,     0, 2,     h, 0x0CFF0000);   // Красный сдвиг (левый край)
        gui.m_280509_(w - 2, 0, w,     h, 0x0C00FFFF);   // Голубой сдвиг (правый край)

        // 3. Горизонтальные статические полосы мерцания
        noiseUpdateTimer++;
        // Offsets are re-rolled every 4th frame. Each band has a 30% chance of a new shift, and a
        // band that rolls 0 disappears until its next re-roll.
        if (noiseUpdateTimer >= 4) {
            noiseUpdateTimer = 0;
            for (int i = 0; i < noiseOffsets.length; i++) {
                if (RNG.nextFloat() < 0.30f)
                    noiseOffsets[i] = RNG.nextInt(8) - 4;
            }
        }
        for (int i = 0; i < noiseOffsets.length; i++) {
            if (noiseOffsets[i] == 0) continue;
            // Bands are spaced h/16 apart and drift 0.3 px per frame, wrapping inside their own
            // slot. For example, h=480 and frame 100 put band 2 at 60 + 30 % 30 = 60.
            int bandY = (h / noiseOffsets.length) * i + (int)(frameTick * 0.3f) % (h / noiseOffsets.length);
            bandY = bandY % h;
            int bandH = 1 + RNG.nextInt(2);
            int shift = noiseOffsets[i];
            int alpha = 40 + RNG.nextInt(40);
            // Сдвинутая полоса (серая статика)
            gui.m_280509_(0, bandY, w, bandY + bandH, (alpha << 24) | 0x888888);
            // Only shifts of magnitude 3 or 4 add the bright sliver, which is 9 or 12 px wide.
            if (Math.abs(shift) > 2)
                gui.m_280509_(0, bandY, Math.abs(shift) * 3, bandY + bandH, 0x3CFFFFFF);
        }

        // 4. Случайные пиксельные шумовые точки
        for (int i = 0; i < 6; i++) {
            if (RNG.nextFloat() < 0.40f) {
                int nx = RNG.nextInt(w);
                int ny = RNG.nextInt(h);
                int na = 80 + RNG.nextInt(100);
                gui.m_280509_(nx, ny, nx + 1, ny + 1, (na << 24) | 0xFFFFFF);
            }
        }

        // 5. Случайное кратковременное затемнение
        if (RNG.nextFloat() < 0.04f) {
            int fa = 10 + RNG.nextInt(20);
            gui.m_280509_(0, 0, w, h, fa << 24);
        }

        // 6. Горизонтальный разрыв сигнала при глитче
        if (glitchTimer > 8) {
            int gy = RNG.nextInt(h);
            int gh = 2 + RNG.nextInt(4);
            // Смещённая полоса с искажением цвета
            gui.m_280509_(0, gy, w, gy + gh, 0x3C000000 | (RNG.nextBoolean() ? 0xFF2222 : 0x22FFFF));
            // Красная линия сигнала
            int gy2 = RNG.nextInt(h);
            gui.m_280509_(0, gy2, w, gy2 + 1, 0x28FF0000);
        }

        // 7. Случайный горизонтальный разрыв (редко)
        if (RNG.nextFloat() < 0.025f) {
            int gy = RNG.nextInt(h);
            gui.m_280509_(0, gy, w, gy + 1 + RNG.nextInt(3), (25 + RNG.nextInt(60)) << 24 | (RNG.nextBoolean() ? 0xFF0000 : 0x00FFFF));
        }
    }

    // ── Glitch stripes ───────────────────────────────────────

    private static void drawGlitchStripes(GuiGraphics gui, int w, int h) {
        if (glitchTimer > 5 && RNG.nextFloat() < 0.5f) {
            int gx = RNG.nextInt(w);
            int gw = 1 + RNG.nextInt(3);
            // Вертикальная полоса (имитация chromatic aberration)
            gui.m_280509_(gx, 0, gx + gw, h, 0x14FF2200);
        }
        if (glitchTimer > 10) {
            // Красная вспышка всего экрана
            gui.m_280509_(0, 0, w, h, 0x08FF0000);
        }
    }

    // ── Idle Face ────────────────────────────────────────

    private static void tickIdle(Minecraft mc) {
        double mx = mc.f_91067_.m_91589_();
        double my = mc.f_91067_.m_91594_();
        // Movement of 1.5 px or less counts as idle. The two Screen checks also count as input.
        boolean moved = Math.abs(mx - lastMouseX) > 1.5 || Math.abs(my - lastMouseY) > 1.5;
        boolean inputActive = moved || Screen.m_96638_() || Screen.m_96637_();

        if (!inputActive) {
            idleFrames++;
            // The approach is only started once. While it runs, idleFrames keeps growing but is not
            // checked again.
            if (idleFrames >= IDLE_THRESHOLD && !faceApproaching) {
                faceApproaching = true;
                faceProgress    = 0f;
                faceAlpha       = 0f;
            }
            if (faceApproaching) {
                // Постоянный прирост прогресса и прозрачности за кадр
                faceProgress = Math.min(1f, faceProgress + 0.00055f);
                faceAlpha    = Math.min(1f, faceAlpha    + 0.004f);

                // --- Звуковое оформление ---
                // Статика растёт вместе с прогрессом: чем ближе лицо — тем громче и чаще
                // Интервал: 80 кадров на старте, сокращается до минимума в 8
                int staticInterval = Math.max(8, (int)(80f * (1f - faceProgress)));
                soundTickTimer++;
                if (soundTickTimer >= staticInterval) {
                    soundTickTimer = 0;
                    // Volume goes from 0.05 to 0.6. At the jumpscare point, 0.5, it is 0.325.
                    float vol = 0.05f + faceProgress * 0.55f; // от тихого к громкому
                    float pitch = 0.8f + faceProgress * 0.4f + RNG.nextFloat() * 0.1f;
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.MENU_STATIC.get(), pitch, vol));
                }

                // Дыхание появляется от 25% прогресса
                if (faceProgress > 0.25f) {
                    // Progress 0.3 gives 140 frames. The 40-frame floor is reached at progress
                    // 0.8.
                    int breathInterval = Math.max(40, (int)(200f * (1f - faceProgress)));
                    breathTickTimer++;
                    if (breathTickTimer >= breathInterval) {
                        breathTickTimer = 0;
                        // Breath volume rises linearly from 0 at 25% progress to 0.7 at full
                        // progress.
                        float bvol = ((faceProgress - 0.25f) / 0.75f) * 0.7f;
                        float bpitch = 0.85f + faceProgress * 0.2f;
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.MENU_BREATH.get(), bpitch, bvol));
                    }
                }

                // ── Скример на 50% ───────────────────────────
                if (faceProgress >= 0.50f && faceProgress < 0.52f
                        && !com.dordarex.client.AmbushJumpscareOverlay.isMenuActive()) {
                    com.dordarex.client.AmbushJumpscareOverlay.triggerMenuJumpscare();
                    // Сброс после скримера
                    faceProgress    = 0f;
                    faceAlpha       = 0f;
                    faceApproaching = false;
                    idleFrames      = 0;
                    soundTickTimer  = 0;
                    breathTickTimer = 0;
                }
            }
            // Only the first position is stored while idle. Afterwards the reference stays fixed,
            // so slow drift that adds up past 1.5 px from it counts as movement.
            if (lastMouseX < 0) { lastMouseX = mx; lastMouseY = my; }
        } else {
            idleFrames = 0;
            lastMouseX = mx; lastMouseY = my;
            if (faceApproaching) {
                // Input fades the face out instead of cutting it. Alpha 1 is gone after 10 active
                // frames.
                faceProgress = Math.max(0f, faceProgress - 0.08f);
                faceAlpha    = Math.max(0f, faceAlpha    - 0.10f);
                if (faceAlpha <= 0f) {
                    faceApproaching = false;
                    faceProgress    = 0f;
                    soundTickTimer  = 0;
                    breathTickTimer = 0;
                }
            }
        }
    }

    // ── Персонаж, медленно идущий по меню ──────────

    private static void tickAndDrawWalker(GuiGraphics gui, int w, int h) {
        if (!walkerActive) {
            // The chance is 0.03% per frame, roughly one walker per 3300 frames on average.
            if (RNG.nextFloat() < 0.0003f) { // очень редко
                walkerActive = true;
                walkerDir    = RNG.nextBoolean() ? 1 : -1;
                walkerX      = walkerDir > 0 ? -0.04f : 1.04f;
            }
            return;
        }
        // Crossing the 1.16 span at 0.0009 per frame takes about 1290 frames.
        walkerX += walkerDir * 0.0009f;
        if (walkerX < -0.08f || walkerX > 1.08f) {
            walkerActive = false;
            return;
        }

        int baseY = (int)(h * 0.30f);
        int wx    = (int)(walkerX * w);

        // Анимация ходьбы (2 кадра)
        boolean legSwap = (frameTick / 12) % 2 == 0;
        int col = 0xFF050303; // почти чёрный

        // Ноги, туловище, голова
        gui.m_280509_(wx,     baseY - 5, wx + 1, baseY,     col);
        gui.m_280509_(wx + (legSwap ? 2 : 1), baseY - 5, wx + (legSwap ? 3 : 2), baseY, col);
        gui.m_280509_(wx,     baseY - 13, wx + 3, baseY - 5, col);
        gui.m_280509_(wx,     baseY - 16, wx + 3, baseY - 13, col);
    }

    // ── Рисование лица при бездействии ──────────────────────────

    private static void drawIdleFace(GuiGraphics gui, int w, int h) {
        // Выбираем кадр анимации в зависимости от прогресса (5 текстур)
        int frameIdx = (int)(faceProgress * (FACE_TEXTURES.length - 1));
        frameIdx = Math.max(0, Math.min(FACE_TEXTURES.length - 1, frameIdx));
        net.minecraft.resources.ResourceLocation tex = FACE_TEXTURES[frameIdx];

        // Размер лица растёт с progress (от 8px до 140% меньшей стороны экрана)
        float minSize = 8f;
        // For example, at 400x300 the maximum is 420, so progress 0.5 gives a size of 8 + 412 *
        // 0.5 = 214 px, centred on screen.
        float maxSize = Math.min(w, h) * 1.4f;
        float size    = minSize + (maxSize - minSize) * faceProgress;

        int fs = (int) size;
        int fx = w / 2 - fs / 2;
        int fy = h / 2 - fs / 2;

        // Пульсация прозрачности при высоком прогрессе
        float pulse = faceProgress > 0.5f ? (float)(Math.sin(frameTick * 0.15) * 0.08 + 0.92) : 1f;
        int alpha = (int)(faceAlpha * pulse * 255f);
        alpha = Math.max(0, Math.min(255, alpha));

        // Затемнение фона усиливается
        if (faceProgress > 0.30f) {
            // Darkening rises from alpha 0 at 30% progress to 160 at full progress.
            int vAlpha = (int)(((faceProgress - 0.30f) / 0.70f) * 160f);
            gui.m_280509_(0, 0, w, h, vAlpha << 24);
        }

        // Рябь/шум
        if (faceProgress > 0.60f && RNG.nextFloat() < 0.7f) {
            for (int i = 0; i < 12; i++) {
                int nx = fx + RNG.nextInt(fs);
                int ny = fy + RNG.nextInt(fs);
                int nw = 1 + RNG.nextInt(4);
                int nh = 1 + RNG.nextInt(2);
                gui.m_280509_(nx, ny, nx + nw, ny + nh, 0x32FF2222);
            }
        }

        // Рисуем текстуру
        gui.m_280246_(1f, 1f, 1f, faceAlpha * pulse);
        // blit(texture, x, y, uOffset, vOffset, drawW, drawH, texW, texH)
        gui.m_280163_(tex, fx, fy, 0f, 0f, fs, fs, fs, fs);
        // Set back to 1,1,1,1 so the tint above does not carry over to later drawing in the frame.
        gui.m_280246_(1f, 1f, 1f, 1f);

        // Красный сдвинутый дубль лица на высоком прогрессе
        if (faceProgress > 0.7f) {
            // The fringe goes 0..60, giving a tint alpha of at most about 0.07. The copy is offset
            // 3 px to the right.
            int fringe = (int)(((faceProgress - 0.7f) / 0.3f) * 60f);
            gui.m_280246_(1f, 0f, 0f, fringe / 255f * 0.3f);
            gui.m_280163_(tex, fx + 3, fy, 0f, 0f, fs, fs, fs, fs);
            gui.m_280246_(1f, 1f, 1f, 1f);
        }
    }

    // ── Splash-текст ─────────────────────────────────────────

    private static void drawSplashText(GuiGraphics gui, Minecraft mc, int w) {
        String splash = ModLanguage.get("splash." + SPLASH_IDX);

        // Пульсация (лёгкое масштабирование текста)
        float pulse = (float)(Math.sin(frameTick * 0.08) * 0.08 + 0.92);

        int cx = w / 2 - 155;
        int cy = 75;

        // Масштабирование вокруг точки текста
        PoseStack ps = gui.m_280168_();
        // The pose change made here is undone by the matching call at the end of the method. The
        // two must stay paired, or the scale carries into the rest of the frame.
        ps.m_85836_();
        ps.m_252880_(cx, cy, 0);
        ps.m_85841_(pulse, pulse, 1f);
        ps.m_252880_(-cx, -cy, 0);

        // Тень
        int col = glitchTimer > 0 ? 0xFFFF3333 : 0xFFFF5500;
        int tw  = mc.f_91062_.m_92895_(splash);
        gui.m_280488_(mc.f_91062_, splash, cx - tw / 2 + 1, cy + 1, 0xFF1A0000);
        gui.m_280488_(mc.f_91062_, splash, cx - tw / 2,     cy,     col);

        ps.m_85849_();
    }

    // ── Нижняя панель — строки DordaRex ───────────────────

    private static void drawBottomPanel(GuiGraphics gui, Minecraft mc, int w, int h) {
        String line1 = ModLanguage.get("menu.bottom_line1");
        String line2 = ModLanguage.get("menu.bottom_line2");
        gui.m_280488_(mc.f_91062_, line1, 3, h - 20, 0xFFAAAAAA);
        gui.m_280488_(mc.f_91062_, line2, 3, h - 10, 0xFF777777);

        // The hint is visible for 28 frames, then hidden for 28.
        if ((frameTick / 28) % 2 == 0) {
            String hint = ModLanguage.get("menu.hint_nights");
            gui.m_280488_(mc.f_91062_, hint,
                    w - mc.f_91062_.m_92895_(hint) - 4, h - 20, 0xFF660000);
        }

        // Подсказка призыва
        String sh = ModLanguage.get("menu.summon_hint");
        gui.m_280488_(mc.f_91062_, sh,
                w - mc.f_91062_.m_92895_(sh) - 4, h - 10, 0xFF444444);
    }

    // ── Кнопка смены языка ───────────────────────────────────

    private static void drawLangButton(GuiGraphics gui, Minecraft mc, int w, int h) {
        int bx = w / 2 - LANG_BTN_W / 2;
        // The button position must match the hit test in onMouseClick, which computes it again on
        // its own.
        int by = h / 4 + 148;

        // Задний фон кнопки
        gui.m_280509_(bx, by, bx + LANG_BTN_W, by + LANG_BTN_H, 0xFF1E1E1E);
        gui.m_280509_(bx + 1, by + 1, bx + LANG_BTN_W - 1, by + LANG_BTN_H - 1, 0xFF2D2D2D);

        // Рамка
        gui.m_280509_(bx,          by, bx + LANG_BTN_W, by + 1,       0xFF666666); // top
        gui.m_280509_(bx,          by, bx + 1,           by + LANG_BTN_H, 0xFF555555); // left
        gui.m_280509_(bx,          by + LANG_BTN_H-1, bx+LANG_BTN_W, by+LANG_BTN_H, 0xFF111111); // bot
        gui.m_280509_(bx+LANG_BTN_W-1, by, bx+LANG_BTN_W, by+LANG_BTN_H, 0xFF111111); // right

        // Красный блик сверху
        gui.m_280509_(bx + 1, by + 1, bx + LANG_BTN_W - 1, by + 2, 0x44AA0000);

        // Текст кнопки
        String label = "\u00A7f⚙ " + ModLanguage.get("menu.lang_button")
                + " [" + ModLanguage.getCurrent().name() + "]";
        int lw = mc.f_91062_.m_92895_(label);
        int lx = bx + LANG_BTN_W / 2 - lw / 2;
        // Centres the text vertically inside the 20 px button height.
        int ly = by + (LANG_BTN_H - mc.f_91062_.f_92710_) / 2;
        gui.m_280488_(mc.f_91062_, label, lx + 1, ly + 1, 0xFF000000);
        gui.m_280488_(mc.f_91062_, label, lx,     ly,     0xFFDDDDDD);
    }

    // ── Пульсирующая красная полоса сверху ───────────────────────

    private static void drawTopBar(GuiGraphics gui, Minecraft mc, int w) {
        // Alpha oscillates between 30 and 90.
        int a = (int)(Math.sin(frameTick * 0.05) * 30 + 60);
        gui.m_280509_(0, 0, w, 2, (a << 24) | 0xFF0000);
    }

    // ── Обработчики мыши ─────────────────────────────────────

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Post event) {
        if (!(event.getScreen() instanceof TitleScreen)) return;
        Minecraft mc = Minecraft.m_91087_();
        int w  = mc.m_91268_().m_85445_();
        int h  = mc.m_91268_().m_85446_();
        int bx = w / 2 - LANG_BTN_W / 2;
        int by = h / 4 + 148;
        double mx = event.getMouseX(), my = event.getMouseY();
        // Bounds are inclusive and must follow the layout in drawLangButton.
        if (mx >= bx && mx <= bx + LANG_BTN_W && my >= by && my <= by + LANG_BTN_H) {
            mc.m_91152_(new LanguageScreen());
        }
        // Any click on the title screen cancels the idle face. The sound timers keep their values.
        idleFrames = 0; faceApproaching = false; faceProgress = 0f; faceAlpha = 0f;
    }

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        Minecraft.m_91087_();
        // This reset runs when any screen opens, not only the title screen.
        idleFrames = 0; faceApproaching = false; faceProgress = 0f; faceAlpha = 0f;
    }

    // ── Действия в главном меню: CRT-хоррор ───────────────────

    // Типы действий:
    // 0 = Вспышка тьмы        — затемнение на несколько кадров
    // 1 = Хоррор-сообщение    — строка в центре экрана
    // 2 = Красная полоса      — одна горизонтальная полоса
    // 3 = Короткое сообщение  — красная строка в центре
    // 4 = Красные линии       — несколько горизонтальных линий
    // 5 = Вспышка чёрного     — короткая тьма и сообщение

    private static final String[] MENU_MESSAGES = {
        "\u00A74\u00A7kX \u00A7rstill here\u00A74\u00A7k X",
        "\u00A78are you sure?",
        "\u00A74don't press anything.",
        "\u00A78i've been waiting.",
        "\u00A74\u00A7ki see you\u00A7r",
        "\u00A78close it.",
        "\u00A74why are you here?",
        "\u00A78you should go.",
        "\u00A74it knows you're reading this.",
        "\u00A78last chance."
    };

    private static void tickMenuActions(GuiGraphics gui, Minecraft mc, int w, int h) {
        // Pre-decrement means that on the frame the timer reaches 0, a new action is picked and
        // the ongoing effects skip that frame. The new delay of 300..1199 frames always outlasts
        // the flash and message.
        if (--menuActionTimer > 0) {
            // Рисуем активные эффекты
            if (menuFlashTick > 0) {
                // Darkness is 25 alpha per remaining frame, capped at 200. A 9-frame flash starts
                // at 200 and fades out.
                int a = Math.min(200, menuFlashTick * 25);
                gui.m_280509_(0, 0, w, h, (a << 24) | 0x000000);
                menuFlashTick--;
            }
            if (menuMessageTimer > 0 && mc.f_91062_ != null) {
                // The message fades out over its last 31 frames.
                int a = Math.min(255, menuMessageTimer * 8);
                gui.m_280137_(mc.f_91062_, menuMessage, w / 2, h / 2,
                    (a << 24) | 0xFF0000);
                menuMessageTimer--;
            }
            return;
        }
        // Выбираем случайное действие
        menuActionType  = RNG.nextInt(6);
        menuActionTimer = 300 + RNG.nextInt(900);

        switch (menuActionType) {
            case 0: // Вспышка тишины — тьма на 6-9 тиков
                menuFlashTick = 6 + RNG.nextInt(4);
                break;
            case 1: // Хоррор-сообщение в центре
                menuMessage = MENU_MESSAGES[RNG.nextInt(MENU_MESSAGES.length)];
                menuMessageTimer = 40 + RNG.nextInt(20);
                break;
            case 2: // Красная горизонтальная полоса
                // Cases 2 and 4 draw only on the frame they are chosen, and only under the layers
                // drawn after this call.
                int gy = RNG.nextInt(h);
                gui.m_280509_(0, gy, w, gy + 2 + RNG.nextInt(3), 0xAA880000);
                break;
            case 3: // Короткое красное сообщение в центре
                menuMessage = "\u00A74" + MENU_MESSAGES[RNG.nextInt(MENU_MESSAGES.length)];
                menuMessageTimer = 20;
                break;
            case 4: // Несколько горизонтальных красных линий
                for (int i = 0, n = 3 + RNG.nextInt(4); i < n; i++) {
                    int ly = RNG.nextInt(h);
                    // The top byte ORs 0x55 with a value below 34, so alpha stays between 0x55 and
                    // 0x77.
                    gui.m_280509_(0, ly, w, ly + 1, 0x55FF0000 | (RNG.nextInt(34) << 24));
                }
                break;
            case 5: // Вспышка чёрного с сообщением
                menuFlashTick = 3;
                menuMessage = MENU_MESSAGES[RNG.nextInt(MENU_MESSAGES.length)];
                menuMessageTimer = 60;
                break;
        }
    }

}
